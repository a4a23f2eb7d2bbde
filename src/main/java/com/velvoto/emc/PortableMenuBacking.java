package com.velvoto.emc;

/**
 * A menu's backing store that lives in an item the player carries rather than in a placed block.
 */
public interface PortableMenuBacking {
    /** Returns the player-inventory slot that holds the backing item and stays locked while the menu is open. */
    int lockedPlayerSlot();

    /** Writes the backing contents back into the carried item. */
    void savePortableBacking();
}
