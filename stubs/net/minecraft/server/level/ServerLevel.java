// Stand-in for Minecraft's ServerLevel: a dimension of the integrated server; chunks load around its players as it ticks,
// and its players start and stop seeing its entities as they come within and leave the view distance.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final Map<BlockPos, ResourceKey<Structure>> structures = new LinkedHashMap<>();
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    private int rainTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public ChunkAccess m_46865_(BlockPos pos) {
        return chunkSource.load(new ChunkPos(pos));
    }

    /** The world spawn: the origin, where the stand-in's player starts. */
    public BlockPos m_220360_() {
        return BlockPos.f_121853_;
    }

    /** The stand-in's world has one fixed seed. */
    public long m_7328_() {
        return 0L;
    }

    /** The stand-in generates no structures: a run declares one (e.g. minecraft:fortress) at a position; it starts in the
     * chunk that holds the position, and the chunk generator's nearest-structure search answers from those. */
    public void declareStructure(ResourceLocation id, BlockPos pos) {
        MappedRegistry<Structure> registry = (MappedRegistry<Structure>) m_9598_().m_175515_(Registries.f_256944_);
        if (!registry.containsKey(id)) {
            registry.register(id, new Structure() {
            });
        }
        structures.put(pos.m_7949_(), ResourceKey.m_135785_(Registries.f_256944_, id));
        LevelChunk chunk = chunkSource.m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (chunk != null) {
            chunkSource.startStructures(chunk);
        }
    }

    /** Sets the weather as /weather does: rain for the rain time, or clear. The stand-in has no weather cycle (and no
     * thunder), so a clear level stays clear whatever its clear time, and rain stops when its time runs out. */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.rainTime = raining ? rainTime : 0;
    }

    public Map<BlockPos, ResourceKey<Structure>> declaredStructures() {
        return structures;
    }

    public Iterable<Entity> m_8583_() {
        return List.copyOf(entities);
    }

    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_().stream().filter(player -> player.m_9236_() == this).toList();
    }

    public Entity m_8791_(UUID uuid) {
        return entities.stream().filter(entity -> entity.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Sends nothing and returns count, where Minecraft's returns how many players it was sent
        // to.
        return count;
    }

    @SuppressWarnings("unchecked")
    public void m_8793_(java.util.function.BooleanSupplier hasTimeLeft) {
        gameTime++;
        if (raining && rainTime > 0 && --rainTime == 0) {
            raining = false;
        }
        m_6907_().forEach(player -> chunkSource.loadAround(player.m_146902_()));
        for (BlockEntity blockEntity : blockEntities()) {
            BlockState state = m_8055_(blockEntity.m_58899_());
            if (state.m_60734_() instanceof EntityBlock entityBlock && m_7702_(blockEntity.m_58899_()) == blockEntity
                    && blockEntity.m_58903_().m_155262_(state)) {
                // Asks for the ticker every tick, where Minecraft's fetches it once, when the
                // block entity is set in its chunk.
                BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) entityBlock.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) {
                    ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
                }
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!(entity instanceof ServerPlayer) && !entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        m_6907_().forEach(ServerPlayer::m_8119_);
        updateSeenBy();
    }

    /** A player of this level within the view distance (horizontally) sees an entity; one leaving it, or the level, or
     * the entity leaving the level, stops seeing it. */
    private void updateSeenBy() {
        for (Entity entity : List.copyOf(entities)) {
            if (!(entity instanceof ServerPlayer)) {
                Set<ServerPlayer> seers = seenBy.computeIfAbsent(entity, key -> new HashSet<>());
                for (ServerPlayer player : List.copyOf(seers)) {
                    if (!sees(player, entity) && seers.remove(player)) {
                        entity.m_6452_(player);
                    }
                }
                for (ServerPlayer player : m_6907_()) {
                    if (sees(player, entity) && seers.add(player)) {
                        entity.m_6457_(player);
                    }
                }
            }
        }
        Set<Entity> present = new HashSet<>(entities);
        seenBy.entrySet().removeIf(entry -> {
            boolean gone = !present.contains(entry.getKey());
            if (gone) {
                entry.getValue().forEach(entry.getKey()::m_6452_);
            }
            return gone;
        });
    }

    private boolean sees(ServerPlayer player, Entity entity) {
        // One range for every entity; Minecraft also caps it by the entity type's tracking range.
        double range = ServerChunkCache.VIEW_DISTANCE * 16.0;
        double dx = player.m_20185_() - entity.m_20185_();
        double dz = player.m_20189_() - entity.m_20189_();
        return player.m_9236_() == this && dx * dx + dz * dz <= range * range;
    }
}
