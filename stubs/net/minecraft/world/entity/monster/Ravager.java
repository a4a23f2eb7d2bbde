// Stand-in for Minecraft's Ravager: only as the type Velvoto EMC checks for (vanilla's raider base is left out).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Ravager extends Monster {
    public Ravager(EntityType<? extends Ravager> type, Level level) {
        super(type, level);
    }
}
