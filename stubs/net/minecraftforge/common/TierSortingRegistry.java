// Stand-in for Forge's TierSortingRegistry: named tiers ordered after and before others.
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;

public final class TierSortingRegistry {
    private static final Map<ResourceLocation, Tier> TIERS = new LinkedHashMap<>();

    private TierSortingRegistry() {
    }

    public static Tier registerTier(Tier tier, ResourceLocation name, List<Object> after, List<Object> before) {
        if (TIERS.putIfAbsent(name, tier) != null) {
            throw new IllegalStateException("Duplicate tier name " + name);
        }
        return tier;
    }
}
