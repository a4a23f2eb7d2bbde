// Stand-in for Minecraft's MagmaCube: only as the type Velvoto EMC checks for (vanilla's slime base is left out; not a Monster).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class MagmaCube extends Mob {
    public MagmaCube(EntityType<? extends MagmaCube> type, Level level) {
        super(type, level);
    }
}
