// Stand-in for Minecraft's Enchantments: the vanilla enchantments Velvoto EMC names, and a curse for the grindstone's
// curse rule, registered under their real ids.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    public static final Enchantment f_44965_ = register("protection", false);
    public static final Enchantment f_44977_ = register("sharpness", false);
    public static final Enchantment f_44988_ = register("power", false);
    public static final Enchantment f_44956_ = register("impaling", false);
    public static final Enchantment f_44960_ = register("quick_charge", false);
    public static final Enchantment f_44963_ = register("vanishing_curse", true);

    private static Enchantment register(String id, boolean curse) {
        return ((MappedRegistry<Enchantment>) BuiltInRegistries.f_256876_).register(new ResourceLocation("minecraft", id), new Enchantment(curse));
    }
}
