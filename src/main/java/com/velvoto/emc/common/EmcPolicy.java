/*
 * Enumerates the charging schemes an EMC-powered item can follow.
 */
package com.velvoto.emc.common;

public enum EmcPolicy {
    PASSIVE_UPGRADE,
    DURABILITY_REPAIR,
    PER_USE,
    PER_SECOND,
    PER_ACTION,
    PREPAID_PLACEMENT,
    LOCAL_BUFFER_MACHINE,
    DAMAGE_SCALED,
    DISTANCE_SCALED
}
