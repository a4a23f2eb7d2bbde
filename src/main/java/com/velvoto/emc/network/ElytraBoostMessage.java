/*
 * Handles a client request that carries no data and boosts a player flying with an imbued elytra.
 * On the server thread the handler checks the sender's state, requires an elytra in the chest slot
 * and waits until the cooldown tick stored on that stack has passed. It then charges EMC equal to
 * the unit value of one item of a fixed vanilla type. A payment that fails sends a message and
 * changes nothing else. A paid boost adds a push along the look direction, scaled by the elytra's
 * mode, then records a new cooldown tick on the stack and plays a sound.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.EMCRegistry;
import com.velvoto.emc.EmcTransactionService;
import com.velvoto.emc.ImbuedEquipmentUtil;
import com.velvoto.emc.common.UtilityItemProfile;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record ElytraBoostMessage() {
    /**
     * The packet has no payload, so encode writes nothing and decode reads nothing.
     */
    public static void encode(ElytraBoostMessage message, FriendlyByteBuf buffer) {}

    public static ElytraBoostMessage decode(FriendlyByteBuf buffer) {
        return new ElytraBoostMessage();
    }

    public static void handle(ElytraBoostMessage message,
                              Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !player.m_21255_()) return;
            ItemStack elytra = player.m_6844_(EquipmentSlot.CHEST);
            if (!ImbuedEquipmentUtil.isElytra(elytra)) return;
            long now = player.m_9236_().m_46467_();
            // The cooldown is kept on the elytra stack as an absolute game time and is checked
            // before any EMC is taken.
            if (now < ImbuedEquipmentUtil.getActionCooldownTick(elytra)) return;
            long cost = EMCRegistry.getUnitEMC(new ItemStack(Items.f_42688_));
            // A cost of zero or less is refused with the same message and never reaches spend,
            // because of the short-circuit.
            if (cost <= 0 || !EmcTransactionService.spend(player, cost)) {
                player.m_5661_(Component.m_237113_(
                        "§cNot enough EMC for Elytra Boost. Need §e" + cost + " EMC"), true);
                return;
            }
            int mode = ImbuedEquipmentUtil.getMode(elytra);
            double boost = UtilityItemProfile.elytraBoostImpulse(mode);
            Vec3 look = player.m_20154_();
            // The push is added to the current velocity, and the vertical part is damped and
            // lifted: with boost 1.0 and a flat look, y gains only 0.05.
            player.m_20256_(player.m_20184_().m_82520_(
                    look.f_82479_ * boost, look.f_82480_ * boost * 0.65D + 0.05D, look.f_82481_ * boost));
            player.f_19864_ = true;
            // The cooldown is set only after a paid boost, so a failed payment never starts one.
            ImbuedEquipmentUtil.setActionCooldownTick(elytra,
                    now + UtilityItemProfile.elytraBoostCooldownTicks());
            // The pitch rises by 0.08 per mode, so mode 3 plays at 1.24.
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11932_, SoundSource.PLAYERS,
                    0.8f, 1.0f + mode * 0.08f);
        });
        context.setPacketHandled(true);
    }
}
