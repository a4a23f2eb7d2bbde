package com.velvoto.emc;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Player;

/** Inventory screen that opens the recipe book if it is closed after init. */
public final class OpenRecipeInventoryScreen extends InventoryScreen {
    public OpenRecipeInventoryScreen(Player player) {
        super(player);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        if (f_96541_ != null && f_96541_.f_91080_ == this && !m_5564_().m_100385_()) {
            m_5564_().m_100384_();
        }
    }
}
