// Stand-in for the player at the keyboard: the inputs the real client turns into game actions, done as the host does them.
package net.minecraftforge.standin;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiFunction;

import com.mojang.blaze3d.vertex.BufferBuilder;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import net.minecraft.client.KeyMapping;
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
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.joml.Vector3f;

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

    /** Runs game ticks: the server's, then the client's (its tick events, the screen's tick, what its player looks at)
     * and a frame seen from its player's eyes, its field of view reckoned first as the host's game renderer does. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
            pick();
            Minecraft.m_91087_().tick();
            if (Minecraft.m_91087_().f_91073_ != null) {
                fov();
                Minecraft.m_91087_().renderLevel(new Camera(player().m_146892_()));
            }
        }
    }

    /** Turns the player to look at the middle of a block; the client then picks what its player looks at within reach. */
    public void lookAt(BlockPos pos) {
        player().m_7618_(EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(pos));
        pick();
    }

    /** The client's pick of what its player looks at (the stand-in hands the client the server player's position). */
    private void pick() {
        // Reach is fixed at 4.5 blocks; vanilla's client reaches further in creative.
        Minecraft.m_91087_().f_91077_ = Minecraft.m_91087_().f_91074_ == null ? null : player().m_19907_(4.5, 1.0F, false);
    }

    /** Holds or releases the sneak key (also the client's shift key): the client's player sneaks, and tells the server. */
    public void sneak(boolean sneaking) {
        Minecraft.m_91087_().f_91074_.m_20260_(sneaking);
        player().m_20260_(sneaking);
    }

    /** Presses a key (a GLFW key code, e.g. 71 for G) for one tick and lets go: an open screen takes it (Escape closes
     * it), else its key mappings are held down and clicked, as the keyboard handler does, and the client consumes the
     * clicks on its tick. */
    public void pressKey(int key) {
        if (screen() != null) {
            screen().m_7933_(key, 0, 0);
            tick(1);
            return;
        }
        KeyMapping.set(key, true);
        tick(1);
        KeyMapping.set(key, false);
    }

    /** Holds F3 and presses a key, as the keyboard handler's debug keys do: B (66) shows or hides the hitboxes. */
    public void pressDebugKey(int key) {
        EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        if (key == 66) {
            // Only B (66) does anything; the keyboard handler's other F3 keys are ignored here.
            dispatcher.m_114473_(!dispatcher.m_114377_());
        }
    }

    /** The vertices the last frame drew as lines into the level (relative to the camera), two an edge. */
    public List<Vector3f> levelLines() {
        BufferBuilder lines = Minecraft.m_91087_().m_91269_().m_110104_().buffers.get(RenderType.m_110504_());
        return lines == null ? List.of() : List.copyOf(lines.vertices);
    }

    /** The tooltip lines the client shows for a stack (its name first). */
    public List<String> tooltip(ItemStack stack) {
        return stack.m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    /** Right-clicks with the item in a hand, in the air. */
    public InteractionResult useItem(InteractionHand hand) {
        ServerPlayer player = player();
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        // Unlike the server's own handling, nothing here checks an item cooldown or spectator mode
        // before the item's use.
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
        // The hit is always the block's centre, not the point on the face where the player aims,
        // as the real client sends.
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

    /** Right-clicks an entity with the item in a hand: Forge's EntityInteract, which a listener may take (the stand-in's
     * entities and items have no interaction of their own). */
    public InteractionResult interact(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player(), hand, target);
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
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
        return player().f_8941_.m_9280_(pos);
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
            // Unlike vanilla, which falls back to the player's inventory menu, this leaves none,
            // so clickSlot and clickMenuButton then do nothing.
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

    /** The field of view of the client's next frame in degrees, as the host's game renderer reckons it: the options' 70
     * times its player's modifier (a tenth while it scopes with a spyglass), then Forge's ComputeFov. */
    public double fov() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Only the spyglass counts; vanilla's modifier also follows speed, flight and a drawn bow,
        // and the options may set another field of view than 70.
        boolean scoping = player.m_6117_() && player.m_21211_().m_150930_(Items.f_151059_);
        ViewportEvent.ComputeFov event = new ViewportEvent.ComputeFov(new Camera(player().m_146892_()), 0.0, 70.0 * (scoping ? 0.1 : 1.0), true);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getFOV();
    }

    /** Turns the mouse wheel outside screens (positive: away from the player), as the host's mouse handler does: Forge's
     * MouseScrollingEvent, then, unless a listener cancels it, the selected hotbar slot moves one step. */
    public void scroll(double delta) {
        if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta, false, false, false, 0.0, 0.0))) {
            Inventory inventory = player().m_150109_();
            inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(delta), 9);
        }
    }

    /** The strings the client's screen draws, in order (the mouse resting outside the window). */
    public List<String> screenText() {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, -1, -1, 0.0F);
        return graphics.strings;
    }

    /** The strings the HUD draws over the game in one frame: the registered GUI overlays'. */
    public List<String> hudText() {
        GuiGraphics graphics = new GuiGraphics();
        new ForgeGui(Minecraft.m_91087_()).renderOverlays(graphics, 0.0F);
        return graphics.strings;
    }

    /** Clicks "Config" beside a mod in the mod list: the mod's registered config screen opens over the screen shown
     * before; false when the mod registered none (the button is inactive). */
    public boolean openModConfig(String modId) {
        Minecraft minecraft = Minecraft.m_91087_();
        Optional<BiFunction<Minecraft, Screen, Screen>> factory = ConfigScreenHandler.getScreenFactoryFor(modId);
        factory.ifPresent(screenFunction -> minecraft.m_91152_(screenFunction.apply(minecraft, minecraft.f_91080_)));
        return factory.isPresent();
    }

    /** Left-clicks where the screen draws that text; false when nothing there took the click. */
    public boolean clickText(String text) {
        int[] at = textPosition(text);
        return click(at[0] + 1, at[1] + 1, 0);
    }

    /** Drags with the left button from where the screen draws that text to a point, and lets go there. */
    public void dragText(String text, int toX, int toY) {
        int[] at = textPosition(text);
        click(at[0] + 1, at[1] + 1, 0);
        screen().m_7979_(toX, toY, 0, toX - at[0] - 1, toY - at[1] - 1);
        screen().m_6348_(toX, toY, 0);
    }

    /** Types into the screen's focused text field: Ctrl+A first, so that the text replaces what was there. */
    public void typeText(String text) {
        screen().m_7933_(65, 30, 2);
        text.chars().forEach(character -> screen().m_5534_((char) character, 0));
    }

    private int[] textPosition(String text) {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, -1, -1, 0.0F);
        int index = graphics.strings.indexOf(text);
        if (index < 0) {
            throw new IllegalArgumentException("No text \"" + text + "\" on " + screen() + ": " + graphics.strings);
        }
        return graphics.positions.get(index);
    }

    /** The lines of Jade's tooltip for the block the player looks at (none when it looks at no block). */
    public List<String> jadeTooltip() {
        return Launcher.jade.tooltip(player().m_284548_(), Minecraft.m_91087_());
    }

    /** The titles of JEI's recipe categories, in the order registered. */
    public List<String> jeiCategories() {
        return Launcher.jei.categories.stream().map(category -> category.getTitle().getString()).toList();
    }

    /** The recipes JEI lists under a recipe type. */
    @SuppressWarnings("unchecked")
    public <R> List<R> jeiRecipes(RecipeType<R> type) {
        return (List<R>) List.copyOf(Launcher.jei.recipes.getOrDefault(type, List.of()));
    }

    /** The items JEI shows as making the recipes of a type. */
    public List<ItemStack> jeiCatalysts(RecipeType<?> type) {
        return List.copyOf(Launcher.jei.catalysts.getOrDefault(type, List.of()));
    }

    /** Clicks JEI's "+" on a recipe of a type shown over the open menu (shift-click: as many sets as there are): the
     * handler JEI has for the menu checks first, then moves the items; returns what the button shows when it cannot
     * (nothing when done), or null when JEI shows no "+" (no handler for the menu). The client's menu is the server
     * player's, which the stand-in hands the client. */
    public <R> List<String> jeiTransfer(RecipeType<R> type, R recipe, boolean maxTransfer) {
        AbstractContainerMenu menu = player().f_36096_;
        IRecipeTransferHandler<AbstractContainerMenu, R> handler = menu == null ? null : Launcher.jei.transferHandler(menu, type).orElse(null);
        if (handler == null) {
            return null;
        }
        IRecipeSlotsView slots = new IRecipeSlotsView() {
        };
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        IRecipeTransferError error = handler.transferRecipe(menu, recipe, slots, player, maxTransfer, false);
        if (error == null) {
            handler.transferRecipe(menu, recipe, slots, player, maxTransfer, true);
            return List.of();
        }
        GuiGraphics graphics = new GuiGraphics();
        error.showError(graphics, 0, 0, slots, 0, 0);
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

    /** Left-clicks the widget on the row where the screen draws that text, right of it (a toggle beside its label). */
    public boolean clickButtonBeside(String text) {
        int[] at = textPosition(text);
        for (GuiEventListener child : screen().m_6702_()) {
            if (child instanceof AbstractWidget widget && widget.m_252754_() > at[0]) {
                screen().m_88315_(new GuiGraphics(), widget.m_252754_() + 1, at[1] + 1, 0.0F);
                if (widget.m_198029_()) {
                    return click(widget.m_252754_() + 1, at[1] + 1, 0);
                }
            }
        }
        throw new IllegalArgumentException("No button beside \"" + text + "\" on " + screen());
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
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        server.stop();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
