// Stand-in for Minecraft's Minecraft: the client, its player, level and screen, and the integrated server it plays on.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The GUI size of an 854x480 window at GUI scale 2. */
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui(this);
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    private MinecraftServer singleplayerServer;
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Window window = new Window(GUI_WIDTH);

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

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
        this.f_91080_ = null;
    }
}
