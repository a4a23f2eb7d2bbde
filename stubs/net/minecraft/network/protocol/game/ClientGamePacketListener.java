// Stand-in for Minecraft's ClientGamePacketListener: the client side of the game connection, as packets name it.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
