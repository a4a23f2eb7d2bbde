// Stand-in for Minecraft's Player: name, inventory (which holds its equipment, kept in the player's file), abilities,
// cooldowns, statistics, experience levels and where it last died; only the members Velvoto EMC calls.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final Map<Stat<?>, Integer> stats = new HashMap<>();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public int f_36079_;
    public int f_36078_;
    public FishingHook f_36083_;
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.f_20532_, level);
        m_20084_(uuid);
        this.name = name;
        this.f_36095_ = new InventoryMenu(inventory, !level.f_46443_, this);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** The player's file keeps the inventory under "Inventory", each stack with its "Slot" (the container's index). */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ListTag items = new ListTag();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (!inventory.m_8020_(slot).m_41619_()) {
                CompoundTag item = inventory.m_8020_(slot).m_41739_(new CompoundTag());
                item.m_128344_("Slot", (byte) slot);
                items.add(item);
            }
        }
        tag.m_128365_("Inventory", items);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ListTag items = tag.m_128437_("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            inventory.m_6836_(items.m_128728_(i).m_128445_("Slot"), ItemStack.m_41712_(items.m_128728_(i)));
        }
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    public void m_6885_() {
    }

    /** A melee hit of the player's attack damage (1, plus the held weapon's once a tick has put it on), then the
     * weapon's hurtEnemy when it lands. */
    public void m_5706_(Entity target) {
        ItemStack weapon = m_21205_();
        if (target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_)) && target instanceof LivingEntity living) {
            weapon.m_41720_().m_7579_(weapon, living, this);
        }
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35974_.get(inventory.f_35977_);
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        inventory.m_36068_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Adds to the player's total experience (the stand-in keeps its levels apart: they move only by m_6749_). */
    public void m_6756_(int amount) {
        f_36079_ = Math.max(0, f_36079_ + amount);
    }

    public void m_6749_(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (m_21224_()) {
            lastDeathLocation = Optional.of(GlobalPos.m_122643_(m_9236_().m_46472_(), m_20183_()));
        }
    }

    public Optional<GlobalPos> m_219759_() {
        return lastDeathLocation;
    }

    public void m_219749_(Optional<GlobalPos> location) {
        lastDeathLocation = location;
    }

    /** Where a player respawns at a respawn point: the stand-in has no beds or respawn anchors, so only a forced point
     * (/spawnpoint) counts, and only while its block and the one above leave room to stand. */
    public static Optional<Vec3> m_36130_(ServerLevel level, BlockPos pos, float angle, boolean forced, boolean keepAlive) {
        boolean room = !level.m_8055_(pos).m_280555_() && !level.m_8055_(pos.m_7494_()).m_280555_();
        return forced && room ? Optional.of(Vec3.m_82539_(pos)) : Optional.empty();
    }

    /** Jumping in the air with elytra worn starts a glide, as the host does when its client asks. */
    public boolean tryToStartFallFlying() {
        if (m_20096_() || m_21255_() || !(m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof ElytraItem)) {
            return false;
        }
        setFallFlying(true);
        return true;
    }

    public void m_5661_(Component message, boolean actionBar) {
        m_213846_(message);
    }
}
