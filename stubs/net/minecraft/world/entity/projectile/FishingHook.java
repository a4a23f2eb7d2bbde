// Stand-in for Minecraft's FishingHook: a bobber that flies by its motion and stops where it lands. In water a fish bites
// after vanilla's wait (5 to 30 seconds, 5 less a level of lure) and stays hooked (the stand-in's fish do not get away);
// reeling in a bite lands the catch (the stand-in's fishing loot is one raw cod) and 1 to 6 experience.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FishingHook extends Projectile {
    private final int lureSpeed;
    private int timeUntilBite = -1;

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        super(EntityType.f_20533_, level);
        m_5602_(player);
        this.lureSpeed = lureSpeed;
    }

    @Override
    public void m_8119_() {
        if (m_9236_().m_6425_(m_20183_()).m_76152_().m_6212_(Fluids.f_76193_) && timeUntilBite < 0) {
            m_20256_(Vec3.f_82478_);
            timeUntilBite = Math.max(1, 100 + m_217043_().m_188503_(501) - lureSpeed * 100);
        }
        if (timeUntilBite > 0) {
            timeUntilBite--;
        }
        super.m_8119_();
    }

    @Override
    protected void m_6532_(HitResult hit) {
        m_20256_(Vec3.f_82478_);
    }

    public int m_37156_(ItemStack rod) {
        int damage = 0;
        if (timeUntilBite == 0 && m_19749_() instanceof Player owner && m_9236_() instanceof ServerLevel level) {
            level.m_7967_(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), new ItemStack(Items.f_42526_)));
            ExperienceOrb.m_147082_(level, owner.m_20182_(), 1 + m_217043_().m_188503_(6));
            damage = 1;
        }
        m_146870_();
        return damage;
    }
}
