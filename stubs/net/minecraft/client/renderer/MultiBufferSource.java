// Stand-in for Minecraft's MultiBufferSource: the buffers a frame is drawn into, one per render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** The client's buffers of a frame: each render type's vertices until endBatch draws them (the stand-in: empties them). */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, key -> new BufferBuilder());
        }

        public void m_109911_() {
            buffers.clear();
        }
    }
}
