// Stand-in for Minecraft's MultiBufferSource: the buffers a frame is drawn into (the stand-in draws nothing).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
