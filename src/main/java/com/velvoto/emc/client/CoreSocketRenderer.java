/*
 * Draws four small core item stacks above supported block entities, one near each top corner,
 * chosen by the core tier the block entity reports. The instance render entry reads the tier from
 * whichever of five block entity types it gets, draws nothing for tier 0 or below, and passes a
 * type-based height and a fixed size to renderSocket. renderSocket is public and static, so it can
 * be called without an instance and with any height and scale. It skips resonant furnaces and
 * resonance jukeboxes itself, so those two types draw nothing through this path even though a tier
 * is read for them.
 */
package com.velvoto.emc.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velvoto.emc.AbstractResonantFurnaceBlockEntity;
import com.velvoto.emc.AlchemicalHourglassBlockEntity;
import com.velvoto.emc.CoreAuraMachineBlockEntity;
import com.velvoto.emc.CoreTierData;
import com.velvoto.emc.DeepboundEnderChestBlockEntity;
import com.velvoto.emc.ResonanceJukeboxBlockEntity;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class CoreSocketRenderer<T extends BlockEntity> implements BlockEntityRenderer<T>
{
    /**
     * Heights are measured in block units from the block's origin; the deepbound ender chest uses
     * the lower compact height and the smaller corner offset.
     */
    private static final double DEFAULT_HEIGHT_BLOCK_UNITS = 1.0125;
    private static final double COMPACT_HEIGHT_BLOCK_UNITS = 0.91;
    private static final float DEFAULT_SIZE_BLOCK_UNITS = 0.22F;
    private static final double DEFAULT_SOCKET_OFFSET = 0.39;
    private static final double COMPACT_SOCKET_OFFSET = 0.35;
    /**
     * Multiplied into the caller's scale, so the default path draws each core at 0.22 × 0.55 =
     * 0.121.
     */
    private static final float CORE_SCALE = 0.55F;

    /**
     * The provider context is ignored and no state is kept per instance.
     */
    public CoreSocketRenderer(BlockEntityRendererProvider.Context context)
    {
    }

    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay)
    {
        // Block entities of unlisted types resolve to tier 0 and are skipped here.
        int coreTier = resolveCoreTier(blockEntity);
        if (coreTier <= 0)
        {
            return;
        }

        renderSocket(
                blockEntity,
                coreTier,
                poseStack,
                buffer,
                packedLight,
                packedOverlay,
                resolveHeight(blockEntity),
                DEFAULT_SIZE_BLOCK_UNITS
        );
    }

    public static void renderSocket(BlockEntity blockEntity, int coreTier, PoseStack poseStack,
                                    MultiBufferSource buffer, int packedLight, int packedOverlay,
                                    double y, float scale)
    {
        // Guards the public static entry, which callers can reach directly with a null block
        // entity or a non-positive tier.
        if (blockEntity == null || coreTier <= 0)
        {
            return;
        }

        // These two types are excluded at this point whatever tier they report.
        if (blockEntity instanceof AbstractResonantFurnaceBlockEntity
                || blockEntity instanceof ResonanceJukeboxBlockEntity)
        {
            return;
        }

        WirelessCoreTier tier = WirelessCoreTier.byLevel(coreTier);
        ItemStack core = CoreTierData.createCoreStack(tier);
        float coreScale = scale * CORE_SCALE;
        // Corner positions are 0.5 ± offset: the default gives x and z of 0.11 and 0.89, the ender
        // chest 0.15 and 0.85.
        double sideOffset = blockEntity instanceof DeepboundEnderChestBlockEntity
                ? COMPACT_SOCKET_OFFSET
                : DEFAULT_SOCKET_OFFSET;
        double[] offsets = {-sideOffset, sideOffset};

        // Two offsets in a nested loop give all four (x, z) combinations, so exactly four cores
        // are drawn per call.
        for (double offsetX : offsets)
        {
            for (double offsetZ : offsets)
            {
                poseStack.m_85836_();
                // Adding 0.5 centres the offsets on the middle of the block.
                poseStack.m_85837_(0.5 + offsetX, y, 0.5 + offsetZ);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                poseStack.m_85841_(coreScale, coreScale, coreScale);
                renderCore(core, tier, blockEntity, poseStack, buffer, packedLight, packedOverlay);
                poseStack.m_85849_();
            }
        }
    }

    private static void renderCore(ItemStack core, WirelessCoreTier tier, BlockEntity blockEntity,
                                   PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay)
    {
        // Uses the FIXED display context and the block entity's level, passing the tier's level as
        // the last argument; renderSocket has already rejected a null block entity.
        Minecraft.m_91087_().m_91291_().m_269128_(
                core,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                buffer,
                blockEntity.m_58904_(),
                tier.level()
        );
    }

    /**
     * Each supported type exposes its tier through its own getter; for the ender chest a tier
     * object is returned and its level read.
     */
    private static int resolveCoreTier(BlockEntity blockEntity)
    {
        if (blockEntity instanceof AbstractResonantFurnaceBlockEntity furnace)
        {
            return furnace.getCoreTierLevel();
        }
        if (blockEntity instanceof DeepboundEnderChestBlockEntity chest)
        {
            return chest.getCoreTier().level();
        }
        if (blockEntity instanceof CoreAuraMachineBlockEntity machine)
        {
            return machine.getCoreTierLevel();
        }
        if (blockEntity instanceof ResonanceJukeboxBlockEntity jukebox)
        {
            return jukebox.getCoreTierLevel();
        }
        if (blockEntity instanceof AlchemicalHourglassBlockEntity hourglass)
        {
            return hourglass.getInstalledCoreLevel();
        }
        return 0;
    }

    private static double resolveHeight(BlockEntity blockEntity)
    {
        return blockEntity instanceof DeepboundEnderChestBlockEntity
                ? COMPACT_HEIGHT_BLOCK_UNITS
                : DEFAULT_HEIGHT_BLOCK_UNITS;
    }
}
