/*
 * A sword that adds echo effects to every melee hit and can also be held in use to charge a ranged
 * attack. The attack mode is stored as a tag on the player, not on the stack, and sneak-use flips
 * it. During a charge, particles are sent every fourth tick. When the charge ends, a successful
 * shot puts the item on an 80-tick cooldown and records a use stat.
 */
package com.velvoto.emc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class EchoboundSwordItem extends SwordItem {
    private static final String CONE_MODE_TAG = "velvoto_emc.echobound_sword_cone";

    public EchoboundSwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    /**
     * The normal sword hit handling runs first and its result is returned unchanged, so the echo
     * effects never alter what the hit reports.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        EchoboundWeaponEffects.applyMeleeEchoes(attacker, target);
        return result;
    }

    /**
     * The mode comes from whether the tag is present: if the tag is missing it is added and cone
     * mode turns on, otherwise it is removed. The message names the new mode, and the return value
     * is true for cone.
     */
    public static boolean toggleMode(Player player) {
        boolean cone = !player.m_19880_().contains(CONE_MODE_TAG);
        if (cone) {
            player.m_20049_(CONE_MODE_TAG);
        } else {
            player.m_20137_(CONE_MODE_TAG);
        }
        player.m_5661_(
                Component.m_237113_(cone ? "Echobound Sword: 180° Echo Wave" : "Echobound Sword: Sonic Boom"),
                true
        );
        return cone;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Sneaking toggles the mode instead of starting a charge, and the toggle runs only on the
        // server, so the tag flips once per use.
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                toggleMode(player);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // While the cooldown set on release is still running, the use fails and no charge starts.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // The charge lasts 20 ticks, and then the release method below fires the shot.
        return 20;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Only the server sends particles, and only when the remaining use count is a multiple of
        // four.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel && remainingUseDuration % 4 == 0) {
            // Any user that is not a player always gets the sonic boom charge visuals, because
            // only players are checked for the mode tag.
            if (entity instanceof Player player && player.m_19880_().contains(CONE_MODE_TAG)) {
                EchoboundWeaponEffects.renderWaveCharge(serverLevel, entity);
            } else {
                EchoboundWeaponEffects.renderCharge(serverLevel, entity);
            }
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            boolean fired = player.m_19880_().contains(CONE_MODE_TAG)
                    ? EchoboundWeaponEffects.fireForwardCone(player)
                    : EchoboundWeaponEffects.fireSonicBoom(player);
            // When the fire method returns false, no cooldown or stat is applied, so the sword can
            // be charged again at once.
            if (fired) {
                player.m_36335_().m_41524_(this, 80);
                player.m_36246_(Stats.f_12982_.m_12902_(this));
            }
        }
        // The stack is returned as it is, so a shot consumes nothing.
        return stack;
    }
}
