/*
 * Client-side HUD state. tick, run each client tick, samples the balance once every 20 ticks and
 * keeps the difference as the per-second rate. render reads the same PlayerEMC capability and the
 * HUD preferences, builds the text lines and hands them to EmcHudOverlay. Both read the local
 * player's capability through playerEmc, and nothing shows when it is missing or the player has
 * the HUD turned off.
 */
package com.velvoto.emc;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.ForgeGui;

/** The EMC HUD over the game while the player's HUD is on: balance, its change per second, world tier, looked-at block. */
public final class EmcHudClient {
    /**
     * -1 means no sample yet, so the first sample yields a rate of 0 instead of the whole balance.
     */
    private static long lastBalance = -1L;
    private static long rate;
    private static int ticks;

    private EmcHudClient() {}

    /** Each client tick; once a second the rate becomes the balance's change over that second. */
    static void tick(Minecraft minecraft) {
        PlayerEMC data = playerEmc(minecraft);
        if (data == null) {
            // Clearing the state when there is no player keeps a later world from measuring its
            // rate against an old balance.
            lastBalance = -1L;
            rate = 0L;
        } else if (++ticks % 20 == 0) {
            // A balance of 1,000 followed 20 ticks later by 1,250 gives a rate of +250.
            rate = lastBalance < 0L ? 0L : data.getEmc() - lastBalance;
            lastBalance = data.getEmc();
        }
    }

    static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        PlayerEMC data = playerEmc(minecraft);
        if (data == null || !data.isHudEnabled()) return;
        int tier = ClientWorldProgress.current().worldTier();
        String worldTier = EmcHudPreferences.showWorldTier()
                ? "World Tier: " + (tier == 0 ? "0" : WirelessCoreTier.byLevel(tier).name() + " (" + realm(tier) + ")") : null;
        String targetBlock = null;
        if (EmcHudPreferences.showLookedAtBlockEmc() && minecraft.f_91077_ instanceof BlockHitResult hit
                && hit.m_6662_() == HitResult.Type.BLOCK) {
            // Shows the EMC of the looked-at block's item form.
            long emc = EMCRegistry.getEMC(minecraft.f_91073_.m_8055_(hit.m_82425_()).m_60734_().m_5456_());
            targetBlock = String.format("Target block: %,d EMC", emc);
        }
        // "%+,d" always prints a sign and groups thousands, e.g. "+1,250 EMC/s". The last argument
        // tells the overlay whether the rate is non-negative.
        EmcHudOverlay.render(graphics, minecraft.f_91062_, width, height, String.format("EMC: %,d", data.getEmc()),
                String.format("%+,d EMC/s", rate), worldTier, targetBlock, rate >= 0L);
    }

    private static PlayerEMC playerEmc(Minecraft minecraft) {
        // Null when there is no local player or the capability is absent.
        return minecraft.f_91074_ == null ? null : minecraft.f_91074_.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).orElse(null);
    }

    private static String realm(int tier) {
        return switch (tier) {
            case 1 -> "Overworld";
            case 2 -> "Nether";
            case 3 -> "End";
            // Any tier other than 1–3 falls to "Deep Dark".
            default -> "Deep Dark";
        };
    }
}
