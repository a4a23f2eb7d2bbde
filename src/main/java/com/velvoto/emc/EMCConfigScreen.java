/*
 * Supplies the transport for AbstractEMCConfigScreen: sendServerUpdate wraps the EMC overrides,
 * value mode and policy overrides in a RequestUpdateEMCMessage and sends it to the server over
 * ModMessages.CHANNEL.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.EmcPolicyOverride;
import com.velvoto.emc.common.EmcValueMode;
import com.velvoto.emc.network.ModMessages;
import com.velvoto.emc.network.RequestUpdateEMCMessage;

import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

public class EMCConfigScreen extends AbstractEMCConfigScreen {
    public EMCConfigScreen(Screen parentScreen) {
        super(parentScreen);
    }

    @Override
    protected void sendServerUpdate(Map<ResourceLocation, Long> emcOverrides, EmcValueMode valueMode,
                                    Map<ResourceLocation, EmcPolicyOverride> policyOverrides) {
        // Every update from this screen carries the fixed true flag.
        ModMessages.CHANNEL.sendToServer(new RequestUpdateEMCMessage(emcOverrides, true, valueMode, policyOverrides));
    }
}
