// Stand-in for Minecraft's Items: the vanilla items Velvoto EMC names, registered under their real ids.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    private static Item register(String id, Item item) {
        return ((MappedRegistry<Item>) BuiltInRegistries.f_257033_).register(new ResourceLocation("minecraft", id), item);
    }
}
