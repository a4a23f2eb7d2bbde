/*
 * Contract for a core aura machine's block-side object, adding kind, tier, effect and run state to
 * Container and ResonantMachine; its default hooks forward menu open and close to m_5856_ and
 * m_5785_.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreAuraMachineProfile;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

public interface CoreAuraMachineAccess extends Container, ResonantMachine {
    CoreAuraMachineProfile.Kind getMachineKind();

    int getCoreTierLevel();

    int getSelectedEffect();

    void setSelectedEffect(int selectedEffect);

    boolean isRunning();

    boolean m_6542_(Player player);

    default void onMenuOpened(Player player) {
        m_5856_(player);
    }

    default void onMenuClosed(Player player) {
        m_5785_(player);
    }

    /**
     * -1 matches no player inventory index, so the menu builds every player slot as a normal Slot.
     */
    default int lockedPlayerSlot() {
        return -1;
    }
}
