/*
 * Runs a furnace-style block entity for three kinds (furnace, smoker and blast furnace) with its
 * own server tick, which speeds cooking by a multiplier taken from a stored core tier. Each tick,
 * serverTick looks up a recipe for the input, lights from fuel when cooking is possible, advances
 * progress and hands finished items to smeltItem. Lit time, lit duration, progress and total time
 * are kept in indices 0 to 3 of the inherited f_58311_, which the getters below read. The core
 * tier and an enabled flag are saved beside the base furnace data, and createDropStack can copy
 * them onto an item. The EMC methods here report zero.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ResonantMachineProfile;
import com.velvoto.emc.common.WirelessCoreTier;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slot 0 holds input, slot 1 fuel and slot 2 output, as the static helpers below read them.
 */
public abstract class AbstractResonantFurnaceBlockEntity extends AbstractFurnaceBlockEntity implements ResonantMachine {
    /**
     * Only picks the name key in m_6820_; the recipe type comes from the constructor.
     */
    public enum Kind {
        FURNACE,
        SMOKER,
        BLAST_FURNACE
    }

    private static final String TAG_CORE = "CoreTier";
    private static final String TAG_ENABLED = "MachineEnabled";

    private final Kind kind;
    /**
     * Kept because the static getRecipe needs this furnace's own type for the first lookup.
     */
    private final RecipeType<? extends AbstractCookingRecipe> recipeType;
    /**
     * Starts at 1; readMachineData clamps loaded values to 1 through 4, but setCoreTier stores a
     * tier's level as given.
     */
    private int coreTier = 1;
    private boolean machineEnabled = true;

