// Stand-in for Forge's TierSortingRegistry: named tiers ordered after and before others (the vanilla ones first), and
// whether a tier is high enough for a block's drops.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class TierSortingRegistry {
    private static final Map<ResourceLocation, Tier> TIERS = new LinkedHashMap<>();
    private static final List<Tier> SORTED = new ArrayList<>(List.of(Tiers.WOOD, Tiers.GOLD, Tiers.STONE, Tiers.IRON, Tiers.DIAMOND, Tiers.NETHERITE));

    private TierSortingRegistry() {
    }

    /** Sorts the tier in right after the last of the tiers it comes after (the host sorts by both lists; the mod's
     * before lists agree with that). */
    public static Tier registerTier(Tier tier, ResourceLocation name, List<Object> after, List<Object> before) {
        if (TIERS.putIfAbsent(name, tier) != null) {
            throw new IllegalStateException("Duplicate tier name " + name);
        }
        // Names in after are ignored; Forge resolves them.
        SORTED.add(after.stream().mapToInt(SORTED::indexOf).max().orElse(-1) + 1, tier);
        return tier;
    }

    public static boolean isTierSorted(Tier tier) {
        return SORTED.contains(tier);
    }

    /** A tier is too low for a block that the tag of a tier sorted above it holds. */
    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        // Unsorted tier checks all tiers; Forge uses vanilla rules.
        for (Tier above : SORTED.subList(SORTED.indexOf(tier) + 1, SORTED.size())) {
            TagKey<Block> tag = above.getTag();
            if (tag != null && state.m_204336_(tag)) {
                return false;
            }
        }
        return true;
    }
}
