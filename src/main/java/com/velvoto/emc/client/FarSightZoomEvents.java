package com.velvoto.emc.client;

import com.velvoto.emc.SpecialUpgradeUtil;
import com.velvoto.emc.common.FixedUtilityProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The far-sight spyglass's zoom: while the player scopes with it, the view narrows by the far-sight multiplier beyond the
 * spyglass's own, and each mouse-wheel step zooms in (no limit) or out (back to the plain spyglass) by that factor.
 */
@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FarSightZoomEvents {
    /** Wheel steps taken since scoping began: in is positive, -1 is the plain spyglass. */
    private static int steps;

    private FarSightZoomEvents() {
    }

    // The FOV-modifier event is not posted while scoping (vanilla returns the spyglass's modifier first), so the zoom
    // goes on the frame's field of view.
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (!event.usedConfiguredFov()) return;
        if (!scopingFarSight()) {
            steps = 0;
            return;
        }
        event.setFOV(event.getFOV() * Math.pow(FixedUtilityProfile.farSightFovMultiplier(), 1 + steps));
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (event.getScrollDelta() == 0 || !scopingFarSight()) return;
        steps = Math.max(-1, steps + (event.getScrollDelta() > 0 ? 1 : -1));
        event.setCanceled(true);
    }

    private static boolean scopingFarSight() {
        Player player = Minecraft.m_91087_().f_91074_;
        return player != null && player.m_6117_() && player.m_21211_().m_150930_(Items.f_151059_)
                && SpecialUpgradeUtil.is(player.m_21211_(), SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS);
    }
}
