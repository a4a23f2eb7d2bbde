/*
 * Container screen for the jukebox menu. Its buttons send numbered ids to the server through
 * press, and the menu's state decides the labels. refreshButtons rewrites the play, repeat and
 * shuffle labels at the end of m_7856_ and again on each m_181908_ call. The background pass draws
 * panels and slot boxes and highlights the selected slot. The label pass draws the title, the
 * volume, the track name and the stored EMC.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ResonanceJukeboxScreen extends AbstractContainerScreen<ResonanceJukeboxMenu> {
    /**
     * Only the three buttons whose labels follow menu state are kept in fields; the arrow and
     * volume buttons are created and never touched again.
     */
    private Button playButton;
    private Button repeatButton;
    private Button shuffleButton;

    public ResonanceJukeboxScreen(ResonanceJukeboxMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // f_97726_ and f_97727_ are also passed to drawPanel as the panel's size, so changing them
        // resizes the drawn panel.
        this.f_97726_ = 194;
        this.f_97727_ = 226;
        // These place the "container.inventory" label drawn in m_280003_.
        this.f_97730_ = 12;
        this.f_97731_ = 128;
        // These place the title text drawn in m_280003_.
        this.f_97728_ = 8;
        this.f_97729_ = 4;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Every button is placed relative to f_97735_ and f_97736_. The first row at +18 runs from
        // x 8 to 186: play, back, forward and repeat.
        this.playButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Play"),
                button -> this.press(0))
                .m_252987_(this.f_97735_ + 8, this.f_97736_ + 18, 48, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("◀"),
                button -> this.press(1))
                .m_252987_(this.f_97735_ + 58, this.f_97736_ + 18, 24, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("▶"),
                button -> this.press(2))
                .m_252987_(this.f_97735_ + 84, this.f_97736_ + 18, 24, 20)
                .m_253136_());
        this.repeatButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Repeat"),
                button -> this.press(3))
                .m_252987_(this.f_97735_ + 110, this.f_97736_ + 18, 76, 20)
                .m_253136_());
        this.shuffleButton = this.m_142416_(Button.m_253074_(Component.m_237113_("Shuffle"),
                button -> this.press(4))
                .m_252987_(this.f_97735_ + 8, this.f_97736_ + 40, 80, 20)
                .m_253136_());
        // The − and + buttons use ids 30 and 31. They sit beside the volume percentage drawn at
        // 144, 47.
        this.m_142416_(Button.m_253074_(Component.m_237113_("−"),
                button -> this.press(30))
                .m_252987_(this.f_97735_ + 90, this.f_97736_ + 40, 24, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"),
                button -> this.press(31))
                .m_252987_(this.f_97735_ + 116, this.f_97736_ + 40, 24, 20)
                .m_253136_());
        // The literal labels given above are replaced by translated ones at once, before the first
        // frame.
        this.refreshButtons();
    }

    private void press(int id) {
        // Without f_96541_ or its f_91072_ the click is dropped silently.
        if (this.f_96541_ == null || this.f_96541_.f_91072_ == null) {
            return;
        }
        // Sends the button id together with the menu's f_38840_.
        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Runs each time m_181908_ runs, so the labels keep up with menu state changes while the
        // screen stays open.
        this.refreshButtons();
    }

    private void refreshButtons() {
        // playButton is null until m_7856_ has run. All three buttons are assigned there together,
        // so checking one covers the rest.
        if (this.playButton == null) {
            return;
        }
        this.playButton.m_93666_(Component.m_237115_(
                this.f_97732_.isPlaying() ? "screen.velvoto_emc.jukebox.stop"
                        : "screen.velvoto_emc.jukebox.play"));
        // The key ends in the lower-cased enum constant name; a constant ONE would give
        // "screen.velvoto_emc.jukebox.repeat.one".
        this.repeatButton.m_93666_(Component.m_237115_("screen.velvoto_emc.jukebox.repeat."
                + this.f_97732_.getRepeatMode().name().toLowerCase()));
        this.shuffleButton.m_93666_(Component.m_237115_(this.f_97732_.isShuffle()
                ? "screen.velvoto_emc.jukebox.shuffle_on"
                : "screen.velvoto_emc.jukebox.shuffle_off"));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        VanillaUiStyle.drawPanel(graphics, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);
        VanillaUiStyle.drawInset(graphics, this.f_97735_ + 4, this.f_97736_ + 14, 186, 48);
        VanillaUiStyle.drawInset(graphics, this.f_97735_ + 4, this.f_97736_ + 72, 186, 48);
        VanillaUiStyle.drawInset(graphics, this.f_97735_ + 12, this.f_97736_ + 138, 170, 86);

        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 10; column++) {
                this.slotBox(graphics, 8 + column * 18, 76 + row * 20);
            }
        }
        // The selected index maps onto the 10-wide grid above, with columns 18 apart and rows 20
        // apart. For example, 13 gives column 3, row 1, so x 62 and y 96.
        int selected = this.f_97732_.getSelectedSlot();
        int selectedX = 8 + selected % 10 * 18;
        int selectedY = 76 + selected / 10 * 20;
        // This is drawn after the grid so the fill lies over that slot's box.
        this.drawSelectedSlot(graphics, selectedX, selectedY);

        // Fuel slot (alchemical fuels only).
        this.slotBox(graphics, 170, 40);

        // The three rows end at y 194 (142 + 2·18 + 16). The separate row at 200 leaves a small
        // gap below them.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.slotBox(graphics, 16 + column * 18, 142 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            this.slotBox(graphics, 16 + column * 18, 200);
        }
    }

    /**
     * Turns coordinates relative to the panel into screen ones by adding f_97735_ and f_97736_.
     */
    private void slotBox(GuiGraphics graphics, int x, int y) {
        VanillaUiStyle.drawSlot(graphics, this.f_97735_ + x, this.f_97736_ + y);
    }

    private void drawSelectedSlot(GuiGraphics graphics, int x, int y) {
        // Fills a 16 by 16 square at the slot's corner.
        graphics.m_280509_(this.f_97735_ + x, this.f_97736_ + y, this.f_97735_ + x + 16,
                this.f_97736_ + y + 16, 0xFF707070);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Unlike the background pass, positions here are given without adding f_97735_ or
        // f_97736_.
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFF202020,
                false);
        graphics.m_280614_(this.f_96547_, Component.m_237113_(this.f_97732_.getVolume() + "%"), 144, 47,
                0xFF4F4F4F, false);
        ItemStack disc = this.f_97732_.getSelectedDisc();
        // An empty selected stack shows the "no_track" text and is drawn in a lighter colour
        // below.
        Component name = disc.m_41619_()
                ? Component.m_237115_("screen.velvoto_emc.jukebox.no_track")
                : disc.m_41786_();
        String trackName = this.f_96547_.m_92834_(name.getString(), 96);
        graphics.m_280614_(this.f_96547_, Component.m_237113_(trackName), 8, 63,
                disc.m_41619_() ? 0xFF777777 : 0xFF202020, false);
        String emc = EmcTextFormat.compact(this.f_97732_.getStoredEmc()) + " EMC";
        // The x position is 182 less m_92895_ of the EMC string, so the text's start moves with
        // its length.
        graphics.m_280614_(this.f_96547_, Component.m_237113_(emc),
                182 - this.f_96547_.m_92895_(emc), 63, 0xFF4F4F4F, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.inventory"),
                this.f_97730_, this.f_97731_, 0xFF202020, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background comes first so super's drawing lands on top of it, and m_280072_ runs
        // last, above everything.
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}
