// Stand-in for Minecraft's PlayerAdvancements: one player's progress in each advancement (the server keeps it by UUID).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        // No rewards or announcement, unlike Minecraft's.
        return m_135996_(advancement).m_8196_(criterion);
    }
}
