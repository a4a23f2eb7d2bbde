// Stand-in for Minecraft's LevelRenderer: only its line-box helper, which draws a box's twelve edges as line vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;
import org.joml.Matrix4f;

public class LevelRenderer {
    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        double[][] sides = {{box.f_82288_, box.f_82291_}, {box.f_82289_, box.f_82292_}, {box.f_82290_, box.f_82293_}};
        for (int corner = 0; corner < 8; corner++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((corner >> axis & 1) == 0) {
                    for (int end : new int[] {corner, corner | 1 << axis}) {
                        // Minecraft also gives each line vertex a normal; this stub writes only
                        // position and colour.
                        consumer.m_252986_(pose, (float) sides[0][end & 1], (float) sides[1][end >> 1 & 1], (float) sides[2][end >> 2 & 1])
                                .m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255)).m_5752_();
                    }
                }
            }
        }
    }
}
