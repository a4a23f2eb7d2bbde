/*
 * Exposes the Forge capability handle for PlayerEMC data and registers the PlayerEMC type when the
 * capabilities registration event is delivered. The handle only becomes usable after that
 * registration has run.
 */
package com.velvoto.emc.capability;

import com.velvoto.emc.PlayerEMC;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;

public class PlayerEMCCapability
{
    public static final Capability<PlayerEMC> PLAYER_EMC_CAP = CapabilityManager.get(new CapabilityToken<PlayerEMC>() {});

    public static void register(RegisterCapabilitiesEvent event)
    {
        event.register(PlayerEMC.class);
    }
}
