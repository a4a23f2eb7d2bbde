// Stand-in for Minecraft's ModelPart: a baked part's pose and its named children (no cubes: the stand-in draws nothing).
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children, PartPose pose) {
        this.children = Map.copyOf(children);
        f_104200_ = pose.x();
        f_104201_ = pose.y();
        f_104202_ = pose.z();
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }
}
