// Stand-in for Minecraft's LookControl: turns a mob's gaze; the stand-in turns it at once.
package net.minecraft.world.entity.ai.control;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24960_(Entity target, float maxYawChange, float maxPitchChange) {
        mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
    }
}
