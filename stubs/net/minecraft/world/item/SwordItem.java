// Stand-in for Minecraft's SwordItem: a tier's sword; its attack damage, its own plus the tier's bonus, adds to its holder's.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordItem extends TieredItem {
    private final float attackDamage;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        // attackSpeed goes unused, so there is no main-hand attack-speed modifier, unlike
        // Minecraft's sword.
        this.attackDamage = attackDamage + tier.m_6631_();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return Multimaps.forMap(slot != EquipmentSlot.MAINHAND ? Map.of() : Map.of(Attributes.f_22281_,
                new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION)));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // A hit costs no durability here; Minecraft's sword loses one.
        return true;
    }
}
