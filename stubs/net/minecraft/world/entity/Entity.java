// Stand-in for Minecraft's Entity: identity, level, position, motion, capabilities and saved data; only the members
// Velvoto EMC calls. No physics: an entity moves by its motion each tick.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private final EntityType<?> type;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean invisible;
    private boolean noGravity;
    private Component customName;
    private boolean customNameVisible;
    private Pose pose = Pose.STANDING;
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    public boolean f_19812_;
    public boolean f_19862_;
    public boolean f_19863_;
    public boolean f_19864_;
    private final Set<String> tags = new HashSet<>();
    private int remainingFireTicks;
    private int ticksFrozen;
    public int f_19802_;
    public int f_19797_;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        gatherCapabilities();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public Component m_7755_() {
        // With no custom name this gives the literal registry path, such as pig, whereas the real
        // getName gives the type's translatable description.
        return customName != null ? customName : Component.m_237113_(BuiltInRegistries.f_256780_.m_7981_(type).m_135815_());
    }

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = position.f_82479_ - x;
        double dy = position.f_82480_ - y;
        double dz = position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    public double m_20188_() {
        // Eye height is always 0.85 of the type's height, whatever the pose, but the real eye
        // height can differ: for a player, 1.8 × 0.85 = 1.53 here against 1.62 there.
        return position.f_82480_ + type.m_20679_() * 0.85;
    }

    /** In water (the stand-in has no weather). */
    public boolean m_20070_() {
        return level.m_6425_(m_20183_()).m_76152_().m_6212_(Fluids.f_76193_);
    }

    public boolean m_20077_() {
        return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49991_);
    }

    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    public ChunkPos m_146902_() {
        return new ChunkPos(m_20183_());
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void m_20219_(Vec3 position) {
        m_146884_(position);
    }

    public void m_146884_(Vec3 position) {
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public double m_20280_(Entity other) {
        return position.m_82557_(other.position);
    }

    public double m_20238_(Vec3 point) {
        return position.m_82557_(point);
    }

    /** The horizontal direction the entity faces, by its yaw. */
    public Direction m_6350_() {
        return new Direction[]{Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public boolean m_20096_() {
        // This is read from the block just below the feet, whereas the real onGround is a flag set
        // by collision while moving.
        return m_9236_().m_8055_(BlockPos.m_274561_(position.f_82479_, position.f_82480_ - 1.0E-3, position.f_82481_)).m_280555_();
    }

    /** Turns the entity to face a point, from its eyes or its feet. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : position;
        Vec3 delta = target.m_82546_(from);
        xRot = (float) -Math.toDegrees(Math.atan2(delta.f_82480_, Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_)));
        // Angles are not wrapped as in the real lookAt: a target 1 block toward -x and 1 toward -z
        // gives atan2 -135, so yaw is -225 here and 135 there.
        yRot = (float) Math.toDegrees(Math.atan2(delta.f_82481_, delta.f_82479_)) - 90.0F;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_6593_(Component name) {
        customName = name;
    }

    public void m_20340_(boolean visible) {
        customNameVisible = visible;
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public float m_20205_() {
        return type.m_20678_();
    }

    public float m_20206_() {
        return type.m_20679_();
    }

    public AABB m_20191_() {
        double half = m_20205_() / 2.0;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + m_20206_(), m_20189_() + half);
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    public boolean m_20049_(String tag) {
        return tags.add(tag);
    }

    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    public boolean m_6097_() {
        return false;
    }

    public boolean m_5833_() {
        return false;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public double m_20227_(double heightScale) {
        return position.f_82480_ + m_20206_() * heightScale;
    }

    public void m_5997_(double x, double y, double z) {
        deltaMovement = deltaMovement.m_82520_(x, y, z);
    }

    /** What the entity looks at within a distance: the first block hit, else the end of its view. */
    public HitResult m_19907_(double distance, float partialTicks, boolean hitFluids) {
        Vec3 eye = m_146892_();
        // partialTicks is ignored, whereas the real pick interpolates eye position and view
        // direction between ticks.
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(m_20154_().m_82490_(distance)), ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_142687_(RemovalReason reason) {
        removed = true;
        invalidateCaps();
        level.removeEntity(this);
    }

    /** Called when a player starts or stops seeing the entity. */
    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    /** An event the server broadcast about this entity, as its client view handles it. */
    public void m_7822_(byte event) {
    }

    public ItemEntity m_19998_(ItemLike item) {
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), new ItemStack(item));
        return level.m_7967_(drop) ? drop : null;
    }

    /** Slows the entity as cobwebs do (the stand-in moves it by its motion only, so its motion is scaled). */
    public void m_7601_(BlockState state, Vec3 speedMultiplier) {
        deltaMovement = new Vec3(deltaMovement.f_82479_ * speedMultiplier.f_82479_, deltaMovement.f_82480_ * speedMultiplier.f_82480_,
                deltaMovement.f_82481_ * speedMultiplier.f_82481_);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public void m_20254_(int seconds) {
        // Fire Protection does not shorten the time here, as it does for living entities in the
        // real method.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public int m_20094_() {
        return remainingFireTicks;
    }

    public void m_7311_(int ticks) {
        remainingFireTicks = ticks;
    }

    public int m_146888_() {
        return 140;
    }

    public void m_146917_(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public void m_8038_(ServerLevel level, LightningBolt lightning) {
        // The real thunderHit adds one tick to a fire already burning, so 40 remaining ticks
        // become 41 there but 160 here.
        m_20254_(8);
        m_6469_(m_269291_().m_269548_(), 5.0F);
    }

    public Iterable<ItemStack> m_6168_() {
        return List.of();
    }

    public void m_8119_() {
        f_19790_ = position.f_82479_;
        f_19791_ = position.f_82480_;
        f_19792_ = position.f_82481_;
        f_19797_++;
        position = position.m_82549_(deltaMovement);
        // No fire damage is dealt while burning, unlike the real baseTick.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    public void m_213846_(Component message) {
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public boolean m_20310_(int level) {
        // This is false even for level 0, whereas the real Entity compares its permission level 0
        // with the level, so level 0 gives true there.
        return false;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, level instanceof ServerLevel serverLevel ? serverLevel : null, m_20194_(), 0);
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, motion, rotation, UUID and tags are neither written here nor read back by
        // m_20258_, unlike the real save and load.
        m_7380_(tag);
        tag.m_128365_("ForgeCaps", serializeCaps());
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7378_(tag);
        deserializeCaps(tag.m_128469_("ForgeCaps"));
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
    }

    protected abstract void m_7380_(CompoundTag tag);

    protected abstract void m_7378_(CompoundTag tag);

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
