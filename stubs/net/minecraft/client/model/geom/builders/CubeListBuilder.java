// Stand-in for Minecraft's CubeListBuilder: a model part's boxes (the stand-in keeps none: it draws nothing).
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return this;
    }

    public CubeListBuilder m_171480_() {
        return this;
    }
}
