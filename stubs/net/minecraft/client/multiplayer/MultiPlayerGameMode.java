// Stand-in for Minecraft's MultiPlayerGameMode: the client's game actions; a menu button or slot click reaches the
// server's menu as the host's packet does (same container, still valid, then the menu's button or slot click).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer player = minecraft.m_91092_().m_6846_().m_11259_(minecraft.f_91074_.m_20148_());
        AbstractContainerMenu menu = player.f_36096_;
        if (menu != null && menu.f_38840_ == containerId && menu.m_6875_(player) && menu.m_6366_(player, buttonId)) {
            menu.m_38946_();
        }
    }

    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
        ServerPlayer serverPlayer = minecraft.m_91092_().m_6846_().m_11259_(player.m_20148_());
        AbstractContainerMenu menu = serverPlayer.f_36096_;
        if (menu != null && menu.f_38840_ == containerId && menu.m_6875_(serverPlayer)) {
            menu.m_150399_(slotId, button, clickType, serverPlayer);
            menu.m_38946_();
        }
    }
}
