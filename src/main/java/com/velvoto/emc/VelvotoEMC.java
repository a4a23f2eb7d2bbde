/*
 * Registers this mod's content and connects it to the game. The deferred registers and the static
 * RegistryObject fields declare the blocks, items, block-entity types, menus, entity types and the
 * creative tab. The constructor hands those registers to the mod event bus, so their lazy
 * suppliers run during registration rather than at class load. The nested subscriber classes then
 * do the wiring. CommonModEvents sets up networking, capabilities and entity attributes on the mod
 * bus. ServerEvents loads server config, attaches and copies the player EMC capability, pushes
 * state to players, runs tick services, guards protected blocks, scales player damage and builds
 * the command tree. ClientEvents and ClientModEvents handle key input, rendering hooks, screens
 * and logout cleanup on the client only. syncPlayerData and syncGameplayConfig are the paths by
 * which server state reaches a client; this class calls them at login, respawn, dimension change
 * and config reload.
 */
package com.velvoto.emc;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.client.AethericBulwarkRenderer;
import com.velvoto.emc.client.AlchemicalHourglassRenderer;
import com.velvoto.emc.client.CoreSocketRenderer;
import com.velvoto.emc.client.EchoboundDragonModel;
import com.velvoto.emc.client.EchoboundDragonRenderer;
import com.velvoto.emc.client.InfernalCrucibleRenderer;
import com.velvoto.emc.client.RangeVisualizationRenderer;
import com.velvoto.emc.common.CoreAuraMachineProfile;
import com.velvoto.emc.common.GameplayConfig;
import com.velvoto.emc.common.ResonantEquipmentProfile;
import com.velvoto.emc.common.WirelessCoreTier;
import com.velvoto.emc.common.WorldProgressionState;
import com.velvoto.emc.network.AquaticBreathingMessage;
import com.velvoto.emc.network.ChangeChargeMessage;
import com.velvoto.emc.network.ElytraBoostMessage;
import com.velvoto.emc.network.ModMessages;
import com.velvoto.emc.network.OpenInventoryItemUiMessage;
import com.velvoto.emc.network.RepairEquipmentMessage;
import com.velvoto.emc.network.SyncGameplayConfigMessage;
import com.velvoto.emc.network.SyncPlayerEMCMessage;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.entity.WardenRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(VelvotoEMC.MODID)
public class VelvotoEMC {
    /**
     * Namespace of every registry name created by the registers below and of the player_emc
     * capability key. It is also the root literal of the command tree, so the commands start with
     * /velvoto_emc.
     */
    public static final String MODID = "velvoto_emc";

