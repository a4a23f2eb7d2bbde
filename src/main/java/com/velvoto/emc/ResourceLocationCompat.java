/*
 * Builds a ResourceLocation in the "minecraft" namespace from the given path.
 */
package com.velvoto.emc;

import net.minecraft.resources.ResourceLocation;

public final class ResourceLocationCompat {
    private ResourceLocationCompat() {
    }

    public static ResourceLocation minecraft(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
