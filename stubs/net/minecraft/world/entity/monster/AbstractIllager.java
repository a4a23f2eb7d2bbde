// Stand-in for Minecraft's AbstractIllager: the illagers' common base; only as the type Velvoto EMC checks for (vanilla's raider base is left out).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractIllager extends Monster {
    protected AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
    }
}
