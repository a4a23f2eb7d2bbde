/*
 * Listens on the Forge event bus for item attribute modifier queries and adds a flat bonus to
 * stacks that are imbued or carry a core tier. The tier level from CoreTierData is turned into a
 * bonus by CoreEquipmentProfile, then one branch is chosen in order: armor items, elytra, then
 * swords and digger tools in the main hand. Each branch adds a modifier only when the queried slot
 * matches and the bonus is positive.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreEquipmentProfile;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ImbuedAttributeEvents {

    private ImbuedAttributeEvents() {
    }

    @SubscribeEvent
    public static void onItemAttributeModifier(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        // The handler returns early only when both checks fail, so a stack with a tier but no
        // imbued flag still gets bonuses, just like an imbued stack.
        if (!ImbuedEquipmentUtil.isImbued(stack) && !CoreTierData.hasTier(stack)) {
            return;
        }

        int tier = CoreTierData.get(stack).level();

        if (stack.m_41720_() instanceof ArmorItem armorItem) {
            // The bonus applies only when the queried slot is the armor's own slot; for example, a
            // helmet gives nothing when the event asks about the chest.
            EquipmentSlot slot = armorItem.m_40402_();
            if (event.getSlotType() == slot) {
                double bonus = CoreEquipmentProfile.armorBonus(tier);
                if (bonus > 0.0) {
                    // The UUID is built from the slot name, so each armor slot gets a distinct id
                    // that comes out the same on every call.
                    event.addModifier(Attributes.f_22284_, new AttributeModifier(
                            UUID.nameUUIDFromBytes(("velvoto_emc:imbued_core_armor/" + slot.name()).getBytes()),
                            "Imbued Core Armor",
                            bonus,
                            AttributeModifier.Operation.ADDITION
                    ));
                }
            }
            // Armor returns here even when no modifier was added, so armor never falls through to
            // the elytra or weapon checks.
            return;
        }

        if (ImbuedCompatibility.isElytra(stack)) {
            if (event.getSlotType() == EquipmentSlot.CHEST) {
                double bonus = CoreEquipmentProfile.elytraArmorBonus(tier);
                if (bonus > 0.0) {
                    // Elytra use the single fixed CORE_ARMOR_UUID rather than a per-slot id, and
                    // they count only in CHEST.
                    event.addModifier(Attributes.f_22284_, new AttributeModifier(
                            CORE_ARMOR_UUID,
                            "Imbued Core Armor",
                            bonus,
                            AttributeModifier.Operation.ADDITION
                    ));
                }
            }
            return;
        }

        // This check is reached only by stacks that are neither armor nor elytra, and
        // ImbuedCompatibility.allowsDamageBonus can still block the bonus.
        if ((stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof DiggerItem) && event.getSlotType() == EquipmentSlot.MAINHAND
                && ImbuedCompatibility.allowsDamageBonus(stack)) {
            float bonus = CoreEquipmentProfile.weaponDamageBonus(tier);
            if (bonus > 0.0F) {
                event.addModifier(Attributes.f_22281_, new AttributeModifier(
                        CORE_DAMAGE_UUID,
                        "Imbued Core Damage",
                        bonus,
                        AttributeModifier.Operation.ADDITION
                ));
            }
        }
    }

    /**
     * These are name-based UUIDs from fixed strings, so the same ids come back on every run; as
     * static finals they are set when the class loads, before any handler call.
     */
    private static final UUID CORE_ARMOR_UUID = UUID.nameUUIDFromBytes("velvoto_emc:imbued_core_armor".getBytes());
    private static final UUID CORE_DAMAGE_UUID = UUID.nameUUIDFromBytes("velvoto_emc:imbued_core_damage".getBytes());
}
