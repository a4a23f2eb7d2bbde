/*
 * Tri-state override for an item's burnable, learnable and materializable permissions, where each
 * flag is INHERIT, DENY or ALLOW. Any other int passed to the constructor becomes INHERIT, so
 * stored states stay within those three values. No method changes a field after construction: the
 * with methods return new instances. The resolve methods merge a stored state with an inherited
 * default, which lets a caller layer a server override over a profile's policy.
 */
package com.velvoto.emc.common;

import java.util.Objects;

public final class EmcPolicyOverride {
    /**
     * These values are what the fields store and what the state accessors return; equals and
     * hashCode compare only the three states.
     */
    public static final int INHERIT = -1;
    public static final int DENY = 0;
    public static final int ALLOW = 1;

    private int burnable;
    private int learnable;
    private int materializable;

    public EmcPolicyOverride() {
        this(INHERIT, INHERIT, INHERIT);
    }

    public EmcPolicyOverride(int burnable, int learnable, int materializable) {
        this.burnable = normalize(burnable);
        this.learnable = normalize(learnable);
        this.materializable = normalize(materializable);
    }

    public static EmcPolicyOverride inherit() {
        return new EmcPolicyOverride();
    }

    /**
     * Only materialization is set; burnable and learnable stay INHERIT.
     */
    public static EmcPolicyOverride materialization(boolean allowed) {
        return new EmcPolicyOverride(INHERIT, INHERIT, allowed ? ALLOW : DENY);
    }

    public static EmcPolicyOverride blockAll() {
        return new EmcPolicyOverride(DENY, DENY, DENY);
    }

    public static EmcPolicyOverride allowAll() {
        return new EmcPolicyOverride(ALLOW, ALLOW, ALLOW);
    }

    public int burnableState() {
        return burnable;
    }

    public int learnableState() {
        return learnable;
    }

    public int materializableState() {
        return materializable;
    }

    /**
     * True only when all three flags defer. EmcPolicyProfile uses this to decide whether to label
     * the result as a server override.
     */
    public boolean isInherited() {
        return burnable == INHERIT
                && learnable == INHERIT
                && materializable == INHERIT;
    }

    public EmcPolicyOverride withBurnable(int state) {
        return new EmcPolicyOverride(state, learnable, materializable);
    }

    public EmcPolicyOverride withLearnable(int state) {
        return new EmcPolicyOverride(burnable, state, materializable);
    }

    public EmcPolicyOverride withMaterializable(int state) {
        return new EmcPolicyOverride(burnable, learnable, state);
    }

    public boolean resolveBurnable(boolean inherited) {
        return resolve(burnable, inherited);
    }

    public boolean resolveLearnable(boolean inherited) {
        return resolve(learnable, inherited);
    }

    public boolean resolveMaterializable(boolean inherited) {
        return resolve(materializable, inherited);
    }

    /**
     * For example, resolve(DENY, true) gives false, resolve(INHERIT, true) gives true and
     * resolve(ALLOW, false) gives true.
     */
    private static boolean resolve(int state, boolean inherited) {
        return state == INHERIT ? inherited : state == ALLOW;
    }

    /**
     * For example, normalize(5) and normalize(-7) both give INHERIT, so an out-of-range value acts
     * as "no override".
     */
    private static int normalize(int state) {
        return state == DENY || state == ALLOW ? state : INHERIT;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmcPolicyOverride other)) {
            return false;
        }
        return burnable == other.burnable
                && learnable == other.learnable
                && materializable == other.materializable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(burnable, learnable, materializable);
    }
}
