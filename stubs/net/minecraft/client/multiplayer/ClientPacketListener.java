// Stand-in for Minecraft's ClientPacketListener: the client's connection to a server, there while it is in a world
// (the stand-in's channels deliver the messages themselves).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
