// Stand-in for Minecraft's MutableComponent: its contents (literal text, or translatable text read through the language
// files) and its appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;

/**
 * No equals: equal only to itself, where Minecraft's compares contents, siblings and style.
 */
public class MutableComponent implements Component {
    private final String text;
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this(text, new LiteralContents(text));
    }

    MutableComponent(String text, ComponentContents contents) {
        this.text = text;
        this.contents = contents;
    }

    @Override
    public ComponentContents m_214077_() {
        return contents;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Styles the text; the stand-in keeps only plain text, so the text is unchanged. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, contents);
        siblings.forEach(sibling -> copy.m_7220_(sibling.m_6881_()));
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
