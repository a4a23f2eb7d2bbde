// Stand-in for Forge's ConfigScreenHandler: a mod's config-screen factory, which the mod list's "Config" button opens.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;

public class ConfigScreenHandler {
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction)
            implements IExtensionPoint<ConfigScreenFactory> {
    }

    /** The factory of a mod's config screen, if it registered one (the stand-in names the mod by its id). */
    public static Optional<BiFunction<Minecraft, Screen, Screen>> getScreenFactoryFor(String modId) {
        return ModLoadingContext.get().getCustomExtension(modId, ConfigScreenFactory.class).map(ConfigScreenFactory::screenFunction);
    }
}
