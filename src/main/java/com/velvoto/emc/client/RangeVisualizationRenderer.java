/*
 * Draws a tier-coloured outline box around a block's area of effect. render looks up the level at
 * the given position and passes its block entity and block to resolve. resolve turns them into a
 * radius and tier from the matching profile class, or returns null. The box is then shifted into
 * camera-relative space and drawn through the line render type with the colour chosen by color.
 */
package com.velvoto.emc.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.velvoto.emc.AlchemicalHourglassBlockEntity;
import com.velvoto.emc.AuraNodeBlockEntity;
import com.velvoto.emc.CoreAuraMachineBlockEntity;
import com.velvoto.emc.VelvotoEMC;
import com.velvoto.emc.common.AuraNodeProfile;
import com.velvoto.emc.common.CondensedCoreGeneratorProfile;
import com.velvoto.emc.common.CoreAuraMachineProfile;
import com.velvoto.emc.common.HourglassProfile;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class RangeVisualizationRenderer {
    private RangeVisualizationRenderer() {
    }

    public static void render(PoseStack poseStack, MultiBufferSource buffers, Camera camera, BlockPos pos) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Nothing is drawn without a loaded level, or while the flag read from
        // minecraft.m_91290_() is false.
        if (minecraft.f_91073_ == null || !minecraft.m_91290_().m_114377_()) {
            return;
        }

        RangeInfo info = resolve(minecraft.f_91073_.m_7702_(pos), minecraft.f_91073_.m_8055_(pos).m_60734_());
        // A null result means the block has no range, and a radius of zero or less would give an
        // empty or inverted box, so both cases return early.
        if (info == null || info.radius <= 0) {
            return;
        }

        Vec3 cameraPos = camera.m_90583_();
        // The box spans radius blocks on each side of the block plus the block itself: radius 3 at
        // x = 10 gives x from 7 to 14, seven blocks wide. Subtracting the camera position makes
        // the coordinates relative to the camera.
        AABB area = new AABB(
                pos.m_123341_() - info.radius, pos.m_123342_() - info.radius, pos.m_123343_() - info.radius,
                pos.m_123341_() + info.radius + 1.0D, pos.m_123342_() + info.radius + 1.0D, pos.m_123343_() + info.radius + 1.0D)
                .m_82386_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        float[] color = color(info.tier);
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        poseStack.m_85836_();
        LevelRenderer.m_109646_(poseStack, lines, area, color[0], color[1], color[2], 0.85F);
        poseStack.m_85849_();
    }

    /**
     * Block entity types are tested in a fixed order and the first match decides. Condensed core
     * blocks are then recognised by their block alone.
     */
    private static RangeInfo resolve(BlockEntity blockEntity, Block block) {
        if (blockEntity instanceof AlchemicalHourglassBlockEntity hourglass) {
            int core = hourglass.getInstalledCoreLevel();
            return new RangeInfo(HourglassProfile.radius(core), core);
        }
        if (blockEntity instanceof CoreAuraMachineBlockEntity aura) {
            int core = aura.getCoreTierLevel();
            return new RangeInfo(CoreAuraMachineProfile.range(aura.getMachineKind(), core), core);
        }
        if (blockEntity instanceof AuraNodeBlockEntity node) {
            int tier = node.getTier();
            return new RangeInfo(AuraNodeProfile.outputRadius(tier), tier);
        }
        int generatorTier = generatorTier(block);
        if (generatorTier > 0) {
            return new RangeInfo(CondensedCoreGeneratorProfile.radius(generatorTier), generatorTier);
        }
        return null;
    }

    /**
     * Returns 0 for any block that is not one of the four condensed core blocks, and resolve reads
     * 0 as meaning no generator.
     */
    private static int generatorTier(Block block) {
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_I.get()) return 1;
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_II.get()) return 2;
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_III.get()) return 3;
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_IV.get()) return 4;
        return 0;
    }

    private static float[] color(int tier) {
        // The tier is clamped to 0..4, so tier 7 uses the tier 4 colour, and tier 0 or below uses
        // the grey default.
        return switch (Math.max(0, Math.min(4, tier))) {
            case 1 -> new float[]{0.30F, 0.95F, 0.42F};
            case 2 -> new float[]{1.00F, 0.30F, 0.08F};
            case 3 -> new float[]{0.78F, 0.30F, 1.00F};
            case 4 -> new float[]{0.08F, 0.90F, 1.00F};
            default -> new float[]{0.85F, 0.85F, 0.85F};
        };
    }

    /**
     * radius is in blocks around the source block, and tier only selects the outline colour.
     */
    private record RangeInfo(int radius, int tier) {
    }
}
