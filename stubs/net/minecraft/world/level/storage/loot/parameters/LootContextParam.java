// Stand-in for Minecraft's LootContextParam: a named input to loot.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
