// Stand-in for Minecraft's BuiltInRegistries: the registries Velvoto EMC reads, filled by vanilla content and RegisterEvent.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * Minecraft's class also has fields for the block-entity-type and menu registries; here those two
 * exist only as entries of ALL.
 */
public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new MappedRegistry<>(Registries.f_256913_, new ResourceLocation("air"));
    public static final Registry<Block> f_256975_ = new MappedRegistry<>(Registries.f_256747_, new ResourceLocation("air"));
    public static final Registry<EntityType<?>> f_256780_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("entity_type")), new ResourceLocation("pig"));
    public static final Registry<MobEffect> f_256974_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("mob_effect")), null);
    public static final Registry<SoundEvent> f_256894_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("sound_event")), null);
    public static final Registry<Enchantment> f_256876_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("enchantment")), null);
    public static final Registry<CreativeModeTab> f_279662_ = new MappedRegistry<>(Registries.f_279569_, null);
    /** Every registry above, in the order the stand-in launcher posts their RegisterEvents. */
    public static final List<Registry<?>> ALL = List.of(f_256975_, f_257033_, f_256780_, f_256974_, f_256894_, f_279662_,
            new MappedRegistry<>(Registries.f_256922_, null), new MappedRegistry<>(Registries.f_256798_, null));

    private BuiltInRegistries() {
    }
}
