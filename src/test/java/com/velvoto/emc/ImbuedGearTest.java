package com.velvoto.emc;

import static com.velvoto.emc.AnvilUpgradesTest.*;
import static com.velvoto.emc.common.WirelessCoreTier.II;
import static net.minecraft.world.entity.EquipmentSlot.CHEST;
import static net.minecraft.world.entity.EquipmentSlot.HEAD;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22281_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22284_;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import com.velvoto.emc.common.CoreEquipmentProfile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class ImbuedGearTest {
    @Test
    void coreIiSwordAndArmourPiecesGiveTheirBonusesWhileHeldAndWornAndNotOnceTakenOffOrRepairOnly() throws Exception {
        PlayerSession s = start(0L);
        ServerPlayer p = s.player();
        Zombie plainHit = zombie(s, 1, 0), imbuedHit = zombie(s, -1, 0);
        hold(s, new ItemStack(Items.f_42383_));
        p.m_8061_(CHEST, new ItemStack(Items.f_42469_));
        p.m_8061_(HEAD, new ItemStack(Items.f_42354_));
        s.tick(20);
        double attack = p.m_21133_(f_22281_), armor = p.m_21133_(f_22284_);
        s.attack(plainHit);

        hold(s, stack(Items.f_42383_, II, true));
        p.m_8061_(CHEST, stack(Items.f_42469_, II, true));
        p.m_8061_(HEAD, stack(Items.f_42354_, II, true));
        s.tick(20);
        assertEquals(attack + CoreEquipmentProfile.weaponDamageBonus(2), p.m_21133_(f_22281_));
        // Both listeners add each piece's tier armour: the item's own modifier and the once-a-second refresh of worn pieces.
        assertEquals(armor + 4 * CoreEquipmentProfile.armorBonus(2), p.m_21133_(f_22284_));
        s.attack(imbuedHit);
        assertTrue(imbuedHit.m_21223_() < plainHit.m_21223_());
        p.m_8061_(HEAD, new ItemStack(Items.f_42354_));
        s.tick(20);
        assertEquals(armor + 2 * CoreEquipmentProfile.armorBonus(2), p.m_21133_(f_22284_));

        hold(s, ItemStack.f_41583_);
        p.m_8061_(CHEST, ItemStack.f_41583_);
        p.m_8061_(HEAD, ItemStack.f_41583_);
        s.tick(20);
        assertEquals(1.0, p.m_21133_(f_22281_));
        assertEquals(0.0, p.m_21133_(f_22284_));

        Files.writeString(GameplayConfigManager.CONFIG_PATH,
                "{\"items\":{\"imbued_melee_compatibility\":{\"force_repair_only\":[\"minecraft:iron_sword\"]}}}");
        s.command("velvoto_emc reload");
        hold(s, stack(Items.f_42383_, II, true));
        s.tick(20);
        double repairOnlyAttack = p.m_21133_(f_22281_);
        Files.writeString(GameplayConfigManager.CONFIG_PATH, "{}");
        s.command("velvoto_emc reload");
        assertEquals(attack, repairOnlyAttack);
        s.stop();
    }
}
