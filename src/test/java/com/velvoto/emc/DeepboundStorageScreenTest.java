/*
 * Opens the deepbound ender chest by calling its block's use handler directly, checks the storage
 * screen that opens, then turns pages with the screen's buttons. The chest goes at (0, 64, 0), its
 * block entity is added by hand if the level made none, and the hit lands on the top face. The
 * try/finally stops the session whether or not an assert fails.
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class DeepboundStorageScreenTest {
    @Test
    void rightClickingTheChestOpensItsScreenWhosePageButtonsTurnTheServerMenu() {
        PlayerSession session = Launcher.start();
        try {
            ServerLevel level = session.server().m_129783_();
            BlockPos pos = new BlockPos(0, 64, 0);
            level.m_7731_(pos, VelvotoEMC.DEEPBOUND_ENDER_CHEST.get().m_49966_(), 3);
            BlockState state = level.m_8055_(pos);
            if (level.m_7702_(pos) == null) {
                // Until the stand-in's setBlock makes block entities (the world-interaction work), as the chunk would.
                level.m_151523_(new DeepboundEnderChestBlockEntity(pos, state));
            }
            state.m_60734_().m_6227_(state, level, pos, session.player(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(new Vec3(0.5, 65.0, 0.5), Direction.UP, pos, false));

            assertInstanceOf(DeepboundStorageScreen.class, session.screen());
            assertTrue(session.screenText().containsAll(List.of("Deepbound Ender Chest", "Page 1 / 2", "Core 1: 54 slots")), session.screenText().toString());
            DeepboundStorageMenu menu = (DeepboundStorageMenu) session.player().f_36096_;
            // clickButton returns false when a button cannot act. On page 0, < does nothing and >
            // moves the menu to page 1. There, > does nothing and < returns to page 0.
            assertFalse(session.clickButton("<"));
            assertTrue(session.clickButton(">"));
            assertEquals(1, menu.getCurrentPage());
            session.tick(1);
            assertFalse(session.clickButton(">"));
            assertTrue(session.clickButton("<"));
            assertEquals(0, menu.getCurrentPage());
        } finally {
            session.stop();
        }
    }
}
