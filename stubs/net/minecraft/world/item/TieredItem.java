// Stand-in for Minecraft's TieredItem: an item of a tool tier.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's, the tier gives no enchantability or repair item.
 */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
        this.tier = tier;
    }

    public Tier m_43314_() {
        return tier;
    }
}
