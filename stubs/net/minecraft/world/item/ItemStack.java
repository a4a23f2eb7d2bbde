// Stand-in for Minecraft's ItemStack: item, count, tag and damage (kept in the tag, as the host does); only the members
// Velvoto EMC calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        // A new stack of a damageable item gets no Damage tag here, while Minecraft's constructor
        // writes Damage 0, so the tags of fresh stacks can differ between the two.
        this.count = count;
    }

    /** Reads a stack saved by m_41739_: "id", "Count" and "tag"; an unknown id reads as air, so as an empty stack. */
    public static ItemStack m_41712_(CompoundTag tag) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("id"))),
                tag.m_128445_("Count"));
        if (tag.m_128441_("tag")) {
            stack.tag = tag.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        tag.m_128344_("Count", (byte) count);
        if (this.tag != null) {
            tag.m_128365_("tag", this.tag.m_6426_());
        }
        return tag;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    public static boolean m_150942_(ItemStack first, ItemStack second) {
        return first.m_150930_(second.m_41720_())
                && (first.m_41619_() && second.m_41619_() || Objects.equals(first.tag, second.tag));
    }

    /** Same item, tag and count (two empty stacks match). */
    public static boolean m_41728_(ItemStack first, ItemStack second) {
        return first.m_41613_() == second.m_41613_() && m_150942_(first, second);
    }

    /** The stand-in loads no tag data packs, so no item is in a tag. */
    public boolean m_204117_(TagKey<Item> tag) {
        return false;
    }

    public boolean m_41763_() {
        return !m_41619_() && m_41720_().m_41465_() && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().maxDamage;
    }

    public float m_41691_(BlockState state) {
        return m_41720_().m_8102_(this, state);
    }

    public boolean m_41735_(BlockState state) {
        return m_41720_().isCorrectToolForDrops(this, state);
    }

    /** The attribute modifiers the stack gives in that slot: its item's, as ItemAttributeModifierEvent listeners change them. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // A stack's own "AttributeModifiers" tag list is not read here; Minecraft uses it instead
        // of the item's modifiers when present, before posting this event.
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, slot, m_41720_().m_7167_(slot));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /** The tooltip: the stack's name, then what ItemTooltipEvent listeners add. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // Only the name comes before the event here; Minecraft also adds the item's own lines,
        // enchantments and attribute modifiers, and, for advanced tooltips, durability and id.
        List<Component> lines = new ArrayList<>(List.of(m_41786_()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    public int m_41741_() {
        return m_41720_().maxStackSize;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) {
            item.m_6883_(this, level, entity, slot, selected);
        }
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        if (taken <= 0) {
            return f_41583_;
        }
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** Sets (or, given null, removes) the custom name kept as JSON under display.Name. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name != null) {
            display.m_128359_("Name", Component.Serializer.m_130703_(name));
        } else {
            display.m_128473_("Name");
        }
        tag.m_128365_("display", display);
        return this;
    }

    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) {
                tag = null;
            }
        }
    }

    public boolean m_41788_() {
        return m_41783_() != null && m_41783_().m_128469_("display").m_128441_("Name");
    }

    public Component m_41786_() {
        // A Name that fails to parse is neither caught nor removed here; Minecraft catches the
        // error, drops the Name and falls back to the item's name.
        return m_41788_() ? Component.Serializer.m_130701_(tag.m_128469_("display").m_128461_("Name")) : m_41720_().m_7626_(this);
    }

    public void m_41663_(Enchantment enchantment, int level) {
        ListTag enchantments = m_41784_().m_128437_("Enchantments", 10);
        enchantments.add(EnchantmentHelper.entry(enchantment, level));
        tag.m_128365_("Enchantments", enchantments);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
