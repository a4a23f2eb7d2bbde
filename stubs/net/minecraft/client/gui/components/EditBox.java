// Stand-in for Minecraft's EditBox: a one-line text field. Typed characters go in at the end while it is focused and
// editable (Ctrl+A selects the text, so what is typed next replaces it); a value its filter rejects is not taken.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private boolean allSelected;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setText(value.substring(0, maxLength));
        }
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        if (filter.test(text)) {
            setText(text.length() > maxLength ? text.substring(0, maxLength) : text);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Ctrl+A is handled here; Minecraft's EditBox also handles Backspace, Delete, arrows,
        // Home, End and clipboard keys.
        if (!canConsumeInput() || keyCode != 65 || (modifiers & 2) == 0) {
            return false;
        }
        allSelected = true;
        return true;
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        // Text always goes at the end, not at a cursor, and characters Minecraft's chat-character
        // check would reject are still taken.
        String next = (allSelected ? "" : value) + character;
        if (next.length() <= maxLength && filter.test(next)) {
            setText(next);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String shown = value.isEmpty() && !m_93696_() && hint != null ? hint.getString() : value;
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, shown, m_252754_() + 4, m_252907_() + 4, 0xE0E0E0, true);
    }

    private boolean canConsumeInput() {
        return m_93696_() && editable;
    }

    private void setText(String text) {
        value = text;
        allSelected = false;
        if (responder != null) {
            responder.accept(text);
        }
    }
}
