// Stand-in for Minecraft's BuiltInRegistries: the registries Velvoto EMC reads, filled by vanilla content and RegisterEvent.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new MappedRegistry<>(Registries.f_256913_, new ResourceLocation("air"));
    /** Every registry above, in the order the stand-in launcher posts their RegisterEvents. */
    public static final List<Registry<?>> ALL = List.of(f_257033_);

    private BuiltInRegistries() {
    }
}
