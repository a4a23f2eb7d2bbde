/*
 * Lets the client ask the server to step the level of whatever it is holding, sending only whether
 * to step down. The handler runs on the server thread and looks at the main hand and then the off
 * hand, acting on the first stack that matches. An EchoboundSwordItem flips its mode. A stack with
 * mode support moves its mode between 1 and its tier maximum. An AlchemicalChargeable item moves
 * its charge between its own minimum and maximum. showMode plays a sound and sends a text line,
 * but only when the stored value really changed.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.AlchemicalChargeable;
import com.velvoto.emc.CoreTierData;
import com.velvoto.emc.EchoboundSwordItem;
import com.velvoto.emc.ImbuedEquipmentUtil;
import com.velvoto.emc.common.InteractionRuleProfile;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * All level/mode adjustment is server-owned. The client sends only direction;
 * range, item class and availability are recalculated from server equipment.
 */
public class ChangeChargeMessage {
    /**
     * The only field sent over the network; all bounds and item rules come from the server's own
     * copy of the held stacks.
     */
    private final boolean decrease;

    public ChangeChargeMessage(boolean decrease) {
        this.decrease = decrease;
    }

    public boolean isDecrease() {
        return decrease;
    }

    /**
     * The format is a single boolean, and decode reads it back in the same position.
     */
    public static void encode(ChangeChargeMessage msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.decrease);
    }

    public static ChangeChargeMessage decode(FriendlyByteBuf buf) {
        return new ChangeChargeMessage(buf.readBoolean());
    }

    /**
     * The work is queued to run on the server thread, while the packet is marked handled straight
     * away, before that work runs.
     */
    public static void handle(ChangeChargeMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // values() gives the main hand first and the off hand second. Every matching branch
            // returns, so a matching main-hand item means the off hand is never looked at, while a
            // main hand that matches nothing falls through to the off hand.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.m_21120_(hand);
                if (stack.m_41720_() instanceof EchoboundSwordItem) {
                    // The sword ignores msg.isDecrease() and just toggles; the sound pitch is 0.8
                    // when toggleMode reports the wide state and 0.5 otherwise.
                    boolean wide = EchoboundSwordItem.toggleMode(player);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f,
                        wide ? 0.8f : 0.5f);
                    return;
                } else if (ImbuedEquipmentUtil.supportsMode(stack)) {
                    int current = ImbuedEquipmentUtil.getMode(stack);
                    int maximum = CoreTierData.maximumMode(stack);
                    // stepLevel gets the current mode, a lower bound of 1, the tier maximum and
                    // the direction; when it returns the current value, nothing is written and no
                    // feedback is shown.
                    int next = InteractionRuleProfile.stepLevel(current, 1, maximum, msg.isDecrease());
                    if (next != current) {
                        ImbuedEquipmentUtil.setMode(stack, next);
                        showMode(player, "Mode", next, maximum);
                    }
                    return;
                } else if (stack.m_41720_() instanceof AlchemicalChargeable chargeable) {
                    int minimum = chargeable.getMinCharge(stack);
                    int maximum = chargeable.getMaxCharge(stack);
                    // A stored charge below the minimum is raised to the minimum before stepping,
                    // so with minimum 2 and a stored 0 the step starts from 2.
                    int current = Math.max(minimum, chargeable.getCharge(stack));
                    int next = InteractionRuleProfile.stepLevel(current, minimum, maximum,
                        msg.isDecrease());
                    if (next != current) {
                        chargeable.setCharge(stack, next);
                        showMode(player, "Charge Level", next, maximum);
                    }
                    return;
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private static void showMode(ServerPlayer player, String label, int mode,
                                 int maxMode) {
        // The pitch climbs by 0.125 per level: level 1 plays at 0.625 and level 4 at 1.0.
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f,
            0.5f + 0.125f * mode);
        // The area text follows the level alone, for charge levels as well as modes: 2, 3 and 4
        // give 3×3, 5×5 and 7×7, and every other value, including 1, 0 or anything above 4, shows
        // 1×1.
        String area = switch (mode) {
            case 2 -> "3×3";
            case 3 -> "5×5";
            case 4 -> "7×7";
            default -> "1×1";
        };
        // The § codes colour the parts of the line, which then reads like "Mode: 3×3 (2/4)".
        player.m_5661_(Component.m_237113_(
            "§b" + label + ": §e" + area + " §7(" + mode + "/" + maxMode + ")"), true);
    }
}
