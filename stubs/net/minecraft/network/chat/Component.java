// Stand-in for Minecraft's Component: chat text; translatable text reads through the language files.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    String getString();

    MutableComponent m_6881_();

    ComponentContents m_214077_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237115_(String key) {
        return m_237110_(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        TranslatableContents contents = new TranslatableContents(key, args);
        return new MutableComponent(contents.text(), contents);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** Components as the host stores them in NBT, JSON text: {"translate": key, "with": [arguments]} for translatable
     * text, else {"text": ...}. */
    class Serializer {
        public static String m_130703_(Component component) {
            return json(component).toString();
        }

        /**
         * Only the translate, with and text fields are written; style, siblings ("extra") and the
         * other content kinds the real serializer emits are left out.
         */
        private static JsonObject json(Component component) {
            JsonObject json = new JsonObject();
            if (component.m_214077_() instanceof TranslatableContents contents) {
                json.addProperty("translate", contents.m_237508_());
                if (contents.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : contents.m_237523_()) {
                        with.add(arg instanceof Component argument ? json(argument)
                                : new JsonPrimitive(String.valueOf(arg)));
                    }
                    json.add("with", with);
                }
            } else {
                json.addProperty("text", component.getString());
            }
            return json;
        }

        public static MutableComponent m_130701_(String json) {
            return component(JsonParser.parseString(json));
        }

        /** An argument that is plain text comes back as a string, as the host's reader gives it. */
        private static MutableComponent component(JsonElement element) {
            // A JSON array is not read as a list of components as the real reader does;
            // getAsString fails on it.
            if (!element.isJsonObject()) {
                return Component.m_237113_(element.getAsString());
            }
            JsonObject json = element.getAsJsonObject();
            if (json.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (json.has("with")) {
                    for (JsonElement arg : json.getAsJsonArray("with")) {
                        MutableComponent argument = component(arg);
                        boolean translatable = argument.m_214077_() instanceof TranslatableContents;
                        args.add(translatable ? argument : argument.getString());
                    }
                }
                return Component.m_237110_(json.get("translate").getAsString(), args.toArray());
            }
            JsonElement text = json.get("text");
            return Component.m_237113_(text == null ? "" : text.getAsString());
        }
    }
}
