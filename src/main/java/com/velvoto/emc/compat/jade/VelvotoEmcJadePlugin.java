/*
 * Connects one shared provider instance to Jade twice: the common registration makes it a data
 * provider for every block entity, and the client registration makes it a tooltip component for
 * every block.
 */
package com.velvoto.emc.compat.jade;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class VelvotoEmcJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(VelvotoUniversalJadeProvider.INSTANCE, BlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(VelvotoUniversalJadeProvider.INSTANCE, Block.class);
    }
}
