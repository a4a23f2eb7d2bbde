/*
 * Registers on the Forge event bus and forwards every living-entity death, with its entity and
 * damage source, to ArcaneAchievementTracker.
 */
package com.velvoto.emc;

import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArcaneAchievementEvents {
    private ArcaneAchievementEvents() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        ArcaneAchievementTracker.handleDeath(event.getEntity(), event.getSource());
    }
}
