// Stand-in for Minecraft's EnchantedBookItem: a book that stores enchantments.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * Glint falls to Item.m_5812_, which reads only "Enchantments", so this book shows none, unlike
 * Minecraft's enchanted book, which always glints.
 */
public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    /** Stores the enchantment, or raises the level of the same one already stored. */
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        ListTag stored = stack.m_41784_().m_128437_("StoredEnchantments", 10);
        String id = BuiltInRegistries.f_256876_.m_7981_(instance.f_44947_).toString();
        for (int i = 0; i < stored.size(); i++) {
            CompoundTag entry = stored.m_128728_(i);
            if (entry.m_128461_("id").equals(id)) {
                entry.m_128376_("lvl", (short) Math.max(entry.m_128448_("lvl"), instance.f_44948_));
                return;
            }
        }
        stored.add(EnchantmentHelper.entry(instance.f_44947_, instance.f_44948_));
        stack.m_41783_().m_128365_("StoredEnchantments", stored);
    }
}
