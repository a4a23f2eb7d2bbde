// Stand-in for Minecraft's Commands: the server's command dispatcher and the builders the mod registers with.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The vanilla commands a run needs: /spawnpoint sets the player's forced respawn point where it stands. */
    public Commands() {
        // Only the bare form is registered; the real /spawnpoint also takes target players, a
        // position and an angle, and reports through a translated message rather than this fixed
        // English text.
        dispatcher.register(m_82127_("spawnpoint").requires(source -> source.m_6761_(2)).executes(context -> {
            if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
                return 0;
            }
            BlockPos pos = player.m_20183_();
            player.m_9158_(player.m_9236_().m_46472_(), pos, player.m_146908_(), true, false);
            context.getSource().m_288197_(() -> Component.m_237113_("Set spawn point to " + pos.m_123344_() + " in "
                    + player.m_9236_().m_46472_().m_135782_() + " for " + player.m_7755_().getString()), true);
            return 1;
        }));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_(exception.getMessage()));
            return 0;
        }
    }
}
