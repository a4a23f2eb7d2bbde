// Stand-in for Minecraft's MoveControl: where a mob wants to move (the stand-in has no AI to move it there).
package net.minecraft.world.entity.ai.control;

public class MoveControl {
    private boolean hasWanted;

    public void m_6849_(double x, double y, double z, double speed) {
        hasWanted = true;
    }

    public boolean m_24995_() {
        return hasWanted;
    }
}
