// Stand-in for Minecraft's RegistryAccess: a plain handle; the stand-in's registries are the global BuiltInRegistries.
package net.minecraft.core;

public class RegistryAccess {
}
