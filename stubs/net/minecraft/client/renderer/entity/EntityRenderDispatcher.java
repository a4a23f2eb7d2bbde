// Stand-in for Minecraft's EntityRenderDispatcher: the model layers and the client's renderer for each entity type (the
// host makes them from the registered providers when it loads its resources; the stand-in as each is registered), and
// whether hitboxes are shown (F3+B); it draws an entity through its renderer at a place relative to the camera.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private boolean renderHitBoxes;

    public void registerLayer(ModelLayerLocation layer, LayerDefinition definition) {
        layers.put(layer, definition);
    }

    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context(layers)));
    }

    public boolean m_114377_() {
        return renderHitBoxes;
    }

    public void m_114473_(boolean renderHitBoxes) {
        this.renderHitBoxes = renderHitBoxes;
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) {
            return;
        }
        // Only the renderer draws here, unlike Minecraft, which also draws shadows, fire and, when
        // shown, hitboxes.
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }
}
