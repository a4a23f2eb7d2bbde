package com.velvoto.emc;

/**
 * Marker for items that carry their CoreI tier internally; CoreTierData treats such items as
 * always having a tier.
 */
public interface CoreIIntegratedItem {
}
