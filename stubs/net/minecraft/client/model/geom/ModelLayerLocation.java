// Stand-in for Minecraft's ModelLayerLocation: the name of a model layer, a model and its layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
