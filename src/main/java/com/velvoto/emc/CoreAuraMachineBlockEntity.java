/*
 * Keeps a one-slot fuel container that turns alchemical fuel into stored EMC and, on pulse ticks,
 * spends a fixed amount of that EMC to give nearby players a mob effect. Each server tick first
 * clamps storage to the kind's maximum, then charges from fuel when a fuel tick is due, then
 * clears the running flag once its deadline passes, and only then runs a pulse if one is due. The
 * running flag and deadline live only in memory: saving skips them and loading resets them. Tier,
 * stored EMC and the enabled switch are saved to NBT.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreAuraMachineProfile;
import com.velvoto.emc.common.EmcMath;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Its EMC capacity and fuel timing follow the kind reported by the block, while pulse cost, range
 * and interval are always read for TIDAL_CONDUIT.
 */
public class CoreAuraMachineBlockEntity extends RandomizableContainerBlockEntity
        implements CoreAuraMachineAccess {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private long storedEmc;
    private int coreTier = 1;
    private int selectedEffect;
    private boolean enabled = true;
    private boolean running;
    /**
     * Game time at which the running flag lapses, set one pulse interval past the last paid pulse.
     */
    private long runningUntil;

    public CoreAuraMachineBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.CORE_AURA_MACHINE_BE.get(), pos, state);
    }

    public CoreAuraMachineProfile.Kind getMachineKind() {
        // Any block other than CoreAuraMachineBlock falls back to TIDAL_CONDUIT.
        return this.m_58900_().m_60734_() instanceof CoreAuraMachineBlock block
                ? block.kind() : CoreAuraMachineProfile.Kind.TIDAL_CONDUIT;
    }

    public int getCoreTierLevel() {
        return CoreAuraMachineProfile.clampTier(this.coreTier);
    }

    public void setCoreTier(WirelessCoreTier tier) {
        // A null tier stores level 1, and the selected effect is reset on every tier change.
        this.coreTier = tier == null ? 1 : tier.level();
        this.selectedEffect = 0;
        this.m_6596_();
    }

    public static void serverTick(
            Level level,
            BlockPos pos,
            BlockState state,
            CoreAuraMachineBlockEntity machine
    ) {
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;
        long max = CoreAuraMachineProfile.maxEmc(machine.getMachineKind());
        // Trims storage that sits above the current kind's maximum before anything else runs this
        // tick.
        if (machine.storedEmc > max) {
            machine.storedEmc = max;
            machine.m_6596_();
        }
        long time = level.m_46467_();
        // Charging runs before the pulse check, so fuel taken on this tick can already pay for a
        // pulse on the same tick.
        if (CoreAuraMachineProfile.isFuelTickDue(
                machine.getMachineKind(), time, pos.m_121878_())) {
            machine.charge();
        }
        if (machine.running && time >= machine.runningUntil) {
            machine.setRunning(false);
        }
        if (!CoreAuraMachineProfile.isPulseDue(
                machine.getMachineKind(), time, pos.m_121878_())) return;
        machine.processPulse(serverLevel, pos);
    }

    private void processPulse(ServerLevel level, BlockPos pos) {
        // A disabled machine, too little EMC, or no players in range all clear running, and none
        // of them spend EMC.
        if (!this.enabled) { this.setRunning(false); return; }
        long cost = CoreAuraMachineProfile.emcPerPulse(CoreAuraMachineProfile.Kind.TIDAL_CONDUIT);
        if (this.storedEmc < cost) { this.setRunning(false); return; }
        int radius = CoreAuraMachineProfile.range(CoreAuraMachineProfile.Kind.TIDAL_CONDUIT, this.coreTier);
        // The box is the block's own cell grown by the tier's radius on every side.
        int applied = this.applyConduit(level, new AABB(pos).m_82400_(radius));
        if (applied <= 0) { this.setRunning(false); return; }
        // EMC is deducted only after at least one player has received the effect.
        this.storedEmc -= cost;
        this.runningUntil = level.m_46467_()
                + CoreAuraMachineProfile.pulseIntervalTicks(CoreAuraMachineProfile.Kind.TIDAL_CONDUIT);
        this.setRunning(true);
        this.m_6596_();
    }

    private int applyConduit(ServerLevel level, AABB area) {
        int count = 0;
        int duration = CoreAuraMachineProfile.effectDurationTicks(getMachineKind());
        // Only players that pass all three checks in the filter are counted and affected.
        for (Player player : level.m_6443_(Player.class, area,
                candidate -> !candidate.m_5833_() && candidate.m_6084_() && candidate.m_20070_())) {
            // Amplifier 0, with the ambient and visible flags both set to true.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19592_, duration, 0, true, true));
            count++;
        }
        return count;
    }

    private void charge() {
        ItemStack fuel = this.items.get(0);
        long each = EMCRegistry.getAlchemicalFuelEMC(fuel);
        long max = CoreAuraMachineProfile.maxEmc(this.getMachineKind());
        // A fuel value of zero or less returns before the division below, so it can never divide
        // by zero.
        if (each <= 0L || this.storedEmc >= max) return;
        // Integer division counts only whole fuel items that fit. For example, with max 10000,
        // stored 9500 and fuel worth 128, fits is 500 / 128 = 3, and consuming 3 brings storage to
        // 9884, which stays under the cap.
        long fits = Math.max(0L, max - this.storedEmc) / each;
        if (fits <= 0L) return;
        int consume = (int) Math.min(fuel.m_41613_(), fits);
        this.storedEmc += each * consume;
        fuel.m_41774_(consume);
        // An emptied stack is replaced by the shared empty stack, so the slot does not keep a
        // spent stack.
        if (fuel.m_41619_()) this.items.set(0, ItemStack.f_41583_);
        this.m_6596_();
    }

    private void setRunning(boolean value) {
        // Marks the entity changed only when the value actually flips.
        if (this.running != value) { this.running = value; this.m_6596_(); }
    }

    public boolean isRunning() { return this.running; }

    public ItemStack createDropStack() {
        ItemStack output = new ItemStack(this.m_58900_().m_60734_());
        // Writes the core tier onto the dropped item so placing it again can restore the tier.
        CoreTierData.set(output, WirelessCoreTier.byLevel(this.coreTier));
        if (this.m_8077_()) output.m_41714_(this.m_7770_());
        return output;
    }

    private void writeData(CompoundTag tag) {
        tag.m_128356_("StoredEMC", this.storedEmc);
        tag.m_128405_("CoreTier", this.coreTier);
        tag.m_128405_("SelectedEffect", this.selectedEffect);
        tag.m_128379_("MachineEnabled", this.enabled);
    }

    private void readData(CompoundTag tag) {
        long max = CoreAuraMachineProfile.maxEmc(this.getMachineKind());
        // Loaded EMC is held between 0 and the kind's maximum, so a negative or oversized saved
        // value cannot get in.
        this.storedEmc = Math.max(0L, Math.min(max, tag.m_128454_("StoredEMC")));
        this.coreTier = CoreAuraMachineProfile.clampTier(
                tag.m_128441_("CoreTier") ? tag.m_128451_("CoreTier") : 1);
        this.selectedEffect = 0;
        // A tag with no MachineEnabled key loads as enabled.
        this.enabled = !tag.m_128441_("MachineEnabled")
                || tag.m_128471_("MachineEnabled");
        this.running = false;
        this.runningUntil = 0L;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The slot list is rebuilt before reading, so a tag without items leaves the slot empty
        // instead of keeping stale contents.
        this.items = NonNullList.m_122780_(1, ItemStack.f_41583_);
        if (!this.m_59631_(tag)) ContainerHelper.m_18980_(tag, this.items);
        this.readData(tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!this.m_59634_(tag)) ContainerHelper.m_18973_(tag, this.items);
        this.writeData(tag);
    }

    protected Component m_6820_() {
        return Component.m_237115_("container.velvoto_emc.tidal_conduit");
    }

    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new CoreAuraMachineMenu(id, inventory, this);
    }

    protected NonNullList<ItemStack> m_7086_() { return this.items; }
    protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }
    public int m_6643_() { return 1; }

    @Override public boolean m_7013_(int slot, ItemStack stack) {
        // Only slot 0 accepts items, and only items with a positive alchemical fuel value.
        return slot == 0 && EMCRegistry.getAlchemicalFuelEMC(stack) > 0L;
    }

    @Override public boolean m_6542_(Player player) {
        // Valid only while this entity is still the one at its position and the player is within a
        // distance value of 64.0 of the block's centre.
        return this.f_58857_ != null && !this.m_58901_()
                && this.f_58857_.m_7702_(this.f_58858_) == this
                && player.m_20275_(
                        this.f_58858_.m_123341_() + 0.5,
                        this.f_58858_.m_123342_() + 0.5,
                        this.f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override public long getStoredEmc() { return this.storedEmc; }

    @Override public long getMaxStoredEmc() {
        return CoreAuraMachineProfile.maxEmc(this.getMachineKind());
    }

    @Override public long addEmc(long amount) {
        long before = this.storedEmc;
        // Negative amounts are treated as zero, and the total goes through EmcMath.saturatingAdd
        // with the kind's maximum as its third argument.
        this.storedEmc = EmcMath.saturatingAdd(
                this.storedEmc, Math.max(0L, amount), this.getMaxStoredEmc());
        if (before != this.storedEmc) this.m_6596_();
        // Returns the actual change in storage, so callers can see how much of their offer was
        // taken.
        return this.storedEmc - before;
    }

    /**
     * Always reports effect 0, and the setter below ignores its argument.
     */
    @Override public int getSelectedEffect() { return 0; }
    @Override public void setSelectedEffect(int selectedEffect) {}
    @Override public boolean isMachineEnabled() { return this.enabled; }
    @Override public void setMachineEnabled(boolean enabled) {
        this.enabled = enabled;
        // Turning the machine off clears running right away instead of waiting for the deadline.
        if (!enabled) this.setRunning(false);
        this.m_6596_();
    }
}
