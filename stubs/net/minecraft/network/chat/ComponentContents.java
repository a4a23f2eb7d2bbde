// Stand-in for Minecraft's ComponentContents: what a chat component holds, literal or translatable text.
package net.minecraft.network.chat;

public interface ComponentContents {
}
