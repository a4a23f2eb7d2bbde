// Stand-in for Minecraft's Item: only the members Velvoto EMC calls or overrides.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    protected static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    final int maxStackSize;
    final int maxDamage;
    private final Item craftingRemainingItem;

    /**
     * The fireResistant flag set by m_41486_ is not copied here, so it has no effect, unlike
     * Minecraft, where the item keeps it and its dropped form is not burnt by fire or lava.
     */
    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** The attribute modifiers the item gives whoever holds or wears it in that slot (vanilla's default ones). */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return Multimaps.forMap(Map.of());
    }

    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    public Item m_41469_() {
        return craftingRemainingItem;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** Each tick while the stack is in an entity's inventory (the player's: Inventory.m_36068_). */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /**
     * Always false here, so no durability bar shows; Minecraft's default shows it whenever the
     * stack is damaged.
     */
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    public boolean m_41465_() {
        return maxDamage > 0;
    }

    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    public boolean m_8096_(BlockState state) {
        return false;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return m_8096_(state);
    }

    /** The item's name: its description id as translatable text ("item.<ns>.<path>"; a block item's is its block's). */
    public Component m_41466_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return Component.m_237115_(this instanceof BlockItem blockItem ? blockItem.m_40614_().m_7705_()
                : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'));
    }

    /** The stack's name: the item's. */
    public Component m_7626_(ItemStack stack) {
        return m_41466_();
    }

    /**
     * An empty Enchantments list still counts as enchanted here; Minecraft's default glints only
     * when the list has entries.
     */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("Enchantments");
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        boolean fireResistant;

        /**
         * No check against durability here; Minecraft throws when a stack size is set on
         * properties that already have durability.
         */
        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41499_(int durability) {
            return maxDamage == 0 ? m_41503_(durability) : this;
        }

        public Properties m_41503_(int durability) {
            maxDamage = durability;
            maxStackSize = 1;
            return this;
        }

        public Properties m_41486_() {
            fireResistant = true;
            return this;
        }

        public Properties m_41495_(Item craftingRemainingItem) {
            this.craftingRemainingItem = craftingRemainingItem;
            return this;
        }
    }
}
