// Stand-in for the player at the keyboard: the inputs the real client turns into game actions, done as the host does them.
package net.minecraftforge.standin;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class PlayerSession {
    private final MinecraftServer server;
    private final UUID uuid;
    private ServerPlayer messagesOf;
    private int messagesRead;

    PlayerSession(MinecraftServer server, UUID uuid) {
        this.server = server;
        this.uuid = uuid;
    }

    public MinecraftServer server() {
        return server;
    }

    /** The player's current server object (a new one after each respawn). */
    public ServerPlayer player() {
        return server.m_6846_().m_11259_(uuid);
    }

    /** Types a command into chat; returns what the player was told. */
    public List<String> command(String command) {
        server.m_129892_().m_230957_(player().m_20203_(), command);
        return newMessages();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
            if (screen() != null) {
                screen().m_86600_();
            }
        }
    }

    /** Holds or releases the sneak key. */
    public void sneak(boolean sneaking) {
        player().m_20260_(sneaking);
    }

    /** Right-clicks with the item in a hand, in the air. */
    public InteractionResult useItem(InteractionHand hand) {
        ServerPlayer player = player();
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        InteractionResultHolder<ItemStack> result = player.m_21120_(hand).m_41720_().m_7203_(player.m_9236_(), player, hand);
        player.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, result.m_19095_());
        return result.m_19089_();
    }

    /** Right-clicks a block face: the block's use unless sneaking with an item, then the item's use on it, then (unless
     * that failed) in the air. */
    public InteractionResult useItemOn(BlockPos pos, Direction face, InteractionHand hand) {
        ServerPlayer player = player();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), face, pos, false);
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6144_() || stack.m_41619_()) {
            BlockState state = player.m_9236_().m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, hand, hit);
            if (result.m_19077_()) {
                return result;
            }
        }
        InteractionResult result = stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
        return result.m_19077_() || result == InteractionResult.FAIL ? result : useItem(hand);
    }

    /** Holds the use key with the item in a hand for some ticks, then lets go. */
    public InteractionResult holdUse(InteractionHand hand, int ticks) {
        InteractionResult result = useItem(hand);
        tick(ticks);
        player().m_21253_();
        return result;
    }

    /** Hits an entity with the main hand. */
    public void attack(Entity target) {
        player().m_5706_(target);
    }

    /** Breaks a block as a survival player does: the break event, then the block's drops with its block entity. */
    public boolean breakBlock(BlockPos pos) {
        ServerPlayer player = player();
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        level.m_7471_(pos, false);
        if (!player.m_150110_().f_35937_ && (!state.m_60834_() || player.m_21205_().m_41720_().isCorrectToolForDrops(player.m_21205_(), state))) {
            LootParams.Builder loot = new LootParams.Builder(level).m_287286_(LootContextParams.f_81462_, blockEntity);
            for (ItemStack drop : state.m_60734_().m_49635_(state, loot)) {
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
            }
        }
        return true;
    }

    /** Clicks a button of the open menu (e.g. a machine's switch). */
    public boolean clickMenuButton(int id) {
        ServerPlayer player = player();
        return player.f_36096_ != null && player.f_36096_.m_6366_(player, id);
    }

    /** Clicks a slot of the open menu: button 0 left, 1 right. */
    public void clickSlot(int slot, int button, ClickType type) {
        ServerPlayer player = player();
        if (player.f_36096_ != null) {
            player.f_36096_.m_150399_(slot, button, type, player);
        }
    }

    /** Closes the open menu (Escape): the client's screen goes, then the server's menu. */
    public void closeMenu() {
        Minecraft.m_91087_().m_91152_(null);
        ServerPlayer player = player();
        if (player.f_36096_ != null) {
            player.f_36096_.m_6877_(player);
            player.f_36096_ = null;
        }
    }

    /** The screen the client shows, or null. */
    public Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** Draws the HUD's boss bars as the client does each frame; what was drawn is kept in the returned graphics. */
    public GuiGraphics renderHud() {
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.m_91087_().f_91065_.m_93090_().m_280652_(graphics);
        return graphics;
    }

    /** Sets up the camera at the player's eyes for a frame, as the host's game renderer does with Forge's
     * ComputeCameraAngles; returns its yaw, pitch and roll. */
    public float[] cameraAngles() {
        ServerPlayer player = player();
        ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(new Camera(player.m_146892_()), 0.0,
                player.m_146908_(), player.m_146909_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[] {event.getYaw(), event.getPitch(), event.getRoll()};
    }

    /** The strings the client's screen draws, in order (the mouse resting outside the window). */
    public List<String> screenText() {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, -1, -1, 0.0F);
        return graphics.strings;
    }

    /** Left-clicks the screen's widget with that label; false when it did not take the click (inactive). */
    public boolean clickButton(String label) {
        for (GuiEventListener child : screen().m_6702_()) {
            if (child instanceof AbstractWidget widget && widget.m_6035_().getString().equals(label)) {
                return click(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
            }
        }
        throw new IllegalArgumentException("No button \"" + label + "\" on " + screen());
    }

    /** Presses the inventory key. The screen shows the server player's inventory menu, which the host keeps in step with the client's. */
    public void openInventory() {
        Minecraft.m_91087_().m_91152_(new InventoryScreen(player()));
    }

    /** Right-clicks the open container screen's slot that shows that slot of the player's inventory. */
    public boolean rightClickInventorySlot(int inventorySlot) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) screen();
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (slot.f_40218_ == player().m_150109_() && slot.m_150661_() == inventorySlot) {
                return click(screen.getGuiLeft() + slot.f_40220_ + 1, screen.getGuiTop() + slot.f_40221_ + 1, 1);
            }
        }
        throw new IllegalArgumentException("No slot of inventory slot " + inventorySlot + " on " + screen);
    }

    /** A click as the host's mouse handler gives it: a frame drawn under the pointer, Forge's event, then the screen's own. */
    private boolean click(double mouseX, double mouseY, int button) {
        screen().m_88315_(new GuiGraphics(), (int) mouseX, (int) mouseY, 0.0F);
        return MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen(), mouseX, mouseY, button))
                || screen().m_6375_(mouseX, mouseY, button);
    }

    /** Clicks "Respawn" on the death screen. */
    public void respawn() {
        if (player().m_6084_()) {
            throw new IllegalStateException("The player is alive");
        }
        server.m_6846_().m_11236_(player(), false);
    }

    /** The messages the player was sent since the last call. */
    public List<String> newMessages() {
        ServerPlayer player = player();
        if (player != messagesOf) {
            messagesOf = player;
            messagesRead = 0;
        }
        List<String> messages = player.receivedMessages.subList(messagesRead, player.receivedMessages.size())
                .stream().map(Component::getString).toList();
        messagesRead = player.receivedMessages.size();
        return messages;
    }

    /** Leaves the world and stops the server: the client logs out, the player's file and the world's data are saved. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.m_91087_().f_91074_));
        Minecraft.m_91087_().joinWorld(null, null, null);
        server.stop();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
