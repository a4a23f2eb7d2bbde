// Stand-in for Minecraft's Cod: only as the type Velvoto EMC checks for.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Cod extends Mob {
    public Cod(EntityType<? extends Cod> type, Level level) {
        super(type, level);
    }
}
