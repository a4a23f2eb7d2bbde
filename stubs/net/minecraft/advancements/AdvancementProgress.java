// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player still lacks.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(Advancement advancement) {
        this.remaining = new LinkedHashSet<>(advancement.criteria);
    }

    /** isDone: every criterion is granted. */
    public boolean m_8193_() {
        return remaining.isEmpty();
    }

    /** getRemainingCriteria: a copy, so that a caller may grant while iterating. */
    public Iterable<String> m_8219_() {
        return List.copyOf(remaining);
    }

    /** grantProgress: true when the criterion was not granted yet. */
    public boolean m_8196_(String criterion) {
        return remaining.remove(criterion);
    }
}
