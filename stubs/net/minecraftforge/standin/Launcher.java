// Stand-in for the Forge host's start: loads the @Mod class and its event subscribers, posts the registry, setup and
// client registration events (renderers, key mappings, overlays), builds the creative tabs, loads the JEI and Jade
// plug-ins, starts the integrated server with one logged-in operator and the client, then runs console commands read from standard input, one a line, until end of input.
package net.minecraftforge.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

public final class Launcher {
    public static final String PLAYER_NAME = "Dev";
    private static final List<String> MOD_IDS = new ArrayList<>();
    /** The key mappings in the client's options. */
    private static List<IModPlugin> jeiPlugins;
    static Jade jade;
    static Jei jei;

    private Launcher() {
    }

    public static void main(String[] args) throws IOException {
        PlayerSession session = start();
        long items = BuiltInRegistries.f_257033_.m_123024_()
                .filter(item -> MOD_IDS.contains(BuiltInRegistries.f_257033_.m_7981_(item).m_135827_()))
                .count();
        System.out.println("[stand-in] " + String.join(", ", MOD_IDS) + " is running: " + items + " items registered, "
                + PLAYER_NAME + " logged in as operator. Type console commands, one a line.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (!line.isBlank()) {
                session.command(line.trim()).forEach(System.out::println);
                session.tick(20);
                session.newMessages().forEach(System.out::println);
            }
        }
        session.stop();
        System.out.println("[stand-in] stopped.");
    }

    /** Loads the mods once per JVM, then starts a new integrated server and logs the player in. */
    public static synchronized PlayerSession start() {
        if (MOD_IDS.isEmpty()) {
            loadMods();
        }
        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), uuid, PLAYER_NAME);
        server.m_6846_().op(uuid);
        ClientLevel clientLevel = new ClientLevel(Level.f_46428_);
        Minecraft.m_91087_().joinWorld(server, clientLevel, new LocalPlayer(clientLevel, uuid, PLAYER_NAME));
        server.m_6846_().login(player);
        jei = Jei.start(jeiPlugins, clientLevel.m_7465_());
        return new PlayerSession(server, uuid);
    }

    private static void loadMods() {
        Items.f_41852_.m_5456_();
        Enchantments.f_44965_.m_6589_();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> classes = scanClasses();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                // Every subscriber class is registered here, before any mod is constructed and
                // whatever its dist or modid; Forge registers them after the mod's constructor,
                // only for the running dist and the mod they name.
                subscriber.bus().bus().get().register(type);
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModLoadingContext.get().setActiveContainer(mod.value());
                try {
                    type.getConstructor().newInstance();
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Could not construct mod " + mod.value(), exception);
                }
                MOD_IDS.add(mod.value());
            }
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            modBus.post(new RegisterEvent(registry));
        }
        ForgeHooks.modifyAttributes();
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterGuiOverlaysEvent(ForgeGui.OVERLAYS));
        BuiltInRegistries.f_279662_.forEach(CreativeModeTab::buildContents);
        jeiPlugins = plugins(classes, JeiPlugin.class, IModPlugin.class);
        jade = Jade.load(plugins(classes, WailaPlugin.class, IWailaPlugin.class));
    }

    private static <T> List<T> plugins(List<Class<?>> classes, Class<? extends Annotation> annotation, Class<T> type) {
        List<T> plugins = new ArrayList<>();
        for (Class<?> plugin : classes) {
            if (plugin.isAnnotationPresent(annotation)) {
                try {
                    plugins.add(type.cast(plugin.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Could not load plug-in " + plugin.getName(), exception);
                }
            }
        }
        return plugins;
    }

    private static List<Class<?>> scanClasses() {
        try {
            // Classes are found by walking the code-source location of this class as a directory,
            // so mod classes must sit under it; Forge reads each mod file's annotation scan data.
            Path root = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class")).sorted()::iterator) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Launcher.class.getClassLoader()));
                }
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException exception) {
            throw new IllegalStateException("Could not scan the mod classes", exception);
        }
    }
}
