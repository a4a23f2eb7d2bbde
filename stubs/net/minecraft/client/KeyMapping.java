// Stand-in for Minecraft's KeyMapping: a named action bound to a key (a GLFW key code). As the host's keyboard handler
// does, pressing the key holds every mapping bound to it down and counts a click, which the game consumes on its tick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
        ALL.add(this);
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** The key's name as the controls show it (the stand-in's keys are letters and the space bar, named by their code). */
    public Component m_90863_() {
        return Component.m_237113_(key == 32 ? "Space" : String.valueOf((char) key));
    }

    /** The keyboard handler's press (a click, and held down) or release of a key. */
    public static void set(int key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.clickCount += down && !mapping.down ? 1 : 0;
                mapping.down = down;
            }
        }
    }
}
