// Stand-in for Minecraft's Component: chat text; translatable text reads as its key (the stand-in has no language files),
// then its arguments, each after a space.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    String getString();

    MutableComponent m_6881_();

    ComponentContents m_214077_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, new TranslatableContents(key));
    }

    static MutableComponent m_237110_(String key, Object... args) {
        StringBuilder text = new StringBuilder(key);
        for (Object arg : args) {
            text.append(' ').append(arg instanceof Component component ? component.getString() : arg);
        }
        return new MutableComponent(text.toString(), new TranslatableContents(key));
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** Components as the host stores them in NBT, JSON text: the stand-in writes and reads {"text": ...}. */
    class Serializer {
        public static String m_130703_(Component component) {
            JsonObject json = new JsonObject();
            json.addProperty("text", component.getString());
            return json.toString();
        }

        public static MutableComponent m_130701_(String json) {
            JsonElement element = JsonParser.parseString(json);
            JsonElement text = element.isJsonObject() ? element.getAsJsonObject().get("text") : element;
            return Component.m_237113_(text == null ? "" : text.getAsString());
        }
    }
}
