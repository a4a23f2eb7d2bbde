package com.velvoto.emc;

import com.velvoto.emc.common.GameplayConfig;
import com.velvoto.emc.common.WirelessCoreTier;
import com.velvoto.emc.network.ModMessages;
import com.velvoto.emc.network.SyncGameplayConfigMessage;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(VelvotoEMC.MODID)
public class VelvotoEMC {
    public static final String MODID = "velvoto_emc";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, MODID);

    public static final RegistryObject<Item> WIRELESS_CORE = ITEMS.register("wireless_core",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.I));
    public static final RegistryObject<Item> WIRELESS_CORE_T2 = ITEMS.register("wireless_core_t2",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.II));
    public static final RegistryObject<Item> WIRELESS_CORE_T3 = ITEMS.register("wireless_core_t3",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.III));
    public static final RegistryObject<Item> WIRELESS_CORE_T4 = ITEMS.register("wireless_core_t4",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.IV));

    public static final RegistryObject<Item> ALCHEMICAL_COAL = ITEMS.register("alchemical_coal",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOBIUS_FUEL = ITEMS.register("mobius_fuel",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> AETERNALIS_FUEL = ITEMS.register("aeternalis_fuel",
            () -> new Item(new Item.Properties()));

    public VelvotoEMC() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modEventBus);
    }

    public static void syncPlayerData(ServerPlayer player) {
        ModMessages.sendToPlayer(player, new SyncGameplayConfigMessage(GameplayConfigManager.serverJson()));
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class CommonModEvents {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            event.enqueueWork(ModMessages::register);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        @SubscribeEvent
        public static void onServerStarting(ServerStartingEvent event) {
            GameplayConfigManager.loadServer();
        }

        @SubscribeEvent
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                syncPlayerData(player);
            }
        }

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            event.getDispatcher().register(Commands.m_82127_(MODID)
                    .then(Commands.m_82127_("reload")
                            .requires(source -> source.m_6761_(2))
                            .executes(context -> {
                                GameplayConfigManager.ReloadResult result = GameplayConfigManager.loadServer();
                                if (result.success()) {
                                    context.getSource().m_288197_(() -> Component.m_237113_(result.message()), true);
                                } else {
                                    context.getSource().m_81352_(Component.m_237113_(result.message()));
                                }
                                context.getSource().m_81377_().m_6846_().m_11314_().forEach(VelvotoEMC::syncPlayerData);
                                return result.success() ? 1 : 0;
                            })));
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            GameplayConfig.resetToDefaults();
            ClientWorldProgress.reset();
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
    }
}
