/*
 * Sword item that carries a resonance tier. Whenever the base sword's hit handling returns true,
 * it reports the hit to ResonantSwordEffects with that tier, then returns the base result
 * unchanged.
 */
package com.velvoto.emc;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public final class ResonantSwordItem extends SwordItem {
    private final int resonanceTier;

    public ResonantSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties, int resonanceTier) {
        super(tier, attackDamage, attackSpeed, properties);
        this.resonanceTier = resonanceTier;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        // Only hits the base handling accepts advance the echo count.
        if (result) {
            ResonantSwordEffects.recordHit(attacker, target, resonanceTier);
        }
        return result;
    }
}