    protected AbstractResonantFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType, Kind kind) {
        super(type, pos, state, recipeType);
        this.recipeType = recipeType;
        this.kind = kind;
    }

    protected Component m_6820_() {
        String key = switch (kind) {
            case FURNACE -> "container.velvoto_emc.resonant_furnace";
            case SMOKER -> "container.velvoto_emc.resonant_smoker";
            case BLAST_FURNACE -> "container.velvoto_emc.resonant_blast_furnace";
        };
        return Component.m_237115_(key);
    }

    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new ResonantFurnaceMenu(id, inventory, this);
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // In the fuel slot, a positive burn time from this class's m_7743_ is enough; otherwise
        // the base rule decides.
        if (slot == 1) {
            return m_7743_(stack) > 0 || super.m_7013_(slot, stack);
        }
        return super.m_7013_(slot, stack);
    }

    @Override
    protected int m_7743_(ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        return Math.max(0, super.m_7743_(stack));
    }

    /**
     * Returns null when the input is empty or neither lookup matches; canSmelt treats null as not
     * cookable.
     */
    private static AbstractCookingRecipe getRecipe(Level level, AbstractResonantFurnaceBlockEntity furnace) {
        ItemStack input = furnace.m_8020_(0);
        if (input.m_41619_()) {
            return null;
        }
        // The lookup sees a one-slot container holding only the input stack.
        SimpleContainer container = new SimpleContainer(input);
        RecipeManager rm = level.m_7465_();
        Optional<? extends AbstractCookingRecipe> match = rm.m_44015_(furnace.recipeType, container, level);
        if (match.isPresent()) {
            return match.get();
        }
        // Fall back to plain smelting recipes
        return rm.m_44015_(RecipeType.f_44108_, container, level).orElse(null);
    }

    /**
     * Output fits when its slot is empty, or when it matches the result by ItemStack.m_150942_ and
     * the summed counts stay within m_41741_; with a limit of 64, 63 plus 1 passes and 64 plus 1
     * fails.
     */
    private static boolean canSmelt(Level level, AbstractResonantFurnaceBlockEntity furnace, AbstractCookingRecipe recipe) {
        if (recipe == null || furnace.m_8020_(0).m_41619_()) {
            return false;
        }
        ItemStack result = recipe.m_8043_(level.m_9598_());
        if (result.m_41619_()) {
            return false;
        }
        ItemStack output = furnace.m_8020_(2);
        if (output.m_41619_()) {
            return true;
        }
        if (!ItemStack.m_150942_(output, result)) {
            return false;
        }
        return output.m_41613_() + result.m_41613_() <= output.m_41741_();
    }

    private static void smeltItem(Level level, AbstractResonantFurnaceBlockEntity furnace, AbstractCookingRecipe recipe) {
        // Rechecked so a call from anywhere cannot overfill or mismatch the output slot.
        if (!canSmelt(level, furnace, recipe)) {
            return;
        }
        ItemStack input = furnace.m_8020_(0);
        ItemStack result = recipe.m_8043_(level.m_9598_()).m_41777_();
        ItemStack output = furnace.m_8020_(2);
        // An empty output slot takes the result; a matching one grows by the result's count; only
        // then is one taken from input.
        if (output.m_41619_()) {
            furnace.m_6836_(2, result);
        } else if (ItemStack.m_150942_(output, result)) {
            output.m_41769_(result.m_41613_());
        }
        input.m_41774_(1);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractResonantFurnaceBlockEntity furnace) {
        // Client-side calls return at once.
        if (level.f_46443_) {
            return;
        }
        // Read before the decrement, so the block state changes only when burning starts or stops
        // on this tick.
        boolean wasLit = furnace.isVisuallyLit();
        boolean dirty = false;

        if (furnace.getLitTime() > 0) {
            furnace.f_58311_.m_8050_(0, furnace.getLitTime() - 1);
        }

        AbstractCookingRecipe recipe = getRecipe(level, furnace);
        boolean canSmelt = canSmelt(level, furnace, recipe);

        // Fuel is spent only when the fire is out after the decrement and a recipe can run; lit
        // time and lit duration are both set to the burn time.
        if (!furnace.isVisuallyLit() && canSmelt) {
            ItemStack fuel = furnace.m_8020_(1);
            int burnTime = furnace.m_7743_(fuel);
            if (burnTime > 0) {
                furnace.f_58311_.m_8050_(0, burnTime);
                furnace.f_58311_.m_8050_(1, burnTime);
                if (furnace.getLitTime() > 0) {
                    dirty = true;
                    if (!fuel.m_41619_()) {
                        Item item = fuel.m_41720_();
                        fuel.m_41774_(1);
                        if (fuel.m_41619_()) {
                            // When the last fuel item goes, the slot gets a stack of m_41469_ if
                            // that is non-null, else ItemStack.f_41583_.
                            ItemStack remainder = item.m_41469_() != null ? new ItemStack(item.m_41469_()) : ItemStack.f_41583_;
                            furnace.m_6836_(1, remainder);
                        }
                    }
                }
            }
        }

        if (furnace.isVisuallyLit() && canSmelt) {
            int totalTime = recipe.m_43753_();
            // A non-positive recipe time falls back to 200 so progress has a positive target.
            if (totalTime <= 0) {
                totalTime = 200;
            }
            furnace.f_58311_.m_8050_(3, totalTime);
            // Progress grows by the tier multiplier, at least 1 per tick; with a total of 200 and
            // a multiplier of 4 an item takes 50 ticks, and any overshoot is dropped when progress
            // resets to 0.
            int speed = Math.max(1, furnace.getSpeedMultiplier());
            int progress = furnace.getCookingProgress() + speed;
            furnace.f_58311_.m_8050_(2, progress);
            if (progress >= totalTime) {
                furnace.f_58311_.m_8050_(2, 0);
                smeltItem(level, furnace, recipe);
                furnace.m_6029_(recipe);
                dirty = true;
            }
        } else {
            // Progress clears whenever the fire is out or nothing can cook, so removing input or
            // running dry restarts the item.
            furnace.f_58311_.m_8050_(2, 0);
        }

        if (wasLit != furnace.isVisuallyLit()) {
            dirty = true;
            // The LIT property is written only when lit state changed this tick, with flag 3.
            state = state.m_61124_(AbstractResonantFurnaceBlock.LIT, furnace.isVisuallyLit());
            level.m_7731_(pos, state, 3);
        }

        // m_6596_ runs at most once per tick, after fuel use, a finished item or a lit change.
        if (dirty) {
            furnace.m_6596_();
        }
    }

    public int getLitTime() {
        return f_58311_.m_6413_(0);
    }

    public int getLitDuration() {
        return f_58311_.m_6413_(1);
    }

    /**
     * Depends on lit time alone, so it turns false on the tick lit time reaches 0.
     */
    public boolean isVisuallyLit() {
        return getLitTime() > 0;
    }

    public int getOperationCost() {
        return 0;
    }

    /**
     * serverTick raises any result below 1 to 1.
     */
    public int getSpeedMultiplier() {
        return ResonantMachineProfile.furnaceSpeedMultiplier(coreTier);
    }

    /**
     * The core tier goes through CoreTierData and the machine keys through BlockItem.m_186338_;
     * when m_8077_ holds, m_7770_ is also set on the stack.
     */
    public ItemStack createDropStack(Item item, BlockEntityType<?> type) {
        ItemStack result = new ItemStack(item);
        CoreTierData.set(result, WirelessCoreTier.byLevel(coreTier));
        CompoundTag tag = new CompoundTag();
        writeMachineData(tag);
        BlockItem.m_186338_(result, type, tag);
        if (m_8077_()) {
            result.m_41714_(m_7770_());
        }
        return result;
    }

    protected void writeMachineData(CompoundTag tag) {
        tag.m_128405_(TAG_CORE, coreTier);
        tag.m_128379_(TAG_ENABLED, machineEnabled);
    }

    protected void readMachineData(CompoundTag tag) {
        // A missing tier loads as 1 and others clamp to 1..4, so 0 becomes 1 and 7 becomes 4; a
        // missing enabled flag loads as true.
        coreTier = Math.max(1, Math.min(4, tag.m_128441_(TAG_CORE) ? tag.m_128451_(TAG_CORE) : 1));
        machineEnabled = !tag.m_128441_(TAG_ENABLED) || tag.m_128471_(TAG_ENABLED);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Base data is read first; the machine keys share the same tag.
        super.m_142466_(tag);
        readMachineData(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        writeMachineData(tag);
    }

    public int getCookingProgress() {
        return f_58311_.m_6413_(2);
    }

    public int getCookingTotalTime() {
        return f_58311_.m_6413_(3);
    }

    public int getCoreTierLevel() {
        return coreTier;
    }

    public void setCoreTier(WirelessCoreTier tier) {
        // A null tier resets to 1 before m_6596_ is called.
        coreTier = tier == null ? 1 : tier.level();
        m_6596_();
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public long getStoredEmc() {
        return 0L;
    }

    @Override
    public long getMaxStoredEmc() {
        return 0L;
    }

    @Override
    public long addEmc(long amount) {
        return 0L;
    }

    @Override
    public boolean isMachineEnabled() {
        return machineEnabled;
    }

    @Override
    public void setMachineEnabled(boolean enabled) {
        machineEnabled = enabled;
        m_6596_();
    }
}
