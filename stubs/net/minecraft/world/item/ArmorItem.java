// Stand-in for Minecraft's ArmorItem: a piece of armour of a material, worn in one slot, where it gives its material's
// armour, toughness and knock-back resistance.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Using the item falls to Item.m_7203_, which only passes, so a right-click does not put the
 * armour on, unlike Minecraft, where it swaps the stack into its armour slot.
 */
public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
    }

    public EquipmentSlot m_40402_() {
        return type.m_266308_();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Map<Attribute, AttributeModifier> modifiers = new HashMap<>();
        if (slot == m_40402_()) {
            modifiers.put(Attributes.f_22284_, modifier("Armor modifier", material.m_7366_(type)));
            modifiers.put(Attributes.f_22285_, modifier("Armor toughness", material.m_6651_()));
            if (material.m_6649_() > 0.0F) {
                modifiers.put(Attributes.f_22278_, modifier("Armor knockback resistance", material.m_6649_()));
            }
        }
        return Multimaps.forMap(modifiers);
    }

    private AttributeModifier modifier(String name, double amount) {
        return new AttributeModifier(type.modifierId, name, amount, AttributeModifier.Operation.ADDITION);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "2AD3F246-FEE1-4E67-B886-69FD380BB150"),
        CHESTPLATE(EquipmentSlot.CHEST, "9F3D476D-C118-4544-8365-64846904B48E"),
        LEGGINGS(EquipmentSlot.LEGS, "D8499B04-0E66-4726-AB29-64469D734E0D"),
        BOOTS(EquipmentSlot.FEET, "845DB27C-C624-495F-8C9F-6020A9A58B6B");

        private final EquipmentSlot slot;
        private final UUID modifierId;

        Type(EquipmentSlot slot, String modifierId) {
            this.slot = slot;
            this.modifierId = UUID.fromString(modifierId);
        }

        public EquipmentSlot m_266308_() {
            return slot;
        }
    }
}
