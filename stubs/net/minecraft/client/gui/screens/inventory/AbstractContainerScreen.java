// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, its image centred in the window, its background,
// widgets and labels drawn in that order, the slot under the mouse found as it draws; each client tick is its
// container tick.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private final Component inventoryTitle = Component.m_237115_("container.inventory");
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_ = f_97727_ - 94;
    protected final T f_97732_;
    protected int f_97735_;
    protected int f_97736_;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    public T m_6262_() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    public Slot getSlotUnderMouse() {
        return hoveredSlot;
    }

    @Override
    public final void m_86600_() {
        m_181908_();
    }

    protected void m_181908_() {
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 4210752, false);
        graphics.m_280614_(f_96547_, inventoryTitle, f_97730_, f_97731_, 4210752, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Minecraft counts a slot as hovered one pixel beyond each side, an 18-pixel square; this
        // stub uses the exact 16.
        hoveredSlot = f_97732_.f_38839_.stream().filter(slot -> slot.m_6659_() && mouseX >= f_97735_ + slot.f_40220_
                && mouseX < f_97735_ + slot.f_40220_ + 16 && mouseY >= f_97736_ + slot.f_40221_ && mouseY < f_97736_ + slot.f_40221_ + 16)
                .findFirst().orElse(null);
        // Minecraft draws labels with the pose shifted to the image's corner; here they land at
        // their raw offsets from the screen's corner.
        m_280003_(graphics, mouseX, mouseY);
    }

    /** The hovered slot's tooltip: the stand-in shows none. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
