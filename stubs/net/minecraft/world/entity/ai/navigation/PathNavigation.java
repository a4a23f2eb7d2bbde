// Stand-in for Minecraft's PathNavigation: a mob's path-finder; the stand-in has no path-finding, so a mob only keeps
// where it was asked to go.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 destination;

    public boolean m_26519_(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z);
        return true;
    }

    public boolean m_5624_(Entity target, double speed) {
        return m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speed);
    }

    public void m_26573_() {
        destination = null;
    }
}
