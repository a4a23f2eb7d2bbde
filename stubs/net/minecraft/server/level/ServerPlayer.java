// Stand-in for Minecraft's ServerPlayer: the logged-in player; the messages it is sent are kept so that a run can read them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Component> receivedMessages = new ArrayList<>();
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private int containerCounter;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public PlayerAdvancements m_8960_() {
        return f_8924_.playerAdvancements(m_20148_());
    }

    @Override
    public void m_213846_(Component message) {
        receivedMessages.add(message);
    }

    @Override
    public boolean m_20310_(int level) {
        return f_8924_.m_6846_().isOp(this) || level <= 0;
    }

    @Override
    public CommandSourceStack m_20203_() {
        return super.m_20203_().m_81325_(f_8924_.m_6846_().isOp(this) ? 4 : 0);
    }

    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (f_36096_ != null) {
            f_36096_.m_6877_(this);
        }
        // The counter counts up without limit here, whereas the real one wraps from 100 back to 1.
        int containerId = ++containerCounter;
        f_36096_ = provider.m_7208_(containerId, m_150109_(), this);
        if (f_36096_ == null) {
            return OptionalInt.empty();
        }
        // The real method sends an open-screen packet, but this stub opens the screen directly on
        // the local client when its player has this UUID.
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(m_20148_())) {
            MenuScreens.open(f_36096_, client, provider.m_5446_());
        }
        return OptionalInt.of(containerId);
    }

    public void m_9015_(ServerPlayer original, boolean keepEverything) {
        // The keepInventory game rule is not consulted, so a death respawn never copies the
        // inventory here.
        if (keepEverything) {
            m_21153_(original.m_21223_());
            for (int slot = 0; slot < m_150109_().m_6643_(); slot++) {
                m_150109_().m_6836_(slot, original.m_150109_().m_8020_(slot));
            }
        }
        m_219749_(original.m_219759_());
        m_9158_(original.m_8963_(), original.m_8961_(), original.m_8962_(), original.m_8964_(), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, original, !keepEverything));
    }

    /** The respawn point /spawnpoint set (kept across a respawn); none (null) at first: the overworld's spawn then. */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    public float m_8962_() {
        return respawnAngle;
    }

    public boolean m_8964_() {
        return respawnForced;
    }

    /**
     * sendMessage is ignored, and a null pos still keeps the given angle and forced flag, whereas
     * the real method resets them to 0 and false.
     */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnDimension = pos == null ? Level.f_46428_ : dimension;
        respawnPosition = pos;
        respawnAngle = angle;
        respawnForced = forced;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ResourceKey<Level> from = m_9236_().m_46472_();
        m_9236_().removeEntity(this);
        setLevel(level);
        level.m_7967_(this);
        m_6034_(x, y, z);
        if (from != level.m_46472_()) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, level.m_46472_()));
        }
    }
}
