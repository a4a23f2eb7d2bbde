// Stand-in for Minecraft's EnchantmentHelper: a stack's enchantments read from and written to its tag, as
// {id, lvl} entries under "Enchantments" (an enchanted book's under "StoredEnchantments").
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        if (stack.m_41783_() != null) {
            ListTag list = stack.m_41783_().m_128437_(stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments", 10);
            for (int i = 0; i < list.size(); i++) {
                Enchantment enchantment = BuiltInRegistries.f_256876_.m_7745_(ResourceLocation.m_135820_(list.m_128728_(i).m_128461_("id")));
                if (enchantment != null) {
                    enchantments.put(enchantment, (int) list.m_128728_(i).m_128448_("lvl"));
                }
            }
        }
        return enchantments;
    }

    /** As the host does: a book gets each enchantment added to its stored ones (none taken away); any other stack's
     * "Enchantments" become the given ones, and go when there are none. */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((enchantment, level) -> {
            list.add(entry(enchantment, level));
            if (stack.m_150930_(Items.f_42690_)) {
                EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(enchantment, level));
            }
        });
        if (list.isEmpty()) {
            stack.m_41749_("Enchantments");
        } else if (!stack.m_150930_(Items.f_42690_)) {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }

    /** The stand-in's {id, lvl} tag of one enchantment. */
    public static CompoundTag entry(Enchantment enchantment, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", BuiltInRegistries.f_256876_.m_7981_(enchantment).toString());
        tag.m_128376_("lvl", (short) level);
        return tag;
    }
}
