// Stand-in for Minecraft's Advancement: its id and the names of its criteria, as read from its JSON file.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    final List<String> criteria;

    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
