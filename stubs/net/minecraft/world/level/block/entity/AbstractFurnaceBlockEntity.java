// Stand-in for Minecraft's AbstractFurnaceBlockEntity: input, fuel and result slots, burning fuel and cooking by recipe.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    /** Burn times in ticks of the vanilla fuels among the stand-in's items. */
    private static final Map<Item, Integer> FUELS = Map.of(
            Items.f_42448_, 20000, Items.f_42585_, 2400, Items.f_42413_, 1600, Items.f_42414_, 1600,
            Items.f_42411_, 300, Items.f_42523_, 300, Items.f_42717_, 300, Items.f_42420_, 200, Items.f_42423_, 200);

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(3, ItemStack.f_41583_);
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    private int litTime;
    private int litDuration;
    /** Cooking progress and total, under their SRG names: the Alchemical Hourglass reads them by reflection. */
    private int f_58318_;
    private int f_58319_;
    /** How often each recipe was cooked here; the host pays its experience out of this when the result is taken. */
    private final Map<Recipe<?>, Integer> recipesUsed = new HashMap<>();

    protected final ContainerData f_58311_ = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> litTime;
                case 1 -> litDuration;
                case 2 -> f_58318_;
                case 3 -> f_58319_;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> litTime = value;
                case 1 -> litDuration = value;
                case 2 -> f_58318_ = value;
                case 3 -> f_58319_ = value;
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state,
                                         RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    protected int m_7743_(ItemStack fuel) {
        return fuel.m_41619_() ? 0 : FUELS.getOrDefault(fuel.m_41720_(), 0);
    }

    private AbstractCookingRecipe recipe(Level level) {
        return level == null || items.get(0).m_41619_() ? null
                : level.m_7465_().m_44015_(recipeType, this, level).orElse(null);
    }

    private boolean canCook(AbstractCookingRecipe recipe, Level level) {
        ItemStack result = recipe == null ? ItemStack.f_41583_ : recipe.m_8043_(level.m_9598_());
        if (result.m_41619_()) {
            return false;
        }
        ItemStack output = items.get(2);
        return output.m_41619_() || output.m_150930_(result.m_41720_())
                && output.m_41613_() < Math.min(m_6893_(), output.m_41741_());
    }

    /** The vanilla furnace's tick: burn a fuel when there is something to cook, cook one input per recipe time. */
    public static void m_155013_(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        boolean wasLit = furnace.litTime > 0;
        boolean changed = false;
        if (furnace.litTime > 0) {
            furnace.litTime--;
        }
        ItemStack fuel = furnace.items.get(1);
        if (furnace.litTime > 0 || !fuel.m_41619_() && !furnace.items.get(0).m_41619_()) {
            AbstractCookingRecipe recipe = furnace.recipe(level);
            boolean canCook = furnace.canCook(recipe, level);
            if (furnace.litTime <= 0 && canCook && furnace.m_7743_(fuel) > 0) {
                furnace.litTime = furnace.litDuration = furnace.m_7743_(fuel);
                Item burnt = fuel.m_41720_();
                fuel.m_41774_(1);
                if (fuel.m_41619_()) {
                    furnace.items.set(1, burnt.m_41469_() == null ? ItemStack.f_41583_ : new ItemStack(burnt.m_41469_()));
                }
                changed = true;
            }
            if (furnace.litTime > 0 && canCook) {
                // Vanilla never sets the total in this tick; this stub takes it from the recipe
                // when it is zero or less.
                if (furnace.f_58319_ <= 0) {
                    furnace.f_58319_ = recipe.m_43753_();
                }
                // Unlike vanilla, a finished cook here records no recipe in recipesUsed, and a wet
                // sponge cooked while an empty bucket sits in the fuel slot does not fill that
                // bucket with water.
                if (++furnace.f_58318_ >= furnace.f_58319_) {
                    furnace.f_58318_ = 0;
                    ItemStack output = furnace.items.get(2);
                    if (output.m_41619_()) {
                        furnace.items.set(2, recipe.m_8043_(level.m_9598_()).m_41777_());
                    } else {
                        output.m_41769_(1);
                    }
                    furnace.items.get(0).m_41774_(1);
                    furnace.f_58319_ = totalCookTime(level, furnace);
                    changed = true;
                }
            } else {
                furnace.f_58318_ = 0;
            }
        } else if (furnace.f_58318_ > 0) {
            furnace.f_58318_ = Math.max(0, Math.min(furnace.f_58318_ - 2, furnace.f_58319_));
        }
        if (wasLit != furnace.litTime > 0) {
            changed = true;
            level.m_7731_(pos, state.m_61124_(AbstractFurnaceBlock.f_48684_, furnace.litTime > 0), 3);
        }
        if (changed) {
            furnace.m_6596_();
        }
    }

    public void m_6029_(Recipe<?> recipe) {
        if (recipe != null) {
            // Keyed by the recipe object, whereas vanilla counts by recipe id.
            recipesUsed.merge(recipe, 1, Integer::sum);
        }
    }

    private static int totalCookTime(Level level, AbstractFurnaceBlockEntity furnace) {
        AbstractCookingRecipe recipe = furnace.recipe(level);
        return recipe == null ? 200 : recipe.m_43753_();
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return ContainerHelper.m_18969_(items, slot, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    /** A new kind of input restarts cooking, timed by its recipe. */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        boolean sameInput = !stack.m_41619_() && ItemStack.m_150942_(stack, items.get(slot));
        items.set(slot, stack);
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        if (slot == 0 && !sameInput) {
            f_58319_ = totalCookTime(f_58857_, this);
            f_58318_ = 0;
            m_6596_();
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        BlockPos pos = m_58899_();
        return f_58857_ != null && f_58857_.m_7702_(pos) == this
                && player.m_20182_().m_82554_(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)) <= 8.0;
    }

    /** Nothing goes into the result slot; the fuel slot takes fuels, and an empty bucket when it holds none. */
    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        if (slot == 2) {
            return false;
        }
        if (slot == 1) {
            return FUELS.containsKey(stack.m_41720_()) || stack.m_150930_(Items.f_42446_) && !items.get(1).m_150930_(Items.f_42446_);
        }
        return true;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        litTime = tag.m_128448_("BurnTime");
        f_58318_ = tag.m_128448_("CookTime");
        f_58319_ = tag.m_128448_("CookTimeTotal");
        litDuration = m_7743_(items.get(1));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128376_("BurnTime", (short) litTime);
        tag.m_128376_("CookTime", (short) f_58318_);
        tag.m_128376_("CookTimeTotal", (short) f_58319_);
        ContainerHelper.m_18973_(tag, items);
    }
}
