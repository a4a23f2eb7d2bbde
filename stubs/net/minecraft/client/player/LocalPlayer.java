// Stand-in for Minecraft's LocalPlayer: the client's own player; its permission level is the one its server gives it.
// The host copies the player's equipment, the item in use and gliding to its client; the stand-in's client reads them off the server's
// player, and tells the server when its jump key starts a glide, as the host's client does.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends Player {
    private boolean wasJumping;

    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public boolean m_20310_(int level) {
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(m_20148_());
        return player != null && player.m_20310_(level);
    }

    private Player serverPlayer() {
        return Minecraft.m_91087_().m_91092_().m_6846_().m_11259_(m_20148_());
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return serverPlayer().m_6844_(slot);
    }

    @Override
    public boolean m_6117_() {
        return serverPlayer().m_6117_();
    }

    @Override
    public ItemStack m_21211_() {
        return serverPlayer().m_21211_();
    }

    @Override
    public boolean m_21255_() {
        return serverPlayer().m_21255_();
    }

    /** The player's own movement input: a jump pressed in the air with elytra worn asks the server to start gliding. */
    public void aiStep() {
        boolean jumping = Minecraft.m_91087_().f_91066_.f_92089_.m_90857_();
        if (jumping && !wasJumping) {
            serverPlayer().tryToStartFallFlying();
        }
        wasJumping = jumping;
    }
}
