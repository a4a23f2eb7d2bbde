/*
 * Builds Jade tooltips for the mod's blocks in two steps that share one tag. appendServerData
 * copies the looked-at block's core tier, stored EMC and furnace slot contents into that tag under
 * fixed keys. appendTooltip turns those keys back into lines. These lines are a core name, a
 * grouped EMC count and an input, fuel and output item row. The enum's single constant serves both
 * roles under one UID.
 */
package com.velvoto.emc.compat.jade;

import com.velvoto.emc.AbstractResonantFurnaceBlockEntity;
import com.velvoto.emc.AlchemicalAnvilBlock;
import com.velvoto.emc.AlchemicalHourglassBlockEntity;
import com.velvoto.emc.AuraNodeBlockEntity;
import com.velvoto.emc.CoreAuraMachineBlockEntity;
import com.velvoto.emc.ResonanceJukeboxBlockEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElementHelper;

public enum VelvotoUniversalJadeProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    /**
     * The same UID must be used when registering this provider for the server-data role and the
     * component role, so the two halves are matched up.
     */
    private static final ResourceLocation UID = new ResourceLocation("velvoto_emc", "universal");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public void appendServerData(CompoundTag tag, BlockAccessor accessor) {
        BlockEntity be = accessor.getBlockEntity();

        // Only the first matching block entity type in this chain writes its keys. Every branch
        // sets CoreLevel, and only the hourglass and the core aura machine add EMC.
        if (be instanceof AbstractResonantFurnaceBlockEntity furnace) {
            tag.m_128405_("CoreLevel", furnace.getCoreTierLevel());
            // Slots 0, 1 and 2 are read as input, fuel and output. The tooltip reads the keys back
            // under the same names.
            ItemStack input = furnace.m_8020_(0);
            ItemStack fuel = furnace.m_8020_(1);
            ItemStack output = furnace.m_8020_(2);
            // An empty slot writes no key, so on the tooltip side a missing key simply means that
            // slot is empty.
            if (!input.m_41619_()) tag.m_128365_("Input", input.m_41739_(new CompoundTag()));
            if (!fuel.m_41619_()) tag.m_128365_("Fuel", fuel.m_41739_(new CompoundTag()));
            if (!output.m_41619_()) tag.m_128365_("Output", output.m_41739_(new CompoundTag()));
            tag.m_128405_("CookTime", furnace.getCookingProgress());
            tag.m_128405_("CookTimeTotal", furnace.getCookingTotalTime());
            tag.m_128379_("IsLit", furnace.isVisuallyLit());
        } else if (be instanceof AlchemicalHourglassBlockEntity hourglass) {
            tag.m_128405_("CoreLevel", hourglass.getInstalledCoreLevel());
            tag.m_128356_("EMC", hourglass.getEMC());
        } else if (be instanceof ResonanceJukeboxBlockEntity jukebox) {
            tag.m_128405_("CoreLevel", jukebox.getCoreTierLevel());
        } else if (be instanceof CoreAuraMachineBlockEntity machine) {
            tag.m_128405_("CoreLevel", machine.getCoreTierLevel());
            tag.m_128356_("EMC", machine.getStoredEmc());
        } else if (be instanceof AuraNodeBlockEntity spire) {
            tag.m_128405_("CoreLevel", spire.getTier());
        }

        // Anvils carry their tier in the block's description id
        if (!tag.m_128441_("CoreLevel") && accessor.getBlock() instanceof AlchemicalAnvilBlock) {
            String blockId = accessor.getBlock().m_7705_();
            // Order matters: "iii" contains "ii", so an id ending in "_iii" would get tier 2 if
            // "ii" were tested first. Any other id falls through to tier 1.
            if (blockId.contains("iv")) tag.m_128405_("CoreLevel", 4);
            else if (blockId.contains("iii")) tag.m_128405_("CoreLevel", 3);
            else if (blockId.contains("ii")) tag.m_128405_("CoreLevel", 2);
            else tag.m_128405_("CoreLevel", 1);
        }
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag tag = accessor.getServerData();
        // Jade asks the server only for block entities: a block without one (the anvils) reads its tier here
        if (accessor.getBlockEntity() == null) appendServerData(tag, accessor);

        if (tag.m_128441_("CoreLevel")) {
            int coreLevel = tag.m_128451_("CoreLevel");
            // Tier 1 and any other value, including a missing or zero level, show as the tier 1
            // core.
            String coreName = switch (coreLevel) {
                case 2 -> "Infernal Core II";
                case 3 -> "End Core III";
                case 4 -> "Echoing Core IV";
                default -> "Overworld Core I";
            };
            tooltip.add(Component.m_237113_("§dCore: " + coreName));
        }

        if (tag.m_128441_("EMC")) {
            long emc = tag.m_128454_("EMC");
            // The "%,d" pattern adds grouping separators in the default locale, so 1234567 prints
            // as 1,234,567.
            tooltip.add(Component.m_237113_("§eEMC: " + String.format("%,d", emc)));
        }

        if (tag.m_128441_("Input") || tag.m_128441_("Fuel") || tag.m_128441_("Output")) {
            ItemStack input = tag.m_128441_("Input") ? ItemStack.m_41712_(tag.m_128469_("Input")) : ItemStack.f_41583_;
            ItemStack fuel = tag.m_128441_("Fuel") ? ItemStack.m_41712_(tag.m_128469_("Fuel")) : ItemStack.f_41583_;
            ItemStack output = tag.m_128441_("Output") ? ItemStack.m_41712_(tag.m_128469_("Output")) : ItemStack.f_41583_;

            if (!input.m_41619_() || !fuel.m_41619_() || !output.m_41619_()) {
                // The input item starts a new tooltip line. Without an input, an empty component
                // starts the line so that the fuel and the arrow can be appended to it.
                if (!input.m_41619_()) tooltip.add(IElementHelper.get().item(input));
                else tooltip.add(Component.m_237119_());
                if (!fuel.m_41619_()) tooltip.append(IElementHelper.get().item(fuel));
                // The arrow appears whenever any of the three stacks is present, with the output
                // placed to its right.
                tooltip.append(IElementHelper.get().text(Component.m_237113_(" → ")));
                if (!output.m_41619_()) tooltip.append(IElementHelper.get().item(output));
            }
        }
    }
}
