// Stand-in for Minecraft's Options: the client's key mappings, vanilla's (only those the stand-in acts on) and the ones
// mods register.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92089_));
}
