/*
 * Draws the animated contents of an alchemical hourglass block entity each frame: first a core
 * socket through CoreSocketRenderer, then a spinning clock item, then up to four fuel items chosen
 * by the installed core level. The block's active flag picks between two motions: idle bobbing
 * around fixed spots, or fast orbits around the block centre. Every fuel item goes through
 * renderFuel, which brackets its own pose changes and skips stacks flagged by m_41619_. All motion
 * is derived from the world's game time plus the partial tick, so no animation state is stored
 * between frames.
 */
package com.velvoto.emc.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velvoto.emc.AlchemicalHourglassBlock;
import com.velvoto.emc.AlchemicalHourglassBlockEntity;
import com.velvoto.emc.VelvotoEMC;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class AlchemicalHourglassRenderer implements BlockEntityRenderer<AlchemicalHourglassBlockEntity>
{
    /**
     * Built once and shared by every hourglass, since each frame draws the same clock item.
     */
    private static final ItemStack CLOCK_STACK = new ItemStack(Items.f_42524_);

    public AlchemicalHourglassRenderer(BlockEntityRendererProvider.Context context)
    {
    }

    @Override
    public void m_6922_(AlchemicalHourglassBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int combinedLight, int combinedOverlay)
    {
        // The socket is drawn before the null-world check below, so it still appears when the
        // block entity has no world.
        CoreSocketRenderer.renderSocket(
                blockEntity,
                blockEntity.getInstalledCoreLevel(),
                poseStack,
                buffer,
                combinedLight,
                combinedOverlay,
                0.08,
                0.16F
        );

        if (blockEntity.m_58904_() == null)
        {
            return;
        }

        long gameTime = blockEntity.m_58904_().m_46467_();
        // Adding partialTick to the whole-tick game time lets motion advance smoothly between
        // ticks instead of stepping once per tick.
        float renderTime = gameTime + partialTick;

        // The ACTIVE value from the block state is used when m_61138_ accepts that property;
        // otherwise isMachineEnabled() decides.
        boolean isActive = blockEntity.m_58900_().m_61138_(AlchemicalHourglassBlock.ACTIVE)
                ? blockEntity.m_58900_().m_61143_(AlchemicalHourglassBlock.ACTIVE)
                : blockEntity.isMachineEnabled();
        // A core level of 0 or below is treated as 1, so the base coal always shows; level 3 shows
        // coal, alchemical coal and mobius fuel, but not aeternalis.
        int coreLevel = Math.max(1, blockEntity.getInstalledCoreLevel());

        poseStack.m_85836_();
        // When idle the clock bobs between 0.47 and 0.53 with a period of about 126 ticks (2π /
        // 0.05); when active it holds still at 0.5.
        double clockTranslateY = isActive ? 0.5 : 0.5 + 0.03 * Math.sin(renderTime * 0.05);
        poseStack.m_85837_(0.5, clockTranslateY, 0.5);

        // Active clocks turn 4 units per tick, idle ones 1.2, so activation is visible as faster
        // spinning.
        float clockAngle = isActive ? renderTime * 4.0F : renderTime * 1.2F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(clockAngle));

        float baseClockScale = 0.35F;
        poseStack.m_85841_(baseClockScale, baseClockScale, baseClockScale);

        Minecraft.m_91087_().m_91291_().m_269128_(
                CLOCK_STACK,
                ItemDisplayContext.FIXED,
                combinedLight,
                combinedOverlay,
                poseStack,
                buffer,
                blockEntity.m_58904_(),
                0
        );
        poseStack.m_85849_();

        ItemStack baseCoal = new ItemStack(Items.f_42413_);
        // Tiers above the core level get ItemStack.f_41583_ instead of a fuel item; renderFuel
        // returns without drawing when m_41619_ is true for that stack.
        ItemStack tier2Fuel = (coreLevel >= 2) ? new ItemStack(VelvotoEMC.ALCHEMICAL_COAL.get()) : ItemStack.f_41583_;
        ItemStack tier3Fuel = (coreLevel >= 3) ? new ItemStack(VelvotoEMC.MOBIUS_FUEL.get()) : ItemStack.f_41583_;
        ItemStack tier4Fuel = (coreLevel >= 4) ? new ItemStack(VelvotoEMC.AETERNALIS_FUEL.get()) : ItemStack.f_41583_;

        double orbitRadius = 0.23;

        if (!isActive)
        {
            // Phases are 1.5 radians apart, so the four idle items bob out of step with an
            // amplitude of 0.04.
            double coalBob = 0.04 * Math.sin(renderTime * 0.06);
            double tier2Bob = 0.04 * Math.sin(renderTime * 0.06 + 1.5);
            double tier3Bob = 0.04 * Math.sin(renderTime * 0.06 + 3.0);
            double tier4Bob = 0.04 * Math.sin(renderTime * 0.06 + 4.5);

            renderFuel(baseCoal, 0.26, 0.5 + coalBob, 0.5, renderTime * 1.5F, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);
            renderFuel(tier2Fuel, 0.74, 0.5 + tier2Bob, 0.5, renderTime * 1.5F + 60f, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);
            renderFuel(tier3Fuel, 0.5, 0.5 + tier3Bob, 0.74, renderTime * 1.5F + 120f, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);
            renderFuel(tier4Fuel, 0.5, 0.74 + tier4Bob, 0.5, renderTime * 1.5F + 180f, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);
        }
        else
        {
            // At 0.12 radians per tick each orbit repeats in about 52 ticks, and the four items
            // start roughly a quarter turn apart (1.57, 3.14, 4.71).
            float orbitAngle = renderTime * 0.12F;

            // Each orbit keeps radius 0.23 but lies in a differently tilted plane: 0.5 and 0.866
            // split one sine term, and 0.707 splits one cosine term equally. At a1 = 0 the coal
            // sits at (0.73, 0.5, 0.5).
            float a1 = orbitAngle;
            double x1 = 0.5 + orbitRadius * Math.cos(a1);
            double y1 = 0.5 + orbitRadius * Math.sin(a1) * 0.5;
            double z1 = 0.5 + orbitRadius * Math.sin(a1) * 0.866;
            renderFuel(baseCoal, x1, y1, z1, renderTime * 5.0F, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);

            float a2 = orbitAngle + 1.57f;
            double x2 = 0.5 + orbitRadius * Math.cos(a2) * 0.707;
            double y2 = 0.5 + orbitRadius * Math.sin(a2);
            double z2 = 0.5 + orbitRadius * Math.cos(a2) * 0.707;
            renderFuel(tier2Fuel, x2, y2, z2, renderTime * 6.0F, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);

            float a3 = orbitAngle + 3.14f;
            double x3 = 0.5 + orbitRadius * Math.sin(a3) * 0.866;
            double y3 = 0.5 + orbitRadius * Math.cos(a3);
            double z3 = 0.5 + orbitRadius * Math.sin(a3) * 0.5;
            renderFuel(tier3Fuel, x3, y3, z3, renderTime * 7.0F, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);

            float a4 = orbitAngle + 4.71f;
            double x4 = 0.5 + orbitRadius * Math.sin(a4) * 0.5;
            double y4 = 0.5 + orbitRadius * Math.sin(a4) * 0.866;
            double z4 = 0.5 + orbitRadius * Math.cos(a4);
            renderFuel(tier4Fuel, x4, y4, z4, renderTime * 8.0F, poseStack, buffer, combinedLight, combinedOverlay, blockEntity);
        }
    }

    private void renderFuel(ItemStack stack, double x, double y, double z, float spin, PoseStack poseStack,
                            MultiBufferSource buffer, int light, int overlay, AlchemicalHourglassBlockEntity be)
    {
        // Returning before the pose changes below keeps the pose stack balanced for skipped tiers.
        if (stack.m_41619_())
        {
            return;
        }

        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        // The second rotation runs at half the spin, so the item tumbles on two axes.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(spin * 0.5F));
        // Fuel items are drawn at 0.24 scale, a bit smaller than the 0.35 clock.
        poseStack.m_85841_(0.24F, 0.24F, 0.24F);

        Minecraft.m_91087_().m_91291_().m_269128_(
                stack,
                ItemDisplayContext.FIXED,
                light,
                overlay,
                poseStack,
                buffer,
                be.m_58904_(),
                0
        );
        poseStack.m_85849_();
    }

    /**
     * Returns true for every block entity, without checking its state.
     */
    @Override
    public boolean m_5932_(AlchemicalHourglassBlockEntity blockEntity)
    {
        return true;
    }
}
