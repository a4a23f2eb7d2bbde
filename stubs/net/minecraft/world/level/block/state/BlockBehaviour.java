// Stand-in for Minecraft's BlockBehaviour and its Properties: only the members Velvoto EMC calls.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    private final boolean hasCollision;
    final float destroyTime;
    final boolean requiresCorrectToolForDrops;

    protected BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.destroyTime = properties.destroyTime;
        this.requiresCorrectToolForDrops = properties.requiresCorrectToolForDrops;
    }

    public float destroyTime() {
        return destroyTime;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    public static class Properties {
        boolean hasCollision = true;
        float destroyTime;
        boolean requiresCorrectToolForDrops;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties m_60999_() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }
    }
}
