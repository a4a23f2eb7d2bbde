// Stand-in for Minecraft's Evoker: only as the type Velvoto EMC checks for (vanilla's spellcaster base is left out).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Evoker extends AbstractIllager {
    public Evoker(EntityType<? extends Evoker> type, Level level) {
        super(type, level);
    }
}