    /**
     * Each DeferredRegister only records suppliers here. Nothing is constructed until the
     * constructor calls register(modEventBus) and the registry events fire. Calling get() on a
     * RegistryObject before that point fails, which is why blocks are only looked up inside other
     * suppliers or in later events.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, MODID);
    /**
     * Block-entity suppliers call get() on their blocks. That works because these suppliers run
     * during registration, after the block registry has been filled.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.f_256922_, MODID);
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.f_256798_, MODID);
    /**
     * Every entity type added to this register also needs an attributes entry in
     * onEntityAttributes and a renderer in onRegisterRenderers; the four types below have both.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.f_256939_, MODID);

    /**
     * The deepbound ender chest spans five registrations: this block, its item,
     * DEEPBOUND_ENDER_CHEST_BE, DEEPBOUND_STORAGE_MENU_TYPE and a CoreSocketRenderer entry.
     * Renaming or removing one means updating the others.
     */
    public static final RegistryObject<Block> DEEPBOUND_ENDER_CHEST = BLOCKS.register("deepbound_ender_chest",
            () -> new DeepboundEnderChestBlock(BlockBehaviour.Properties.m_284310_()));
    /**
     * The four resonant storage blocks share one property chain; only the registry name tells them
     * apart. Their items pass tiers 1 to 4 to resonantProperties.
     */
    public static final RegistryObject<Block> VERDANT_RESONANT_BLOCK = BLOCKS.register("verdant_resonant_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Block> INFERNAL_RESONANT_BLOCK = BLOCKS.register("infernal_resonant_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Block> AETHERIC_RESONANT_BLOCK = BLOCKS.register("aetheric_resonant_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Block> ECHOING_RESONANT_BLOCK = BLOCKS.register("echoing_resonant_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    /**
     * Ores use a lower strength pair than the storage blocks. The deepslate variant raises only
     * the first value, from 3.0F to 4.5F.
     */
    public static final RegistryObject<Block> VERDANT_RESONANT_ORE = BLOCKS.register("verdant_resonant_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F)));
    public static final RegistryObject<Block> DEEPSLATE_VERDANT_RESONANT_ORE = BLOCKS.register("deepslate_verdant_resonant_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F)));
    public static final RegistryObject<Block> INFERNAL_RESONANT_ORE = BLOCKS.register("infernal_resonant_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F)));
    public static final RegistryObject<Block> AETHERIC_RESONANT_ORE = BLOCKS.register("aetheric_resonant_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F)));
    public static final RegistryObject<Block> ECHOING_RESONANT_ORE = BLOCKS.register("echoing_resonant_ore",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F)));
    /**
     * The spire is the only AuraNodeBlock here. Its block-entity type below lists this block
     * alone, so an AuraNodeBlockEntity is valid only at a spire. This file registers no item for
     * it.
     */
    public static final RegistryObject<Block> RESONANCE_SPIRE = BLOCKS.register("resonance_spire",
            () -> new AuraNodeBlock(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    /**
     * Built with the spire as its sole valid block; any other block hosting this entity type would
     * fail the type's validity check.
     */
    public static final RegistryObject<BlockEntityType<AuraNodeBlockEntity>> RESONANCE_SPIRE_BE =
            BLOCK_ENTITY_TYPES.register("resonance_spire",
                    () -> BlockEntityType.Builder.m_155273_(AuraNodeBlockEntity::new, RESONANCE_SPIRE.get()).m_58966_(null));
    /**
     * The three altars are plain Block instances with no block entity. Whether they can be broken
     * is decided at break time by the arena services queried in onBlockBreak.
     */
    public static final RegistryObject<Block> INFERNAL_ALTAR = BLOCKS.register("infernal_altar",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));
    public static final RegistryObject<Block> AETHERIC_ALTAR = BLOCKS.register("aetheric_altar",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));
    public static final RegistryObject<Block> LAST_ECHO_ALTAR = BLOCKS.register("last_echo_altar",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));
    /**
     * All four custom entity types use MobCategory.MONSTER. The string passed to m_20712_ repeats
     * the registry name in each case.
     */
    public static final RegistryObject<EntityType<InfernalCrucibleEntity>> INFERNAL_CRUCIBLE = ENTITY_TYPES.register("infernal_crucible",
            () -> EntityType.Builder.m_20704_(InfernalCrucibleEntity::new, MobCategory.MONSTER).m_20699_(1.4F, 4.2F).m_20712_("infernal_crucible"));
    public static final RegistryObject<EntityType<AethericBulwarkEntity>> AETHERIC_BULWARK = ENTITY_TYPES.register("aetheric_bulwark",
            () -> EntityType.Builder.m_20704_(AethericBulwarkEntity::new, MobCategory.MONSTER).m_20699_(1.0F, 1.0F).m_20712_("aetheric_bulwark"));
    public static final RegistryObject<EntityType<DeepboundWardenEntity>> DEEPBOUND_WARDEN = ENTITY_TYPES.register("deepbound_warden",
            () -> EntityType.Builder.m_20704_(DeepboundWardenEntity::new, MobCategory.MONSTER).m_20699_(0.9F, 2.9F).m_20712_("deepbound_warden"));
    public static final RegistryObject<EntityType<EchoboundDragonEntity>> ECHOBOUND_DRAGON = ENTITY_TYPES.register("echobound_dragon",
            () -> EntityType.Builder.m_20704_(EchoboundDragonEntity::new, MobCategory.MONSTER).m_20699_(1.6F, 0.9F).m_20712_("echobound_dragon"));
    /**
     * A plain BlockItem with default properties, so placing it gives the block's default state and
     * carries no extra stack data.
     */
    public static final RegistryObject<Item> DEEPBOUND_ENDER_CHEST_ITEM = ITEMS.register("deepbound_ender_chest",
            () -> new BlockItem(DEEPBOUND_ENDER_CHEST.get(), new Item.Properties()));
    /**
     * Bound only to DEEPBOUND_ENDER_CHEST; its client renderer is CoreSocketRenderer, registered
     * in onRegisterRenderers.
     */
    public static final RegistryObject<BlockEntityType<DeepboundEnderChestBlockEntity>> DEEPBOUND_ENDER_CHEST_BE =
            BLOCK_ENTITY_TYPES.register("deepbound_ender_chest",
                    () -> BlockEntityType.Builder.m_155273_(DeepboundEnderChestBlockEntity::new, DEEPBOUND_ENDER_CHEST.get()).m_58966_(null));
    /**
     * The menu type is built from the menu's constructor reference. The client screen for it is
     * attached in onClientSetup.
     */
    public static final RegistryObject<MenuType<DeepboundStorageMenu>> DEEPBOUND_STORAGE_MENU_TYPE = MENU_TYPES.register("deepbound_storage",
            () -> new MenuType<>(DeepboundStorageMenu::new));
    /**
     * The resonance jukebox is a complete set: a block, a custom ResonanceJukeboxItem, a
     * block-entity type bound to the block, and a menu type with its screen bound in
     * onClientSetup.
     */
    public static final RegistryObject<Block> RESONANCE_JUKEBOX = BLOCKS.register("resonance_jukebox",
            () -> new ResonanceJukeboxBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Item> RESONANCE_JUKEBOX_ITEM = ITEMS.register("resonance_jukebox",
            () -> new ResonanceJukeboxItem(RESONANCE_JUKEBOX.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<ResonanceJukeboxBlockEntity>> RESONANCE_JUKEBOX_BE =
            BLOCK_ENTITY_TYPES.register("resonance_jukebox",
                    () -> BlockEntityType.Builder.m_155273_(ResonanceJukeboxBlockEntity::new, RESONANCE_JUKEBOX.get()).m_58966_(null));
    public static final RegistryObject<MenuType<ResonanceJukeboxMenu>> RESONANCE_JUKEBOX_MENU_TYPE = MENU_TYPES.register("resonance_jukebox",
            () -> new MenuType<>(ResonanceJukeboxMenu::new));
    /**
     * The grindstone has no block-entity type. PurificationGrindstoneBlock builds its menu
     * directly from a SimpleMenuProvider.
     */
    public static final RegistryObject<Block> PURIFICATION_GRINDSTONE = BLOCKS.register("purification_grindstone",
            () -> new PurificationGrindstoneBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Item> PURIFICATION_GRINDSTONE_ITEM = ITEMS.register("purification_grindstone",
            () -> new PurificationGrindstoneItem(PURIFICATION_GRINDSTONE.get(), new Item.Properties()));
    public static final RegistryObject<MenuType<PurificationGrindstoneMenu>> PURIFICATION_GRINDSTONE_MENU_TYPE =
            MENU_TYPES.register("purification_grindstone", () -> new MenuType<>(PurificationGrindstoneMenu::new));
    /**
     * The four portable workstations are one PortableWorkstationItem class, told apart only by the
     * Workstation value passed in. All of them pass 1 to m_41487_.
     */
    public static final RegistryObject<Item> PORTABLE_CRAFTING_TABLE_ITEM = ITEMS.register("portable_crafting_table",
            () -> new PortableWorkstationItem(new Item.Properties().m_41487_(1), PortableWorkstationItem.Workstation.CRAFTING_TABLE));
    public static final RegistryObject<Item> PORTABLE_STONECUTTER_ITEM = ITEMS.register("portable_stonecutter",
            () -> new PortableWorkstationItem(new Item.Properties().m_41487_(1), PortableWorkstationItem.Workstation.STONECUTTER));
    public static final RegistryObject<Item> PORTABLE_LOOM_ITEM = ITEMS.register("portable_loom",
            () -> new PortableWorkstationItem(new Item.Properties().m_41487_(1), PortableWorkstationItem.Workstation.LOOM));
    public static final RegistryObject<Item> PORTABLE_CARTOGRAPHY_TABLE_ITEM = ITEMS.register("portable_cartography_table",
            () -> new PortableWorkstationItem(new Item.Properties().m_41487_(1), PortableWorkstationItem.Workstation.CARTOGRAPHY_TABLE));
    /**
     * Unlike every other block-entity type here, this builder receives only the factory and no
     * block, so the type lists no valid block.
     */
    public static final RegistryObject<BlockEntityType<PassiveEmcTableBlockEntity>> PASSIVE_EMC_TABLE_BE =
            BLOCK_ENTITY_TYPES.register("passive_emc_table", () -> BlockEntityType.Builder.m_155273_(PassiveEmcTableBlockEntity::new).m_58966_(null));
    /**
     * The Tidal Conduit passes the same CoreAuraMachineProfile.Kind to its block and its item, so
     * the placed block and the carried item agree on their profile.
     */
    public static final RegistryObject<Block> TIDAL_CONDUIT = BLOCKS.register("tidal_conduit",
            () -> new CoreAuraMachineBlock(BlockBehaviour.Properties.m_284310_(), CoreAuraMachineProfile.Kind.TIDAL_CONDUIT));
    public static final RegistryObject<Item> TIDAL_CONDUIT_ITEM = ITEMS.register("tidal_conduit",
            () -> new CoreAuraMachineItem(TIDAL_CONDUIT.get(), new Item.Properties(), CoreAuraMachineProfile.Kind.TIDAL_CONDUIT));
    /**
     * TIDAL_CONDUIT is the only valid block for this shared type. A block for another Kind would
     * have to be added to this builder as well, or the type would not accept it.
     */
    public static final RegistryObject<BlockEntityType<CoreAuraMachineBlockEntity>> CORE_AURA_MACHINE_BE =
            BLOCK_ENTITY_TYPES.register("core_aura_machine", () -> BlockEntityType.Builder.m_155273_(CoreAuraMachineBlockEntity::new, TIDAL_CONDUIT.get()).m_58966_(null));
    public static final RegistryObject<MenuType<CoreAuraMachineMenu>> CORE_AURA_MACHINE_MENU_TYPE = MENU_TYPES.register("core_aura_machine",
            () -> new MenuType<>(CoreAuraMachineMenu::new));
    /**
     * The menu type is declared before the three blocks; because registration is deferred, the
     * order of these fields does not affect when anything is created.
     */
    public static final RegistryObject<MenuType<ResonantFurnaceMenu>> RESONANT_FURNACE_MENU_TYPE = MENU_TYPES.register("resonant_furnace",
            () -> new MenuType<>(ResonantFurnaceMenu::new));
    /**
     * The furnace, smoker and blast furnace each get a block, a ResonantBlockItem and their own
     * block-entity type. All three types are drawn by CoreSocketRenderer.
     */
    public static final RegistryObject<Block> RESONANT_FURNACE = BLOCKS.register("resonant_furnace",
            () -> new ResonantFurnaceBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> RESONANT_SMOKER = BLOCKS.register("resonant_smoker",
            () -> new ResonantSmokerBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> RESONANT_BLAST_FURNACE = BLOCKS.register("resonant_blast_furnace",
            () -> new ResonantBlastFurnaceBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Item> RESONANT_FURNACE_ITEM = ITEMS.register("resonant_furnace",
            () -> new ResonantBlockItem(RESONANT_FURNACE.get(), new Item.Properties()));
    public static final RegistryObject<Item> RESONANT_SMOKER_ITEM = ITEMS.register("resonant_smoker",
            () -> new ResonantBlockItem(RESONANT_SMOKER.get(), new Item.Properties()));
    public static final RegistryObject<Item> RESONANT_BLAST_FURNACE_ITEM = ITEMS.register("resonant_blast_furnace",
            () -> new ResonantBlockItem(RESONANT_BLAST_FURNACE.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<ResonantFurnaceBlockEntity>> RESONANT_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("resonant_furnace",
                    () -> BlockEntityType.Builder.m_155273_(ResonantFurnaceBlockEntity::new, RESONANT_FURNACE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ResonantSmokerBlockEntity>> RESONANT_SMOKER_BE =
            BLOCK_ENTITY_TYPES.register("resonant_smoker",
                    () -> BlockEntityType.Builder.m_155273_(ResonantSmokerBlockEntity::new, RESONANT_SMOKER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ResonantBlastFurnaceBlockEntity>> RESONANT_BLAST_FURNACE_BE =
            BLOCK_ENTITY_TYPES.register("resonant_blast_furnace",
                    () -> BlockEntityType.Builder.m_155273_(ResonantBlastFurnaceBlockEntity::new, RESONANT_BLAST_FURNACE.get()).m_58966_(null));
    /**
     * ALCHEMICAL_HOURGLASS_BE is what AlchemicalHourglassBlock's ticker checks against. Its
     * renderer is AlchemicalHourglassRenderer, not the shared socket renderer.
     */
    public static final RegistryObject<Block> ALCHEMICAL_HOURGLASS = BLOCKS.register("alchemical_hourglass",
            () -> new AlchemicalHourglassBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Item> ALCHEMICAL_HOURGLASS_ITEM = ITEMS.register("alchemical_hourglass",
            () -> new AlchemicalHourglassItem(ALCHEMICAL_HOURGLASS.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<AlchemicalHourglassBlockEntity>> ALCHEMICAL_HOURGLASS_BE =
            BLOCK_ENTITY_TYPES.register("alchemical_hourglass",
                    () -> BlockEntityType.Builder.m_155273_(AlchemicalHourglassBlockEntity::new, ALCHEMICAL_HOURGLASS.get()).m_58966_(null));
    public static final RegistryObject<MenuType<AlchemicalHourglassMenu>> ALCHEMICAL_HOURGLASS_MENU_TYPE = MENU_TYPES.register("alchemical_hourglass",
            () -> new MenuType<>(AlchemicalHourglassMenu::new));
    /**
     * Each anvil's block and its item receive the same trailing number, 1 to 4, matching the roman
     * suffix in the registry name; the four blocks also share one property chain.
     */
    public static final RegistryObject<Block> ALCHEMICAL_ANVIL_I = BLOCKS.register("alchemical_anvil_i",
            () -> new AlchemicalAnvilBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 1200.0F), 1));
    public static final RegistryObject<Block> ALCHEMICAL_ANVIL_II = BLOCKS.register("alchemical_anvil_ii",
            () -> new AlchemicalAnvilBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 1200.0F), 2));
    public static final RegistryObject<Block> ALCHEMICAL_ANVIL_III = BLOCKS.register("alchemical_anvil_iii",
            () -> new AlchemicalAnvilBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 1200.0F), 3));
    public static final RegistryObject<Block> ALCHEMICAL_ANVIL_IV = BLOCKS.register("alchemical_anvil_iv",
            () -> new AlchemicalAnvilBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 1200.0F), 4));
    public static final RegistryObject<Item> ALCHEMICAL_ANVIL_I_ITEM = ITEMS.register("alchemical_anvil_i",
            () -> new AlchemicalAnvilItem(ALCHEMICAL_ANVIL_I.get(), new Item.Properties(), 1));
    public static final RegistryObject<Item> ALCHEMICAL_ANVIL_II_ITEM = ITEMS.register("alchemical_anvil_ii",
            () -> new AlchemicalAnvilItem(ALCHEMICAL_ANVIL_II.get(), new Item.Properties(), 2));
    public static final RegistryObject<Item> ALCHEMICAL_ANVIL_III_ITEM = ITEMS.register("alchemical_anvil_iii",
            () -> new AlchemicalAnvilItem(ALCHEMICAL_ANVIL_III.get(), new Item.Properties(), 3));
    public static final RegistryObject<Item> ALCHEMICAL_ANVIL_IV_ITEM = ITEMS.register("alchemical_anvil_iv",
            () -> new AlchemicalAnvilItem(ALCHEMICAL_ANVIL_IV.get(), new Item.Properties(), 4));
    /**
     * The condensed core blocks are plain Block instances. Only their items, GlintBlockItem,
     * differ from an ordinary block item.
     */
    public static final RegistryObject<Block> CONDENSED_CORE_BLOCK_I = BLOCKS.register("condensed_core_block_i",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Block> CONDENSED_CORE_BLOCK_II = BLOCKS.register("condensed_core_block_ii",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Block> CONDENSED_CORE_BLOCK_III = BLOCKS.register("condensed_core_block_iii",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Block> CONDENSED_CORE_BLOCK_IV = BLOCKS.register("condensed_core_block_iv",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Item> CONDENSED_CORE_BLOCK_I_ITEM = ITEMS.register("condensed_core_block_i",
            () -> new GlintBlockItem(CONDENSED_CORE_BLOCK_I.get(), new Item.Properties()));
    public static final RegistryObject<Item> CONDENSED_CORE_BLOCK_II_ITEM = ITEMS.register("condensed_core_block_ii",
            () -> new GlintBlockItem(CONDENSED_CORE_BLOCK_II.get(), new Item.Properties()));
    public static final RegistryObject<Item> CONDENSED_CORE_BLOCK_III_ITEM = ITEMS.register("condensed_core_block_iii",
            () -> new GlintBlockItem(CONDENSED_CORE_BLOCK_III.get(), new Item.Properties()));
    public static final RegistryObject<Item> CONDENSED_CORE_BLOCK_IV_ITEM = ITEMS.register("condensed_core_block_iv",
            () -> new GlintBlockItem(CONDENSED_CORE_BLOCK_IV.get(), new Item.Properties()));
    /**
     * This file registers no item for the fire block; the cursed igniter below is a separate item
     * class.
     */
    public static final RegistryObject<Block> CURSED_SOUL_FIRE = BLOCKS.register("cursed_soul_fire",
            () -> new CursedSoulFireBlock(BlockBehaviour.Properties.m_284310_().m_60910_()));
    public static final RegistryObject<Item> CURSED_IGNITER = ITEMS.register("cursed_igniter",
            () -> new CursedIgniterItem(new Item.Properties()));
    public static final RegistryObject<Item> PURIFYING_MILK = ITEMS.register("purifying_milk",
            () -> new PurifyingMilkItem(new Item.Properties().m_41487_(1)));
    /**
     * MatterburstTntItem chooses the placed state from the Core tier stored on the stack, so the
     * item is what carries the tier into the world.
     */
    public static final RegistryObject<Block> MATTERBURST_TNT = BLOCKS.register("matterburst_tnt",
            () -> new MatterburstTntBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Item> MATTERBURST_TNT_ITEM = ITEMS.register("matterburst_tnt",
            () -> new MatterburstTntItem(MATTERBURST_TNT.get(), new Item.Properties()));
    public static final RegistryObject<Item> BOUND_COMPASS = ITEMS.register("bound_compass",
            () -> new GlintItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> SOULBOUND_RECOVERY_COMPASS = ITEMS.register("soulbound_recovery_compass",
            () -> new GlintItem(new Item.Properties().m_41487_(1)));
    /**
     * A vanilla ArmorItem with the turtle material and no subclass. Nothing in this class gives it
     * extra behaviour beyond the message sent by AQUATIC_BREATHING_KEY.
     */
    public static final RegistryObject<Item> TIDAL_TURTLE_HELMET = ITEMS.register("tidal_turtle_helmet",
            () -> new ArmorItem(ArmorMaterials.TURTLE, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> MAGIC_MIRROR = ITEMS.register("magic_mirror",
            () -> new MagicMirrorItem(new Item.Properties()));
    public static final RegistryObject<Block> WAYPOINT_ANCHOR = BLOCKS.register("waypoint_anchor",
            () -> new WaypointAnchorBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final RegistryObject<Item> WAYPOINT_ANCHOR_ITEM = ITEMS.register("waypoint_anchor",
            () -> new BlockItem(WAYPOINT_ANCHOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> ATTRACTION_CATALYST = ITEMS.register("attraction_catalyst",
            () -> new AttractionCatalystItem(new Item.Properties()));
    public static final RegistryObject<Item> CHALICE_OF_TRANSMUTATION = ITEMS.register("chalice_of_transmutation",
            () -> new ChaliceOfTransmutationItem(new Item.Properties()));
    /**
     * Four plain Item registrations with default properties; transmutation_table is an Item here,
     * not a BlockItem.
     */
    public static final RegistryObject<Item> TRANSMUTATION_TABLET = ITEMS.register("transmutation_tablet",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> PHILOSOPHERS_STONE = ITEMS.register("philosophers_stone",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> TRANSMUTATION_TABLE_ITEM = ITEMS.register("transmutation_table",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ARCANE_TRANSMUTATION_TABLE_ITEM = ITEMS.register("arcane_transmutation_table",
            () -> new Item(new Item.Properties()));
    /**
     * The tab register sits after most items, which is harmless: the display lambda reads
     * ITEMS.getEntries() only when the tab contents are built. Items declared later in this class,
     * such as the Wireless Cores, are listed too.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);
    /** Every item of the mod, then creative variants of upgraded vanilla items: the Core IV imbued rod and elytra, the
     * far-sight spyglass. */
    public static final RegistryObject<CreativeModeTab> VELVOTO_TAB = CREATIVE_MODE_TABS.register("velvoto_emc",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.velvoto_emc"))
                    .m_257737_(() -> new ItemStack(ALCHEMICAL_ANVIL_IV_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        // Adds every entry of ITEMS in the order the register holds them, so a new
                        // item registered through ITEMS shows up in the tab without touching this
                        // lambda.
                        ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                        // The three upgraded vanilla stacks come after all mod items and are built
                        // fresh each time the tab contents are generated.
                        output.m_246342_(ImbuedEquipmentUtil.createCreativeVariant(new ItemStack(Items.f_42523_)));
                        output.m_246342_(ImbuedEquipmentUtil.createCreativeVariant(new ItemStack(Items.f_42741_)));
                        output.m_246342_(SpecialUpgradeUtil.createFixedVariant(new ItemStack(Items.f_151059_),
                                SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS, "item.velvoto_emc.far_sight_spyglass"));
                    })
                    .m_257652_());

    public static final RegistryObject<Item> WIRELESS_CORE = ITEMS.register("wireless_core",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.I));
    public static final RegistryObject<Item> WIRELESS_CORE_T2 = ITEMS.register("wireless_core_t2",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.II));
    public static final RegistryObject<Item> WIRELESS_CORE_T3 = ITEMS.register("wireless_core_t3",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.III));
    public static final RegistryObject<Item> WIRELESS_CORE_T4 = ITEMS.register("wireless_core_t4",
            () -> new WirelessCoreItem(new Item.Properties(), WirelessCoreTier.IV));

    /**
     * The three fuels are plain Items with default properties; this class sets no burn time for
     * them.
     */
    public static final RegistryObject<Item> ALCHEMICAL_COAL = ITEMS.register("alchemical_coal",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> MOBIUS_FUEL = ITEMS.register("mobius_fuel",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> AETERNALIS_FUEL = ITEMS.register("aeternalis_fuel",
            () -> new Item(new Item.Properties()));
    /**
     * The tier argument follows the material prefix throughout: verdant 1, infernal 2, aetheric 3,
     * echoing 4. Whether an item is fireproof therefore tracks its material.
     */
    public static final RegistryObject<Item> VERDANT_RESONANT_INGOT = ITEMS.register("verdant_resonant_ingot",
            () -> new Item(resonantProperties(1)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_INGOT = ITEMS.register("infernal_resonant_ingot",
            () -> new Item(resonantProperties(2)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_INGOT = ITEMS.register("aetheric_resonant_ingot",
            () -> new Item(resonantProperties(3)));
    public static final RegistryObject<Item> ECHOING_RESONANT_INGOT = ITEMS.register("echoing_resonant_ingot",
            () -> new Item(resonantProperties(4)));
    public static final RegistryObject<Item> ECHOBOUND_DRAGON_SCALE = ITEMS.register("echobound_dragon_scale",
            () -> new Item(new Item.Properties()));
    /**
     * Sixteen armor pieces, four per resonant material. Each pairs its ResonantMaterials armor
     * constant with the tier of the same prefix.
     */
    public static final RegistryObject<Item> VERDANT_RESONANT_HELMET = ITEMS.register("verdant_resonant_helmet",
            () -> new ArmorItem(ResonantMaterials.VERDANT_ARMOR, ArmorItem.Type.HELMET, resonantProperties(1)));
    public static final RegistryObject<Item> VERDANT_RESONANT_CHESTPLATE = ITEMS.register("verdant_resonant_chestplate",
            () -> new ArmorItem(ResonantMaterials.VERDANT_ARMOR, ArmorItem.Type.CHESTPLATE, resonantProperties(1)));
    public static final RegistryObject<Item> VERDANT_RESONANT_LEGGINGS = ITEMS.register("verdant_resonant_leggings",
            () -> new ArmorItem(ResonantMaterials.VERDANT_ARMOR, ArmorItem.Type.LEGGINGS, resonantProperties(1)));
    public static final RegistryObject<Item> VERDANT_RESONANT_BOOTS = ITEMS.register("verdant_resonant_boots",
            () -> new ArmorItem(ResonantMaterials.VERDANT_ARMOR, ArmorItem.Type.BOOTS, resonantProperties(1)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_HELMET = ITEMS.register("infernal_resonant_helmet",
            () -> new ArmorItem(ResonantMaterials.INFERNAL_ARMOR, ArmorItem.Type.HELMET, resonantProperties(2)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_CHESTPLATE = ITEMS.register("infernal_resonant_chestplate",
            () -> new ArmorItem(ResonantMaterials.INFERNAL_ARMOR, ArmorItem.Type.CHESTPLATE, resonantProperties(2)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_LEGGINGS = ITEMS.register("infernal_resonant_leggings",
            () -> new ArmorItem(ResonantMaterials.INFERNAL_ARMOR, ArmorItem.Type.LEGGINGS, resonantProperties(2)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_BOOTS = ITEMS.register("infernal_resonant_boots",
            () -> new ArmorItem(ResonantMaterials.INFERNAL_ARMOR, ArmorItem.Type.BOOTS, resonantProperties(2)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_HELMET = ITEMS.register("aetheric_resonant_helmet",
            () -> new ArmorItem(ResonantMaterials.AETHERIC_ARMOR, ArmorItem.Type.HELMET, resonantProperties(3)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_CHESTPLATE = ITEMS.register("aetheric_resonant_chestplate",
            () -> new ArmorItem(ResonantMaterials.AETHERIC_ARMOR, ArmorItem.Type.CHESTPLATE, resonantProperties(3)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_LEGGINGS = ITEMS.register("aetheric_resonant_leggings",
            () -> new ArmorItem(ResonantMaterials.AETHERIC_ARMOR, ArmorItem.Type.LEGGINGS, resonantProperties(3)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_BOOTS = ITEMS.register("aetheric_resonant_boots",
            () -> new ArmorItem(ResonantMaterials.AETHERIC_ARMOR, ArmorItem.Type.BOOTS, resonantProperties(3)));
    public static final RegistryObject<Item> ECHOING_RESONANT_HELMET = ITEMS.register("echoing_resonant_helmet",
            () -> new ArmorItem(ResonantMaterials.ECHOING_ARMOR, ArmorItem.Type.HELMET, resonantProperties(4)));
    public static final RegistryObject<Item> ECHOING_RESONANT_CHESTPLATE = ITEMS.register("echoing_resonant_chestplate",
            () -> new ArmorItem(ResonantMaterials.ECHOING_ARMOR, ArmorItem.Type.CHESTPLATE, resonantProperties(4)));
    public static final RegistryObject<Item> ECHOING_RESONANT_LEGGINGS = ITEMS.register("echoing_resonant_leggings",
            () -> new ArmorItem(ResonantMaterials.ECHOING_ARMOR, ArmorItem.Type.LEGGINGS, resonantProperties(4)));
    public static final RegistryObject<Item> ECHOING_RESONANT_BOOTS = ITEMS.register("echoing_resonant_boots",
            () -> new ArmorItem(ResonantMaterials.ECHOING_ARMOR, ArmorItem.Type.BOOTS, resonantProperties(4)));
    /**
     * Echobound armor calls m_41486_ directly instead of going through resonantProperties, so it
     * gets that setting no matter what ResonantEquipmentProfile.fireproof returns.
     */
    public static final RegistryObject<Item> ECHOBOUND_HELMET = ITEMS.register("echobound_helmet",
            () -> new ArmorItem(ResonantMaterials.ECHOBOUND_ARMOR, ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> ECHOBOUND_CHESTPLATE = ITEMS.register("echobound_chestplate",
            () -> new ArmorItem(ResonantMaterials.ECHOBOUND_ARMOR, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> ECHOBOUND_LEGGINGS = ITEMS.register("echobound_leggings",
            () -> new ArmorItem(ResonantMaterials.ECHOBOUND_ARMOR, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> ECHOBOUND_BOOTS = ITEMS.register("echobound_boots",
            () -> new ArmorItem(ResonantMaterials.ECHOBOUND_ARMOR, ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));
    /**
     * All eleven weapons share ArcaneWeaponItem and default properties; the Kind value alone
     * selects the behaviour.
     */
    public static final RegistryObject<Item> DRAGONFIRE_SCEPTER = ITEMS.register("dragonfire_scepter",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.DRAGONFIRE));
    public static final RegistryObject<Item> RESONANT_ECHO = ITEMS.register("resonant_echo",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.ECHO));
    public static final RegistryObject<Item> INFERNO_ROD = ITEMS.register("inferno_rod",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.INFERNO));
    public static final RegistryObject<Item> GHASTFIRE_STAFF = ITEMS.register("ghastfire_staff",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.GHASTFIRE));
    public static final RegistryObject<Item> WITHER_SCEPTER = ITEMS.register("wither_scepter",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.WITHER));
    public static final RegistryObject<Item> SHULKER_SEEKER = ITEMS.register("shulker_seeker",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.SHULKER));
    public static final RegistryObject<Item> GUARDIAN_LENS = ITEMS.register("guardian_lens",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.GUARDIAN));
    public static final RegistryObject<Item> EVOKER_FANG_STAFF = ITEMS.register("evoker_fang_staff",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.EVOKER));
    public static final RegistryObject<Item> STORMCALLER = ITEMS.register("stormcaller",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.LIGHTNING));
    public static final RegistryObject<Item> FROSTBOLT_WAND = ITEMS.register("frostbolt_wand",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.FROST));
    public static final RegistryObject<Item> WEBCASTER = ITEMS.register("webcaster",
            () -> new ArcaneWeaponItem(new Item.Properties(), ArcaneWeaponItem.Kind.WEB));
    /**
     * The Echobound sword and pickaxe use the same damage and speed numbers as the resonant sword
     * and pickaxes below (3 and -2.4F, 1 and -2.8F); they differ in material and item class.
     */
    public static final RegistryObject<Item> ECHOBOUND_SWORD = ITEMS.register("echobound_sword",
            () -> new EchoboundSwordItem(ResonantMaterials.ECHOBOUND_TOOLS, 3, -2.4F, new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> ECHOBOUND_PICKAXE = ITEMS.register("echobound_pickaxe",
            () -> new EchoboundPickaxeItem(ResonantMaterials.ECHOBOUND_TOOLS, 1, -2.8F, new Item.Properties().m_41486_()));
    /**
     * The final argument of ResonantSwordItem repeats the tier given to resonantProperties, 2 for
     * infernal and 3 for aetheric.
     */
    public static final RegistryObject<Item> INFERNAL_RESONANT_SWORD = ITEMS.register("infernal_resonant_sword",
            () -> new ResonantSwordItem(ResonantMaterials.INFERNAL_TOOLS, 3, -2.4F, resonantProperties(2), 2));
    public static final RegistryObject<Item> AETHERIC_RESONANT_SWORD = ITEMS.register("aetheric_resonant_sword",
            () -> new ResonantSwordItem(ResonantMaterials.AETHERIC_TOOLS, 3, -2.4F, resonantProperties(3), 3));
    /**
     * The resonant pickaxes are vanilla PickaxeItem instances; only their material and properties
     * change per tier.
     */
    public static final RegistryObject<Item> VERDANT_RESONANT_PICKAXE = ITEMS.register("verdant_resonant_pickaxe",
            () -> new PickaxeItem(ResonantMaterials.VERDANT_TOOLS, 1, -2.8F, resonantProperties(1)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_PICKAXE = ITEMS.register("infernal_resonant_pickaxe",
            () -> new PickaxeItem(ResonantMaterials.INFERNAL_TOOLS, 1, -2.8F, resonantProperties(2)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_PICKAXE = ITEMS.register("aetheric_resonant_pickaxe",
            () -> new PickaxeItem(ResonantMaterials.AETHERIC_TOOLS, 1, -2.8F, resonantProperties(3)));
    public static final RegistryObject<Item> ECHOING_RESONANT_PICKAXE = ITEMS.register("echoing_resonant_pickaxe",
            () -> new PickaxeItem(ResonantMaterials.ECHOING_TOOLS, 1, -2.8F, resonantProperties(4)));
    /**
     * Set through m_41486_ directly, like the Echobound gear.
     */
    public static final RegistryObject<Item> HEART_OF_THE_LAST_ECHO = ITEMS.register("heart_of_the_last_echo",
            () -> new Item(new Item.Properties().m_41486_()));
    /**
     * Block items for the resonant storage blocks and ores, with the same tier mapping as the
     * ingots: verdant, including the deepslate ore, 1, and echoing 4.
     */
    public static final RegistryObject<Item> VERDANT_RESONANT_BLOCK_ITEM = ITEMS.register("verdant_resonant_block",
            () -> new BlockItem(VERDANT_RESONANT_BLOCK.get(), resonantProperties(1)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_BLOCK_ITEM = ITEMS.register("infernal_resonant_block",
            () -> new BlockItem(INFERNAL_RESONANT_BLOCK.get(), resonantProperties(2)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_BLOCK_ITEM = ITEMS.register("aetheric_resonant_block",
            () -> new BlockItem(AETHERIC_RESONANT_BLOCK.get(), resonantProperties(3)));
    public static final RegistryObject<Item> ECHOING_RESONANT_BLOCK_ITEM = ITEMS.register("echoing_resonant_block",
            () -> new BlockItem(ECHOING_RESONANT_BLOCK.get(), resonantProperties(4)));
    public static final RegistryObject<Item> VERDANT_RESONANT_ORE_ITEM = ITEMS.register("verdant_resonant_ore",
            () -> new BlockItem(VERDANT_RESONANT_ORE.get(), resonantProperties(1)));
    public static final RegistryObject<Item> DEEPSLATE_VERDANT_RESONANT_ORE_ITEM = ITEMS.register("deepslate_verdant_resonant_ore",
            () -> new BlockItem(DEEPSLATE_VERDANT_RESONANT_ORE.get(), resonantProperties(1)));
    public static final RegistryObject<Item> INFERNAL_RESONANT_ORE_ITEM = ITEMS.register("infernal_resonant_ore",
            () -> new BlockItem(INFERNAL_RESONANT_ORE.get(), resonantProperties(2)));
    public static final RegistryObject<Item> AETHERIC_RESONANT_ORE_ITEM = ITEMS.register("aetheric_resonant_ore",
            () -> new BlockItem(AETHERIC_RESONANT_ORE.get(), resonantProperties(3)));
    public static final RegistryObject<Item> ECHOING_RESONANT_ORE_ITEM = ITEMS.register("echoing_resonant_ore",
            () -> new BlockItem(ECHOING_RESONANT_ORE.get(), resonantProperties(4)));
    /**
     * MatterburstMinecartItem reads the Core tier from its stack when it spawns the minecart.
     */
    public static final RegistryObject<Item> MATTERBURST_MINECART_ITEM = ITEMS.register("matterburst_minecart",
            () -> new MatterburstMinecartItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> VOID_TRANSLOCATOR = ITEMS.register("void_translocator",
            () -> new VoidTranslocatorItem(new Item.Properties()));
    public static final RegistryObject<Item> EYE_OF_THE_CRUCIBLE = ITEMS.register("eye_of_the_crucible",
            () -> new EyeOfTheCrucibleItem(new Item.Properties()));
    public static final RegistryObject<Item> EYE_OF_THE_LAST_ECHO = ITEMS.register("eye_of_the_last_echo",
            () -> new EyeOfLastEchoItem(new Item.Properties()));
    /**
     * The two promotion eyes share one class and differ only in PromotionBossEyeItem.Kind.
     */
    public static final RegistryObject<Item> AETHERIC_BULWARK_EYE = ITEMS.register("aetheric_bulwark_eye",
            () -> new PromotionBossEyeItem(new Item.Properties(), PromotionBossEyeItem.Kind.AETHERIC_BULWARK));
    public static final RegistryObject<Item> DEEPBOUND_EYE = ITEMS.register("deepbound_eye",
            () -> new PromotionBossEyeItem(new Item.Properties(), PromotionBossEyeItem.Kind.DEEPBOUND_WARDEN));

    /** Resonant gear of Core II and above does not burn (ResonantEquipmentProfile.fireproof). */
    private static Item.Properties resonantProperties(int tier) {
        // A new Properties object is built on every call. Properties is a mutable builder, and
        // sharing one instance would let one item's later settings leak into another item.
        return ResonantEquipmentProfile.fireproof(tier) ? new Item.Properties().m_41486_() : new Item.Properties();
    }

    /**
     * Forge builds this instance once at load. The constructor only connects the six deferred
     * registers to the mod event bus; all content is created later by the registry events.
     */
    public VelvotoEMC() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The tab register is attached like the others. Its contents lambda runs only after items
        // exist, so it is safe that it refers to ITEMS.
        CREATIVE_MODE_TABS.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        MENU_TYPES.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
    }

    /**
     * Sends one player the complete EMC and progression state in a single SyncPlayerEMCMessage and
     * then aligns their world-tier advancements. This class calls it on login, respawn and
     * dimension change.
     */
    public static void syncPlayerData(ServerPlayer player) {
        // One snapshot feeds both the message and the advancement sync, so the counts sent and the
        // tier used for advancements come from the same moment.
        WorldProgressionState progress = WorldProgressionData.get(player.f_8924_).snapshot();
        // If the player has no EMC capability, no message is sent, but the advancement sync below
        // still runs. The source mode travels as its ordinal, so reordering that enum's constants
        // would make the client decode a different mode.
        player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data ->
                ModMessages.sendToPlayer(player, new SyncPlayerEMCMessage(data.getEmc(), data.getLearnedItems(),
                        data.getSourceMode().ordinal(), data.getSafetyThreshold(), data.isHudEnabled(),
                        data.getInventoryFuelBuffer(), data.getTransmutationUsage(), data.getTransmutationUsageDecayMillis(),
                        data.getTransmutationTaxRemainder(), data.getTotalMaterializedItems(),
                        data.getTotalMaterializationTaxPaid(), progress.countsCopy(), progress.contributorsCopy())));
        // Runs after the message is queued, using the worldTier of the snapshot taken above.
        AdvancementHooks.syncWorldTierAdvancements(player, progress.worldTier());
    }

    private static void syncGameplayConfig(ServerPlayer player) {
        // Pushes the server's config as the JSON from GameplayConfigManager.serverJson(). The
        // reload command repeats this for every online player after reloading.
        ModMessages.sendToPlayer(player, new SyncGameplayConfigMessage(GameplayConfigManager.serverJson()));
    }

    /**
     * Handlers on the mod event bus, which fires on both sides during loading.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class CommonModEvents {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // enqueueWork defers message registration to the main thread after parallel setup, so
            // the channel is filled in one place.
            event.enqueueWork(ModMessages::register);
        }

        @SubscribeEvent
        public static void onRegisterCapabilities(RegisterCapabilitiesEvent event) {
            // The capability must be registered here before onAttachCapabilities attaches
            // PlayerEMC.Provider to players.
            PlayerEMCCapability.register(event);
        }

        @SubscribeEvent
        public static void onEntityAttributes(EntityAttributeCreationEvent event) {
            // Each of the four entity types in ENTITY_TYPES gets attributes here. A living entity
            // type without them cannot be created.
            event.put(INFERNAL_CRUCIBLE.get(), InfernalCrucibleEntity.m_32238_().m_22265_());
            event.put(AETHERIC_BULWARK.get(), AethericBulwarkEntity.m_33477_().m_22265_());
            event.put(DEEPBOUND_WARDEN.get(), DeepboundWardenEntity.m_219463_().m_22265_());
            event.put(ECHOBOUND_DRAGON.get(), EchoboundDragonEntity.createAttributes().m_22265_());
        }
    }

    /**
     * Handlers on the Forge bus for both server and common game events.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        @SubscribeEvent
        public static void onServerStarting(ServerStartingEvent event) {
            // Runs at server start, before any player joins. The config, custom EMC values and
            // item policies are therefore loaded by the time onPlayerLoggedIn sends them.
            GameplayConfigManager.loadServer();
            EMCRegistry.loadCustomEMC();
            EMCRegistry.loadItemPolicies();
        }

        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            // Only players get the EMC capability. The provider is attached again to every new
            // player object, including the copy made on respawn, which onPlayerClone then fills.
            if (event.getObject() instanceof Player) {
                event.addCapability(new ResourceLocation(MODID, "player_emc"), new PlayerEMC.Provider());
            }
        }

        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            Player original = event.getOriginal();
            // The old player's capabilities are invalidated once it is replaced. reviveCaps makes
            // them readable so the data can be copied, and invalidateCaps afterwards puts them
            // back. Without the revive, ifPresent would find nothing and EMC would reset.
            original.reviveCaps();
            // Copies by round-tripping through saveNBT and loadNBT. Whether the clone was caused
            // by death is never checked, so the data is carried over on every clone.
            original.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(oldData ->
                    event.getEntity().getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(newData ->
                            newData.loadNBT(oldData.saveNBT())));
            original.invalidateCaps();
            // Advancement data is copied only when both the old and the new player are
            // ServerPlayer instances.
            if (original instanceof ServerPlayer oldPlayer && event.getEntity() instanceof ServerPlayer newPlayer) {
                AdvancementHooks.copyPlayerData(oldPlayer, newPlayer);
            }
            // Personal deepbound storage is copied for every clone, outside the ServerPlayer check
            // above.
            PersonalDeepboundEnderStorage.copyPlayerData(original, event.getEntity());
        }

        @SubscribeEvent
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                // The order is config, then EMC registry values, then player data, so in the
                // stream the player's EMC state follows the settings and values it is read
                // against.
                syncGameplayConfig(player);
                ModMessages.sendToPlayer(player, EMCRegistry.syncMessage());
                syncPlayerData(player);
            }
        }

        @SubscribeEvent
        public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                // A respawned player is a new entity, so its client is resent the state that
                // onPlayerClone just copied.
                syncPlayerData(player);
            }
        }

        @SubscribeEvent
        public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
            if (event.getEntity() instanceof ServerPlayer player) {
                // Dimension changes trigger a full resync, the same as respawn.
                syncPlayerData(player);
            }
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // Only the END phase runs, so each service ticks once per server tick, after the
            // levels have ticked, in the order listed.
            if (event.phase == TickEvent.Phase.END) {
                ArcaneAchievementTracker.tick(event.getServer());
                EchoboundWeaponEffects.tick(event.getServer());
                DragonfireCloudManager.tick(event.getServer());
                TemporaryWebManager.tick(event.getServer());
                ArenaSummonService.tick(event.getServer());
                BossArenaProgressionService.tick(event.getServer());
                LastEchoCitadelService.tick(event.getServer());
            }
        }

        /** Boss altars and the Last Echo citadel cannot be broken while they are protected. */
        @SubscribeEvent
        public static void onBlockBreak(BlockEvent.BreakEvent event) {
            // Only server levels are checked. Any one of the three protection checks is enough to
            // cancel the break.
            if (event.getLevel() instanceof ServerLevel level && (LastEchoCitadelService.isArenaProtected(level, event.getPos())
                    || InfernalCrucibleArenaService.isInfernalAltarProtected(level, event.getPos())
                    || PromotionBossArenaService.isDeepboundAltarProtected(level, event.getPos()))) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Flight updates run only for ServerPlayer instances and only in the END phase, once
            // per player per tick.
            if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
                EchoboundArmorFlight.update(player);
            }
        }

        @SubscribeEvent
        public static void onLivingHurt(LivingHurtEvent event) {
            if (event.getEntity() instanceof Player player) {
                // The damage of any hurt player is multiplied. For example, with a multiplier of
                // 0.75, 8 damage becomes 6; a multiplier of 1 leaves it unchanged.
                event.setAmount(event.getAmount() * ResonantSetBonus.incomingDamageMultiplier(player));
            }
        }

        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            // Builds the command tree under /velvoto_emc. reload, worldtier reset and grant, and
            // the whole arena subtree need permission level 2; worldtier show has no requirement.
            event.getDispatcher().register(Commands.m_82127_(MODID)
                    .then(Commands.m_82127_("reload")
                            .requires(source -> source.m_6761_(2))
                            .executes(context -> {
                                // A failed reload is reported as an error to the source alone. A
                                // successful one is reported as a success, with the true flag
                                // passed to m_288197_ as in the other success messages here.
                                GameplayConfigManager.ReloadResult result = GameplayConfigManager.loadServer();
                                if (result.success()) {
                                    context.getSource().m_288197_(() -> Component.m_237113_(result.message()), true);
                                } else {
                                    context.getSource().m_81352_(Component.m_237113_(result.message()));
                                }
                                // Config is pushed to every online player even when the reload
                                // failed, so clients receive whatever serverJson returns
                                // afterwards.
                                context.getSource().m_81377_().m_6846_().m_11314_().forEach(VelvotoEMC::syncGameplayConfig);
                                // Returns 1 on success and 0 on failure, following the usual
                                // command convention where 0 means nothing happened.
                                return result.success() ? 1 : 0;
                            }))
                    .then(Commands.m_82127_("worldtier")
                            .then(Commands.m_82127_("show")
                                    .executes(context -> WorldProgressCommands.show(context.getSource())))
                            .then(Commands.m_82127_("reset")
                                    .requires(source -> source.m_6761_(2))
                                    .executes(context -> WorldProgressCommands.reset(context.getSource())))
                            .then(Commands.m_82127_("grant")
                                    .requires(source -> source.m_6761_(2))
                                    .then(Commands.m_82129_("tier", IntegerArgumentType.integer(0, 4))
                                            .executes(context -> WorldProgressCommands.grant(context.getSource(),
                                                    IntegerArgumentType.getInteger(context, "tier"))))))
                    .then(Commands.m_82127_("arena")
                            .requires(source -> source.m_6761_(2))
                            .then(Commands.m_82127_("crucible")
                                    .then(Commands.m_82127_("place").executes(context -> InfernalCrucibleArenaService.placeArena(context.getSource())))
                                    .then(Commands.m_82127_("summon").executes(context -> InfernalCrucibleArenaService.summon(context.getSource()))))
                            .then(Commands.m_82127_("bulwark")
                                    .then(Commands.m_82127_("place").executes(context -> PromotionBossArenaService.placeBulwark(context.getSource())))
                                    .then(Commands.m_82127_("summon").executes(context -> PromotionBossArenaService.summonBulwark(context.getSource()))))
                            .then(Commands.m_82127_("deepbound")
                                    .then(Commands.m_82127_("place").executes(context -> PromotionBossArenaService.placeDeepbound(context.getSource())))
                                    .then(Commands.m_82127_("summon").executes(context -> PromotionBossArenaService.summonDeepbound(context.getSource()))))
                            .then(Commands.m_82127_("citadel")
                                    .then(Commands.m_82127_("place").executes(context -> citadel(context.getSource(), false)))
                                    .then(Commands.m_82127_("summon").executes(context -> citadel(context.getSource(), true))))));
        }

        /** Builds the Last Echo citadel ahead of the player at once, or summons the Echobound Dragon there. */
        private static int citadel(CommandSourceStack source, boolean summon) {
            // Fails unless the source's level key equals Level.f_46430_, the dimension the error
            // message calls The End. Nothing is placed or summoned in that case.
            if (source.m_81372_().m_46472_() != Level.f_46430_) {
                source.m_81352_(Component.m_237113_("The Last Echo Citadel requires The End."));
                return 0;
            }
            // The centre is 80 blocks ahead of the source as computed by
            // StructureCommandPlacement.ahead; place and summon use the same point.
            BlockPos center = StructureCommandPlacement.ahead(source, 80);
            // A null result from summonAt counts as failure and returns 0 before any success
            // message.
            if (summon && LastEchoCitadelService.summonAt(source.m_81372_(), center) == null) {
                source.m_81352_(Component.m_237113_("Could not summon the Echobound Dragon."));
                return 0;
            }
            // Placement runs only when not summoning, so summon mode never builds the citadel
            // itself.
            if (!summon) LastEchoCitadelService.placeNow(source.m_81372_(), center);
            // The same success path serves both modes, choosing the wording by the summon flag and
            // printing the centre's coordinates.
            source.m_288197_(() -> Component.m_237113_((summon ? "Summoned the Echobound Dragon at " : "Placed the Last Echo Citadel at ")
                    + center.m_123344_() + "."), true);
            return 1;
        }
    }

    /**
     * Client-only handlers on the Forge bus; Dist.CLIENT keeps this class from loading on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Clears client copies of server-provided state on logout, so config, progress and EMC
            // settings from one server do not carry over to the next.
            GameplayConfig.resetToDefaults();
            ClientWorldProgress.reset();
            EMCRegistry.clearClientSettings();
        }

        /**
         * The key mappings are consumed on the client tick: REPAIR_KEY repairs the held Imbued item (everything equipped
         * while sneaking), CHARGE_KEY steps the held item's mode (down with shift), G activates the Tidal Turtle Helmet,
         * and jump while gliding with an Imbued elytra boosts it.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (event.phase == TickEvent.Phase.END) {
                // Drains every queued press of the hub key. A screen opens only if a player exists
                // and no screen is open, so presses made while the hub is already open are
                // discarded.
                while (ClientModEvents.EMC_HUB_KEY.m_90859_()) {
                    if (minecraft.f_91074_ != null && minecraft.f_91080_ == null) {
                        minecraft.m_91152_(new EmcHubScreen());
                    }
                }
                EmcHudClient.tick(minecraft);
                // The early return means the key handling below runs only in the START phase and
                // the hub logic only in END.
                return;
            }
            // Without a local player there is nothing to send, and the remaining keys are left
            // unconsumed until one exists.
            if (minecraft.f_91074_ == null) return;
            // Each queued press sends its own message, so two presses within one tick produce two
            // repair requests.
            while (ClientModEvents.REPAIR_KEY.m_90859_()) {
                ModMessages.sendToServer(new RepairEquipmentMessage(minecraft.f_91074_.m_6144_()));
            }
            while (ClientModEvents.CHARGE_KEY.m_90859_()) {
                // Screen.m_96638_() is read at send time, once for each queued press.
                ModMessages.sendToServer(new ChangeChargeMessage(Screen.m_96638_()));
            }
            while (ClientModEvents.AQUATIC_BREATHING_KEY.m_90859_()) {
                ModMessages.sendToServer(new AquaticBreathingMessage());
            }
            boolean jumped = false;
            // All queued jump presses are drained into one flag. For example, three presses in a
            // tick still send at most one boost message.
            while (minecraft.f_91066_.f_92089_.m_90859_()) {
                jumped = true;
            }
            // Sent only when the flag is set, m_21255_ holds for the local player, and the chest
            // slot holds an elytra as judged by ImbuedEquipmentUtil.isElytra.
            if (jumped && minecraft.f_91074_.m_21255_() && ImbuedEquipmentUtil.isElytra(minecraft.f_91074_.m_6844_(EquipmentSlot.CHEST))) {
                ModMessages.sendToServer(new ElytraBoostMessage());
            }
        }

        /** After the block entities, the looked-at block's range (hourglass, Tidal Conduit, spire, condensed core), which
         * RangeVisualizationRenderer draws while hitboxes are shown. */
        @SubscribeEvent
        public static void onRenderLevelStage(RenderLevelStageEvent event) {
            Minecraft minecraft = Minecraft.m_91087_();
            // Only at the AFTER_BLOCK_ENTITIES stage, and only when the hit result is a block hit.
            // A BlockHitResult can also carry a miss type, which the type check filters out.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES && minecraft.f_91077_ instanceof BlockHitResult hit
                    && hit.m_6662_() == HitResult.Type.BLOCK) {
                RangeVisualizationRenderer.render(event.getPoseStack(), minecraft.m_91269_().m_110104_(), event.getCamera(), hit.m_82425_());
            }
        }

        /** A right-click in the inventory screen on a stack that opens from the inventory asks the server to open it. */
        @SubscribeEvent
        public static void onScreenMouseClicked(ScreenEvent.MouseButtonPressed.Pre event) {
            // Applies only to button 1 in the player's InventoryScreen, and only when the menu's
            // m_142621_ stack is empty.
            if (event.getButton() == 1 && event.getScreen() instanceof InventoryScreen screen && screen.m_6262_().m_142621_().m_41619_()) {
                Slot slot = screen.getSlotUnderMouse();
                // The slot must belong to an Inventory container. Hovering nothing, or a slot of
                // another container, leaves the click untouched.
                if (slot != null && slot.f_40218_ instanceof Inventory && InventoryUiFallback.hasStandardProvider(slot.m_7993_())) {
                    // Sends the slot's m_150661_ index, so the server looks the stack up itself
                    // instead of trusting stack data from the client.
                    ModMessages.sendToServer(new OpenInventoryItemUiMessage(slot.m_150661_()));
                    // Cancelling keeps the screen from also handling the right-click as a normal
                    // slot click.
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * Client-only handlers on the mod bus. These key mappings are created when this class loads
     * and are read by ClientEvents.onClientTick.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * Unlike the other three keys, this one is read in the END phase of the client tick.
         */
        public static final KeyMapping EMC_HUB_KEY = new KeyMapping("key.velvoto_emc.emc_hub", 72, "key.categories.velvoto_emc"); // H
        // GLFW key codes: R, V and G.
        public static final KeyMapping REPAIR_KEY = new KeyMapping("key.velvoto_emc.repair", 82, "key.categories.velvoto_emc");
        /**
         * The key's presses become ChangeChargeMessage, which steps the charge of an
         * AlchemicalChargeable item.
         */
        public static final KeyMapping CHARGE_KEY = new KeyMapping("key.velvoto_emc.charge", 86, "key.categories.velvoto_emc");
        /**
         * Despite the javadoc on onClientTick, the code only sends an AquaticBreathingMessage for
         * this key.
         */
        public static final KeyMapping AQUATIC_BREATHING_KEY = new KeyMapping("key.velvoto_emc.aquatic_breathing", 71, "key.categories.velvoto_emc");

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            // All four mappings that onClientTick reads are registered here. A mapping left out
            // would not appear in the controls list for players to rebind.
            event.register(REPAIR_KEY);
            event.register(CHARGE_KEY);
            event.register(AQUATIC_BREATHING_KEY);
            event.register(EMC_HUB_KEY);
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Supplies the mod's config screen factory, which opens EMCConfigScreen with the
            // calling screen as its parent.
            ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new EMCConfigScreen(parent)));
            // enqueueWork defers the screen bindings to the main thread. Each of the six menu
            // types in MENU_TYPES gets its screen here; a menu type without one cannot be shown on
            // the client.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(RESONANT_FURNACE_MENU_TYPE.get(), ResonantFurnaceScreen::new);
                MenuScreens.m_96206_(DEEPBOUND_STORAGE_MENU_TYPE.get(), DeepboundStorageScreen::new);
                MenuScreens.m_96206_(RESONANCE_JUKEBOX_MENU_TYPE.get(), ResonanceJukeboxScreen::new);
                MenuScreens.m_96206_(PURIFICATION_GRINDSTONE_MENU_TYPE.get(), PurificationGrindstoneScreen::new);
                MenuScreens.m_96206_(CORE_AURA_MACHINE_MENU_TYPE.get(), CoreAuraMachineScreen::new);
                MenuScreens.m_96206_(ALCHEMICAL_HOURGLASS_MENU_TYPE.get(), AlchemicalHourglassScreen::new);
            });
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Five block-entity types share CoreSocketRenderer; the hourglass uses its own
            // renderer.
            event.registerBlockEntityRenderer(RESONANT_FURNACE_BE.get(), CoreSocketRenderer::new);
            event.registerBlockEntityRenderer(RESONANT_SMOKER_BE.get(), CoreSocketRenderer::new);
            event.registerBlockEntityRenderer(RESONANT_BLAST_FURNACE_BE.get(), CoreSocketRenderer::new);
            event.registerBlockEntityRenderer(RESONANCE_JUKEBOX_BE.get(), CoreSocketRenderer::new);
            event.registerBlockEntityRenderer(DEEPBOUND_ENDER_CHEST_BE.get(), CoreSocketRenderer::new);
            event.registerBlockEntityRenderer(ALCHEMICAL_HOURGLASS_BE.get(), AlchemicalHourglassRenderer::new);
            event.registerEntityRenderer(INFERNAL_CRUCIBLE.get(), InfernalCrucibleRenderer::new);
            event.registerEntityRenderer(AETHERIC_BULWARK.get(), AethericBulwarkRenderer::new);
            // The deepbound warden is drawn with vanilla WardenRenderer rather than a custom
            // renderer.
            event.registerEntityRenderer(DEEPBOUND_WARDEN.get(), WardenRenderer::new);
            event.registerEntityRenderer(ECHOBOUND_DRAGON.get(), EchoboundDragonRenderer::new);
        }

        @SubscribeEvent
        public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // EchoboundDragonModel.LAYER must be defined here for EchoboundDragonRenderer to bake
            // its model.
            event.registerLayerDefinition(EchoboundDragonModel.LAYER, EchoboundDragonModel::createBodyLayer);
        }

        @SubscribeEvent
        public static void onRegisterGuiOverlays(RegisterGuiOverlaysEvent event) {
            // The EMC HUD overlay, id emc_hud, is drawn above all other overlays through
            // EmcHudClient.render.
            event.registerAboveAll("emc_hud", EmcHudClient::render);
        }
    }
}
