// Stand-in for Minecraft's Gui: the client's HUD; only its boss bars.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;

public class Gui {
    private final BossHealthOverlay bossOverlay;

    public Gui(Minecraft minecraft) {
        this.bossOverlay = new BossHealthOverlay(minecraft);
    }

    public BossHealthOverlay m_93090_() {
        return bossOverlay;
    }
}
