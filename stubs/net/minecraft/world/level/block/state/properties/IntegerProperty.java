// Stand-in for Minecraft's IntegerProperty: a block-state property of the whole numbers from a minimum to a maximum.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, int min, int max) {
        // No range check; Minecraft rejects a negative min or a max not above min.
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    public static IntegerProperty m_61631_(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }
}
