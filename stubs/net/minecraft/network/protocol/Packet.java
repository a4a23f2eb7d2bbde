// Stand-in for Minecraft's Packet: a message to the other side (the stand-in sends none between machines).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
