/*
 * On each player tick event in the END phase where m_9236_().f_46443_ is false, and once every 20
 * values of f_19797_, refresh sums a bonus over the imbued stacks from m_6168_(). It then applies
 * that sum to the f_22284_ attribute as one additive modifier under a fixed ID.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreEquipmentProfile;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ImbuedArmorEvents {
    /**
     * The same constant ID is passed to both attribute calls in refresh, so each refresh addresses
     * the modifier the previous one added.
     */
    private static final UUID MODIFIER_ID = UUID.fromString("908b2cb3-e548-48fa-b953-5ddf88d23b16");

    private ImbuedArmorEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The modulo limits work to ticks where f_19797_ is 0, 20, 40 and so on; for example, 21
        // returns early.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || event.player.f_19797_ % 20 != 0) {
            return;
        }
        refresh(event.player);
    }

    private static void refresh(Player player) {
        double bonus = 0.0D;
        for (ItemStack stack : player.m_6168_()) {
            if (!ImbuedEquipmentUtil.isImbued(stack)) continue;
            // The tier comes from CoreTierData; stacks that are elytra use elytraArmorBonus and
            // all others use armorBonus, so two imbued pieces add two looked-up bonuses.
            int tier = CoreTierData.get(stack).level();
            bonus += ImbuedCompatibility.isElytra(stack)
                    ? CoreEquipmentProfile.elytraArmorBonus(tier)
                    : CoreEquipmentProfile.armorBonus(tier);
        }

        AttributeInstance attribute = player.m_21051_(Attributes.f_22284_);
        if (attribute == null) return;
        // m_22120_ runs on every refresh before any new modifier is built, including refreshes
        // whose bonus is zero, which add nothing afterward.
        attribute.m_22120_(MODIFIER_ID);
        if (bonus > 0.0D) {
            attribute.m_22118_(new AttributeModifier(
                    MODIFIER_ID, "velvoto_emc.core_armor", bonus, AttributeModifier.Operation.ADDITION));
        }
    }
}
