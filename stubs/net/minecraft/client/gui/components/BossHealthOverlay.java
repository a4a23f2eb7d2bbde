// Stand-in for Minecraft's BossHealthOverlay: the boss bars atop the client's HUD. Each is offered to Forge's
// CustomizeGuiOverlayEvent.BossEventProgress and, unless a listener cancels it, drawn as vanilla draws it: the bar's
// texture, then its name above it; the event's increment moves the next bar down.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class BossHealthOverlay {
    private static final ResourceLocation BARS = new ResourceLocation("textures/gui/bars.png");
    private final Minecraft minecraft;
    private final Map<BossEvent, LerpingBossEvent> events = new LinkedHashMap<>();

    public BossHealthOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A bar the server shows to, or hides from, the client's player. */
    public void update(BossEvent bar, boolean shown) {
        if (shown) {
            events.putIfAbsent(bar, new LerpingBossEvent(bar));
        } else {
            events.remove(bar);
        }
    }

    public void m_280652_(GuiGraphics graphics) {
        int y = 12;
        for (LerpingBossEvent event : events.values()) {
            int x = minecraft.m_91268_().m_85445_() / 2 - 91;
            CustomizeGuiOverlayEvent.BossEventProgress progress = new CustomizeGuiOverlayEvent.BossEventProgress(minecraft.m_91268_(),
                    graphics, 0.0F, event, x, y, 10 + minecraft.f_91062_.f_92710_);
            if (!MinecraftForge.EVENT_BUS.post(progress)) {
                graphics.m_280218_(BARS, x, y, 0, event.m_18862_().ordinal() * 10, 182, 5);
                graphics.m_280614_(minecraft.f_91062_, event.m_18861_(), x + 91 - minecraft.f_91062_.m_92852_(event.m_18861_()) / 2,
                        y - 9, 0xFFFFFF, true);
            }
            y += progress.getIncrement();
        }
    }

    public void m_93703_() {
        events.clear();
    }
}
