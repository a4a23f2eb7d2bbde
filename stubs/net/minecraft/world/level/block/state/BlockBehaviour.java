// Stand-in for Minecraft's BlockBehaviour and its Properties: only the members Velvoto EMC calls.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    private final boolean hasCollision;

    protected BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    public static class Properties {
        boolean hasCollision = true;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }
    }
}
