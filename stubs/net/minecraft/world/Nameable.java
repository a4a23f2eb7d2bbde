// Stand-in for Minecraft's Nameable: a thing that may carry a custom name.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    default Component m_7770_() {
        return null;
    }

    default boolean m_8077_() {
        return m_7770_() != null;
    }
}
