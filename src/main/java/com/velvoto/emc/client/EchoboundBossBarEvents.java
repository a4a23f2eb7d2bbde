/*
 * Replaces the boss bar drawing for four of the mod's bosses and adds camera shake on the client.
 * The progress overlay handler matches the translation key of the boss's translatable title. Three
 * keys get a narrow, centred bar in their own colours with nine notches. The dragon key gets a
 * full-width bar plus a frame whose texture follows the bar colour and whose sprite row follows
 * health. Any other boss is left to the default drawing, and each custom path sets its own
 * vertical spacing and cancels the event so the default bar is not also drawn. The camera handler
 * adds sine and cosine offsets to yaw, pitch and roll, scaled by an intensity from
 * EchoboundClientEffects at the camera position.
 */
package com.velvoto.emc.client;

import com.velvoto.emc.EchoboundClientEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class EchoboundBossBarEvents
{
    private static final ResourceLocation PROTECTED = new ResourceLocation("velvoto_emc", "textures/gui/echobound_bossbar_protected.png");
    private static final ResourceLocation VULNERABLE = new ResourceLocation("velvoto_emc", "textures/gui/echobound_bossbar_vulnerable.png");
    private static final String NAME_KEY = "entity.velvoto_emc.echobound_dragon";
    private static final String INFERNAL_KEY = "entity.velvoto_emc.infernal_crucible";
    private static final String DEEPBOUND_KEY = "entity.velvoto_emc.deepbound_warden";
    private static final String AETHERIC_KEY = "entity.velvoto_emc.aetheric_bulwark";
    /**
     * The 200-pixel frame is drawn 9 pixels left of and 5 pixels above the 182-pixel bar, leaving
     * 9 pixels of frame on each side.
     */
    private static final int BAR_WIDTH = 182;
    private static final int FRAME_WIDTH = 200;
    private static final int FRAME_HEIGHT = 16;

    private EchoboundBossBarEvents()
    {
    }

    @SubscribeEvent
    public static void render(CustomizeGuiOverlayEvent.BossEventProgress event)
    {
        LerpingBossEvent boss = event.getBossEvent();
        // A boss whose title is not translatable, such as a plain literal name, keeps the default
        // rendering.
        if (!(boss.m_18861_().m_214077_() instanceof TranslatableContents contents))
        {
            return;
        }
        String key = contents.m_237508_();
        if (INFERNAL_KEY.equals(key))
        {
            renderVanillaStyleBar(event, boss, 0xFFFFB34A, 0xFF180600, 0xFFD63000, 0xFFFF8A18, 0xFF441000);
            return;
        }
        if (DEEPBOUND_KEY.equals(key))
        {
            renderVanillaStyleBar(event, boss, 0xFF7DFFF0, 0xFF021015, 0xFF087F78, 0xFF35E1C3, 0xFF03483F);
            return;
        }
        if (AETHERIC_KEY.equals(key))
        {
            renderVanillaStyleBar(event, boss, 0xFFFF99FF, 0xFF14051C, 0xFF9E1BCE, 0xFFFF77FF, 0xFF520B6D);
            return;
        }
        if (!NAME_KEY.equals(key))
        {
            return;
        }

        // A BLUE bar colour counts as the protected state, which picks both the fill colours and
        // the frame texture.
        boolean protectedState = boss.m_18862_() == BossEvent.BossBarColor.BLUE;
        int phase = phase(boss.m_142717_());
        int x = event.getX();
        int y = event.getY();
        // Progress is scaled by 183 and clamped to 0..182 so that full progress reaches the full
        // width: 0.5 gives 91.5, truncated to 91 pixels, and 1.0 gives 183, clamped to 182.
        int fill = Math.max(0, Math.min(BAR_WIDTH, (int) (boss.m_142717_() * (BAR_WIDTH + 1))));
        GuiGraphics graphics = event.getGuiGraphics();

        // The 5-pixel dark background covers the whole width; the fill is drawn over it, with a
        // 1-pixel highlight row along the fill's top edge.
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + 5, 0xFF100B18);
        if (fill > 0)
        {
            int color = protectedState ? 0xFF087F9B : 0xFF65219A;
            int highlight = protectedState ? 0xFF23D5DB : 0xFFB14BE0;
            graphics.m_280509_(x, y, x + fill, y + 5, color);
            graphics.m_280509_(x, y, x + fill, y + 1, highlight);
        }
        // The frame's v offset is phase × 16 in a 200×64 sheet, so at or below 25% progress phase
        // 3 selects the bottom row at v = 48.
        graphics.m_280163_(
                protectedState ? PROTECTED : VULNERABLE,
                x - 9,
                y - 5,
                0.0F,
                phase * FRAME_HEIGHT,
                FRAME_WIDTH,
                FRAME_HEIGHT,
                FRAME_WIDTH,
                FRAME_HEIGHT * 4
        );
        Font font = Minecraft.m_91087_().f_91062_;
        // The title is centred on the screen width and drawn 9 pixels above the bar without
        // shadow.
        int titleX = event.getWindow().m_85445_() / 2 - font.m_92852_(boss.m_18861_()) / 2;
        graphics.m_280614_(font, boss.m_18861_(), titleX, y - 9, 0xFFFFFF, false);

        // Reserves 22 pixels before the next boss bar; cancelling keeps the default bar from
        // drawing too.
        event.setIncrement(22);
        event.setCanceled(true);
    }

    private static void renderVanillaStyleBar(CustomizeGuiOverlayEvent.BossEventProgress event, LerpingBossEvent boss,
                                              int nameColor, int bgDark, int fillMain, int fillTop, int notchColor)
    {
        // The bar is centred on the screen instead of using the event's x; the black rectangle
        // extends one pixel past the 4-pixel body on every side as a border.
        int smallWidth = 136;
        int x = event.getWindow().m_85445_() / 2 - smallWidth / 2;
        int y = event.getY();
        // Here progress scales by 136 with no extra pixel, so the bar fills completely only at
        // exactly 1.0; 0.999 gives 135.86, truncated to 135.
        int fill = Math.max(0, Math.min(smallWidth, (int) (boss.m_142717_() * smallWidth)));
        GuiGraphics graphics = event.getGuiGraphics();

        graphics.m_280509_(x - 1, y - 1, x + smallWidth + 1, y + 5, 0xFF000000);
        graphics.m_280509_(x, y, x + smallWidth, y + 4, bgDark);
        if (fill > 0)
        {
            graphics.m_280509_(x, y, x + fill, y + 4, fillMain);
            graphics.m_280509_(x, y, x + fill, y + 1, fillTop);
        }
        // Nine one-pixel notches at tenths of the width split the bar into ten segments; i = 1
        // gives 136/10 = 13, so the first notch sits at x + 13.
        for (int i = 1; i < 10; i++)
        {
            int sx = x + i * smallWidth / 10;
            graphics.m_280509_(sx, y, sx + 1, y + 4, notchColor);
        }

        drawBossTitle(event, boss, y, nameColor);
        // This narrower style reserves 17 pixels of spacing, against 22 for the framed dragon bar.
        event.setIncrement(17);
        event.setCanceled(true);
    }

    private static void drawBossTitle(CustomizeGuiOverlayEvent.BossEventProgress event, LerpingBossEvent boss, int y, int color)
    {
        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        int titleX = event.getWindow().m_85445_() / 2 - font.m_92852_(boss.m_18861_()) / 2;
        // Drawn 10 pixels above the bar with shadow, in the colour of the matched boss.
        graphics.m_280614_(font, boss.m_18861_(), titleX, y - 10, color, true);
    }

    /**
     * Maps progress to a frame row with strict comparisons: above 0.75 gives 0, above 0.5 gives 1,
     * above 0.25 gives 2, anything else 3, so exactly 0.5 gives row 2.
     */
    private static int phase(float progress)
    {
        if (progress > 0.75F)
        {
            return 0;
        }
        if (progress > 0.5F)
        {
            return 1;
        }
        if (progress > 0.25F)
        {
            return 2;
        }
        return 3;
    }

    @SubscribeEvent
    public static void shakeCamera(ViewportEvent.ComputeCameraAngles event)
    {
        // Zero or negative intensity leaves the camera angles untouched.
        float strength = EchoboundClientEffects.intensity(event.getCamera().m_90583_());
        if (strength <= 0.0F)
        {
            return;
        }
        // Dividing nanoTime by 13,000,000 advances the wave by one radian every 13 ms. The three
        // axes use different multipliers and a mix of sine and cosine so they drift out of step.
        // At strength 1.0, yaw peaks at ±2.4 degrees, pitch at ±2.0 and roll at ±1.35.
        double wave = System.nanoTime() / 13_000_000.0;
        event.setYaw(event.getYaw() + (float) Math.sin(wave) * 2.4F * strength);
        event.setPitch(event.getPitch() + (float) Math.cos(wave * 1.17) * 2.0F * strength);
        event.setRoll(event.getRoll() + (float) Math.sin(wave * 0.73) * 1.35F * strength);
    }
}
