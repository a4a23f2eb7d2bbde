// Stand-in for Minecraft's KeyMapping: a named key binding that counts the presses of its key until the game consumes
// them.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** A press of a key, as the host's keyboard handler gives it with no screen open: a binding of that key counts it. */
    public void keyPressed(int keyCode) {
        if (keyCode == key) {
            clickCount++;
        }
    }

    @Override
    public String toString() {
        return name + " (" + category + ")";
    }
}
