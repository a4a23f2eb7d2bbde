// Stand-in for Minecraft's TieredItem: an item of a tool tier.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.m_41487_(1));
        this.tier = tier;
    }

    public Tier m_43314_() {
        return tier;
    }

    @Override
    public boolean m_41465_() {
        return tier.m_6609_() > 0;
    }
}
