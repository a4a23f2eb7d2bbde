/*
 * Computes an item's effective EMC policy from the value mode, hard-blacklist status, whether it
 * has an EMC value, and an optional server override. A fixed list of high-value vanilla ids loses
 * learning and materialization in balanced mode only. The override is then layered on top, with
 * rules that tie learning to materialization.
 */
package com.velvoto.emc.common;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class EmcPolicyProfile {
    /**
     * Insertion-ordered and unmodifiable, so callers of balancedRestrictedIds iterate it in listed
     * order but cannot change it.
     */
    private static final Set<String> BALANCED_RESTRICTED = Collections.unmodifiableSet(new LinkedHashSet<>(List.of(
            "minecraft:totem_of_undying",
            "minecraft:enchanted_golden_apple",
            "minecraft:elytra",
            "minecraft:dragon_egg",
            "minecraft:heavy_core",
            "minecraft:mace",
            "minecraft:ominous_trial_key",
            "minecraft:wither_skeleton_skull",
            "minecraft:nether_star")));

    private EmcPolicyProfile() {
    }

    public static Set<String> balancedRestrictedIds() {
        return BALANCED_RESTRICTED;
    }

    public static boolean isBalancedRestricted(String itemId) {
        return itemId != null && BALANCED_RESTRICTED.contains(itemId);
    }

    public static EmcItemPolicy resolve(
            EmcValueMode mode,
            String itemId,
            boolean hardBlacklisted,
            boolean hasEmc,
            EmcPolicyOverride override) {
        // The order matters: an item with no EMC is disabled even in the mod's own namespace. Mod
        // items skip the hard blacklist and any override.
        if (!hasEmc) {
            return EmcItemPolicy.disabled("No EMC value");
        }
        if (itemId != null && itemId.startsWith("velvoto_emc:")) {
            return EmcItemPolicy.permissive("Velvoto EMC item");
        }
        if (hardBlacklisted) {
            return EmcItemPolicy.disabled("Hard blacklist");
        }

        boolean balanced = mode == EmcValueMode.BALANCED;
        boolean restricted = balanced && isBalancedRestricted(itemId);
        boolean burnable = true;
        boolean learnable = !restricted;
        boolean materializable = !restricted;
        String source = restricted ? "Balanced restriction" : mode.displayName() + " profile";

        // A null override behaves as all-inherit.
        EmcPolicyOverride effectiveOverride = override == null ? EmcPolicyOverride.inherit() : override;
        burnable = effectiveOverride.resolveBurnable(burnable);
        learnable = effectiveOverride.resolveLearnable(learnable);
        materializable = effectiveOverride.resolveMaterializable(materializable);
        // An explicit ALLOW for materialization, with learnable left at INHERIT, forces learning
        // on. A balanced-restricted item that is allowed to materialize therefore also becomes
        // learnable.
        if (materializable
                && effectiveOverride.materializableState() == EmcPolicyOverride.ALLOW
                && effectiveOverride.learnableState() == EmcPolicyOverride.INHERIT) {
            learnable = true;
        }
        // Learning is never kept without materialization, and visible needs both. An override with
        // DENY materialize and ALLOW learn still gives learnable false.
        if (!materializable) {
            learnable = false;
        }
        boolean visible = learnable && materializable;
        // Any flag that is not INHERIT replaces the label, including the balanced restriction
        // label.
        if (!effectiveOverride.isInherited()) {
            source = "Server override";
        }
        return new EmcItemPolicy(burnable, learnable, materializable, visible, source);
    }
}
