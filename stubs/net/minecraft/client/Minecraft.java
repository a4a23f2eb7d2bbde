// Stand-in for Minecraft's Minecraft: the client, its player, level, screen, what its player looks at, its connection,
// and the integrated server it plays on.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The GUI size of an 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new Gui(this);
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public HitResult f_91077_;
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Window window = new Window(GUI_WIDTH);

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    /**
     * Unlike Minecraft, which sizes a new screen to its window's scaled size and shows the title
     * screen for null outside a world, this stub always uses 427x240 and keeps null.
     */
    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    /** The client's tick as the host runs it: ClientTickEvent START, its own player's tick, then ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        if (f_91074_ != null) {
            f_91074_.aiStep();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The client's frame after its tick, as the host's game renderer draws the level seen from the camera: each entity
     * through its renderer, placed relative to the camera, then Forge's RenderLevelStageEvent after the block entities.
     * The buffers keep what a frame drew until the next one (the host draws and empties them at the frame's end). */
    public void renderLevel(Camera camera) {
        renderBuffers.m_110104_().m_109911_();
        Vec3 eye = camera.m_90583_();
        for (Entity entity : singleplayerServer.m_129880_(f_91073_.m_46472_()).m_8583_()) {
            entityRenderDispatcher.m_114384_(entity, entity.m_20185_() - eye.f_82479_, entity.m_20186_() - eye.f_82480_, entity.m_20189_() - eye.f_82481_,
                    entity.m_146908_(), 1.0F, new PoseStack(), renderBuffers.m_110104_(), 15728880);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, new PoseStack(), camera));
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public Window m_91268_() {
        return window;
    }

    /** Joins a world, or leaves it given nulls; either stops every sound and clears the boss bars, as the host does when
     * it clears its level. */
    public void joinWorld(MinecraftServer server, ClientLevel level, LocalPlayer player) {
        soundManager.playing.clear();
        f_91065_.m_93090_().m_93703_();
        this.singleplayerServer = server;
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91072_ = server == null ? null : new MultiPlayerGameMode(this);
        this.connection = server == null ? null : new ClientPacketListener();
        this.f_91077_ = null;
        this.f_91080_ = null;
    }
}
