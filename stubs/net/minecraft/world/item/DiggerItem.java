// Stand-in for Minecraft's DiggerItem: a tier's mining tool; fast and correct on blocks a tier can mine; its attack damage adds to its holder's.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.TierSortingRegistry;

public class DiggerItem extends TieredItem {
    private final float attackDamage;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return m_8096_(state) ? m_43314_().m_6624_() : 1.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        // Any block with a non-negative destroy speed counts here, unlike Minecraft, where only
        // blocks in the tool's mineable tag do.
        return state.m_60800_(null, null) >= 0.0F;
    }

    /** Forge's: a sorted tier must also be high enough for the block. */
    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return m_8096_(state) && (!TierSortingRegistry.isTierSorted(m_43314_()) || TierSortingRegistry.isCorrectTierForDrops(m_43314_(), state));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Ignores the attack speed argument, while Minecraft also adds an attack speed modifier
        // here.
        return Multimaps.forMap(slot != EquipmentSlot.MAINHAND ? Map.of() : Map.of(Attributes.f_22281_,
                new AttributeModifier(BASE_ATTACK_DAMAGE_UUID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION)));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return true;
    }
}
