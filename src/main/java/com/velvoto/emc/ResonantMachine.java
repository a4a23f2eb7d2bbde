/*
 * Contract for a machine with a bounded EMC buffer and an on/off switch.
 */
package com.velvoto.emc;

public interface ResonantMachine {
    long getStoredEmc();

    long getMaxStoredEmc();

    long addEmc(long amount);

    boolean isMachineEnabled();

    void setMachineEnabled(boolean enabled);
}
