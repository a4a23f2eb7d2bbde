// Stand-in for Minecraft's DefaultAttributes: each vanilla living entity type's attributes, with vanilla's values; other
// types' come from Forge (the attributes mods create).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeHooks;

public final class DefaultAttributes {
    /**
     * Minecraft's zombie supplier also carries the reinforcement-chance attribute, which this stub
     * leaves out. The follow range, speed, damage and armour values match.
     */
    private static final AttributeSupplier ZOMBIE = Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0)
            .m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0).m_22265_();
    private static final AttributeSupplier SKELETON = Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25).m_22265_();
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.ofEntries(
            Map.entry(EntityType.f_20532_, Player.m_36340_().m_22265_()),
            Map.entry(EntityType.f_20501_, ZOMBIE),
            Map.entry(EntityType.f_20458_, ZOMBIE),
            Map.entry(EntityType.f_20524_, SKELETON),
            Map.entry(EntityType.f_20497_, SKELETON),
            Map.entry(EntityType.f_20513_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22276_, 24.0)
                    .m_22268_(Attributes.f_22281_, 5.0).m_22268_(Attributes.f_22277_, 32.0).m_22265_()),
            Map.entry(EntityType.f_20511_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 16.0).m_22268_(Attributes.f_22279_, 0.35)
                    .m_22268_(Attributes.f_22281_, 5.0).m_22265_()),
            Map.entry(EntityType.f_20566_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.3)
                    .m_22268_(Attributes.f_22281_, 7.0).m_22268_(Attributes.f_22277_, 64.0).m_22265_()),
            Map.entry(EntityType.f_20521_, Shulker.m_33477_().m_22265_()),
            Map.entry(EntityType.f_20551_, Blaze.m_32238_().m_22265_()),
            Map.entry(EntityType.f_20468_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.2).m_22265_()),
            Map.entry(EntityType.f_217015_, Warden.m_219463_().m_22265_()),
            Map.entry(EntityType.f_20529_, LivingEntity.m_21183_().m_22265_()));

    private DefaultAttributes() {
    }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        // Minecraft's own table covers every vanilla living type. Here a vanilla type missing from
        // the map above is looked up in Forge's view instead, so it can come back null.
        return SUPPLIERS.containsKey(type) ? SUPPLIERS.get(type) : ForgeHooks.getAttributesView().get(type);
    }
}
