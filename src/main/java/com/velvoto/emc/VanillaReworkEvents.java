package com.velvoto.emc;

import com.velvoto.emc.common.ArcaneWeaponProfile;
import com.velvoto.emc.common.CondensedCoreGeneratorProfile;
import com.velvoto.emc.common.CoreEquipmentProfile;
import com.velvoto.emc.common.CustomUtilityProfile;
import com.velvoto.emc.common.EffectConsumableProfile;
import com.velvoto.emc.common.FixedUtilityProfile;
import com.velvoto.emc.common.HourglassProfile;
import com.velvoto.emc.common.MatterburstProfile;
import com.velvoto.emc.common.ResonanceJukeboxProfile;
import com.velvoto.emc.common.ResonantMachineProfile;
import com.velvoto.emc.common.UtilityItemProfile;
import com.velvoto.emc.common.WirelessCoreProfile;
import com.velvoto.emc.common.WirelessCoreTier;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaReworkEvents {
  /**
   * Set while the hoe harvest loop runs. Break events raised by those harvests then skip
   * harvestNearbyMatureCrops instead of starting a new sweep around every crop.
   */
  private static final ThreadLocal<Boolean> CORE_HOE_HARVEST = ThreadLocal.withInitial(() -> false);

  private VanillaReworkEvents() {}

  @SubscribeEvent
  public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
      // Clears the anvil flag on every tick spent outside an AlchemicalAnvilMenu, so the zero
      // break chance in onAnvilRepair cannot carry over to another anvil.
      clearStaleAnvilState(player);
      CondensedCoreGeneratorService.tick(player);
      // Checked at most once every 20 player ticks, and only while m_20077_() holds with the scale
      // or heart in either hand.
      if (player.f_19797_ % 20 == 0
          && player.m_20077_()
          && (player.m_21205_().m_150930_(VelvotoEMC.ECHOBOUND_DRAGON_SCALE.get())
          || player.m_21206_().m_150930_(VelvotoEMC.ECHOBOUND_DRAGON_SCALE.get())
          || player.m_21205_().m_150930_(VelvotoEMC.HEART_OF_THE_LAST_ECHO.get())
          || player.m_21206_().m_150930_(VelvotoEMC.HEART_OF_THE_LAST_ECHO.get()))) {
        SimpleAdvancements.award(player, "last_echo/return_policy");
      }
    }
  }

  @SubscribeEvent
  public static void onServerTick(TickEvent.ServerTickEvent event) {
    // Skipping the START phase makes each level's explosion manager advance once per server tick.
    if (event.phase != TickEvent.Phase.END) return;
    for (var level : event.getServer().m_129785_()) {
      MatterburstExplosionManager.tick(level);
    }
  }

  /**
   * Only explosions whose source entity is tagged with a core of 1 or more are replaced. An
   * untagged source reads as 0 and keeps the vanilla explosion.
   */
  @SubscribeEvent
  public static void onMatterburstExplosion(ExplosionEvent.Start event) {
    if (!(event.getLevel() instanceof ServerLevel level)) return;
    Entity source = MatterburstExplosionManager.findTaggedExplosionSource(event.getExplosion());
    if (source == null) return;
    int core = source.getPersistentData().m_128451_(MatterburstExplosionManager.ENTITY_CORE_TAG);
    if (core < 1) return;
    event.setCanceled(true);
    // Start runs before the source entity is handed to m_146870_, so the position is read while
    // the entity is still intact.
    MatterburstExplosionManager.start(level, source.m_20182_(), core);
    source.m_146870_();
  }

  /**
   * Only placements on a server level notify the hourglass manager, and only for the four tracked
   * block types.
   */
  @SubscribeEvent
  public static void onHourglassTargetPlaced(BlockEvent.EntityPlaceEvent event) {
    if (!(event.getLevel() instanceof ServerLevel level)) return;
    if (isHourglassTargetState(event.getPlacedBlock())) {
      HourglassAccelerationManager.markDirtyAround(level, event.getPos());
    }
  }

  /**
   * Compares block identity only, so every state of these blocks counts.
   */
  private static boolean isHourglassTargetState(BlockState state) {
    Block block = state.m_60734_();
    return block == Blocks.f_50094_
        || block == Blocks.f_50619_
        || block == Blocks.f_50620_
        || block == Blocks.f_50255_;
  }

  private static void disableStoredActiveItems(ServerPlayer player) {
    ItemStack activeMainHand = player.m_21205_();
    for (ItemStack stack : player.m_150109_().f_35974_) {
      if (stack == activeMainHand) continue;
      if (ImbuedEquipmentUtil.isActive(stack)) {
        ImbuedEquipmentUtil.setActive(stack, false);
      }
      if (ImbuedEquipmentUtil.usesMiningActivation(stack)) {
        ImbuedEquipmentUtil.setMiningActiveUntil(stack, 0L);
      }
    }
    ItemStack offhand = player.m_21206_();
    if (ImbuedEquipmentUtil.usesMiningActivation(offhand)) {
      ImbuedEquipmentUtil.setActive(offhand, false);
      ImbuedEquipmentUtil.setMiningActiveUntil(offhand, 0L);
    }
  }

  /**
   * Clears the active flag and the mining window on every stack in the three inventory lists on
   * logout and respawn, so no item resumes in an active state.
   */
  private static void disableAllActiveItems(ServerPlayer player) {
    for (ItemStack stack : player.m_150109_().f_35974_) {
      clearTransientActiveState(stack);
    }
    for (ItemStack stack : player.m_150109_().f_35976_) {
      clearTransientActiveState(stack);
    }
    for (ItemStack stack : player.m_150109_().f_35975_) {
      clearTransientActiveState(stack);
    }
  }

  /**
   * Only writes state that is actually set, so stacks that use neither feature are left untouched.
   */
  private static void clearTransientActiveState(ItemStack stack) {
    if (ImbuedEquipmentUtil.isActive(stack)) {
      ImbuedEquipmentUtil.setActive(stack, false);
    }
    if (ImbuedEquipmentUtil.usesMiningActivation(stack)) {
      ImbuedEquipmentUtil.setMiningActiveUntil(stack, 0L);
    }
  }

  @SubscribeEvent
  public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      disableAllActiveItems(player);
    }
  }

  @SubscribeEvent
  public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      disableAllActiveItems(player);
    }
  }

  private static void drainActiveHeldItems(ServerPlayer player) {
    long now = player.m_9236_().m_46467_();
    for (InteractionHand hand : InteractionHand.values()) {
      ItemStack held = player.m_21120_(hand);
      if (!ImbuedEquipmentUtil.isActive(held) || !ImbuedEquipmentUtil.drainsWhileHeld(held)) continue;
      long cost = ImbuedEquipmentUtil.activeCostPerSecond(held);
      if (cost <= 0L || now < ImbuedEquipmentUtil.getNextChargeTick(held)) continue;
      if (EmcTransactionService.spend(player, cost)) {
        ImbuedEquipmentUtil.setNextChargeTick(held, now + 20L);
      } else {
        ImbuedEquipmentUtil.setActive(held, false);
        player.m_5661_(Component.m_237113_("§cImbued power disabled: insufficient EMC"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.35F, 0.8F);
      }
    }
  }

  private static void drainMiningEquipment(ServerPlayer player) {
    ItemStack stack = player.m_21205_();
    if (!ImbuedEquipmentUtil.usesMiningActivation(stack) || !ImbuedEquipmentUtil.isActive(stack)) return;
    long now = player.m_9236_().m_46467_();
    if (now > ImbuedEquipmentUtil.getMiningActiveUntil(stack)) {
      ImbuedEquipmentUtil.setActive(stack, false);
      ImbuedEquipmentUtil.setMiningActiveUntil(stack, 0L);
      return;
    }
    long cost = ImbuedEquipmentUtil.miningCostPerSecond(stack);
    if (cost <= 0L || now < ImbuedEquipmentUtil.getNextChargeTick(stack)) return;
    if (EmcTransactionService.spend(player, cost)) {
      ImbuedEquipmentUtil.setNextChargeTick(stack, now + 20L);
    } else {
      ImbuedEquipmentUtil.setActive(stack, false);
      ImbuedEquipmentUtil.setMiningActiveUntil(stack, 0L);
      ImbuedEquipmentUtil.setActionCooldownTick(stack, now + 20L);
      player.m_5661_(Component.m_237113_("§cMining boost paused: insufficient EMC"), true);
    }
  }

  /**
   * The bonus applies only when a server player is the source and coreDamageBonus also finds that
   * same player as m_7640_(). Hits where the two differ get no bonus.
   */
  @SubscribeEvent
  public static void onCoreBoundItemDamage(LivingHurtEvent event) {
    if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
    float bonus = coreDamageBonus(event.getSource(), player);
    if (bonus > 0.0F) event.setAmount(event.getAmount() + bonus);
  }

  private static float coreDamageBonus(DamageSource source, ServerPlayer player) {
    return source.m_7640_() == player ? ImbuedEquipmentUtil.damageBonus(player.m_21205_()) : 0.0F;
  }

  private static void clearStaleAnvilState(ServerPlayer player) {
    if (!(player.f_36096_ instanceof AlchemicalAnvilMenu)) {
      player.getPersistentData().m_128473_(VanillaMachineRegistry.ANVIL_FLAG);
    }
  }

  /**
   * The variable active holds the new state after the toggle. Activating a draining item charges
   * the first second up front and pushes the next charge 20 ticks out. If the charge fails, the
   * item stays inactive and the use is refused. Non-draining activation resets the charge tick to
   * 0, and deactivation leaves it alone.
   */
  @SubscribeEvent
  public static void onImbuedRightClick(PlayerInteractEvent.RightClickItem event) {
    if (!(event.getEntity() instanceof ServerPlayer player)) return;
    ItemStack stack = event.getItemStack();
    if (!ImbuedEquipmentUtil.usesActiveMode(stack)) return;
    boolean active = !ImbuedEquipmentUtil.isActive(stack);
    if (active && ImbuedEquipmentUtil.drainsWhileHeld(stack)) {
      long cost = ImbuedEquipmentUtil.activeCostPerSecond(stack);
      if (!EmcTransactionService.spend(player, cost)) {
        player.m_5661_(Component.m_237113_("§cNot enough EMC to activate this item"), true);
        event.setCancellationResult(InteractionResult.FAIL);
        event.setCanceled(true);
        return;
      }
      ImbuedEquipmentUtil.setNextChargeTick(stack, player.m_9236_().m_46467_() + 20L);
    } else if (active) {
      ImbuedEquipmentUtil.setNextChargeTick(stack, 0L);
    }
    ImbuedEquipmentUtil.setActive(stack, active);
    int mode = ImbuedEquipmentUtil.getMode(stack);
    player.m_5661_(Component.m_237113_(
        active ? ("§aActive §7| §eMode " + mode) : ("§7Inactive §7| §eMode " + mode)
    ), true);
    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
        active ? SoundEvents.f_11736_ : SoundEvents.f_11738_,
        SoundSource.PLAYERS, 0.35F, active ? 1.25F : 0.85F);
    // Cancelling with SUCCESS stops the item's own use from also running on this click.
    event.setCancellationResult(InteractionResult.SUCCESS);
    event.setCanceled(true);
  }

  /**
   * Only handles a non-empty left stack with a core on the right. Any failed check returns without
   * setting an output, which leaves vanilla anvil behavior in place. The XP cost equals the core
   * level, with a minimum of 1, and exactly one core is consumed.
   */
  @SubscribeEvent
  public static void onAnvilUpdate(AnvilUpdateEvent event) {
    ItemStack left = event.getLeft();
    ItemStack right = event.getRight();
    if (left.m_41619_() || !CoreTierData.isCoreItem(right)) return;
    WirelessCoreTier installedTier = CoreTierData.get(right);
    if (!canInstallCore(event.getPlayer(), installedTier)) return;
    if (!canUseAnvilTier(event.getPlayer(), left, installedTier)) return;
    ItemStack output = createCoreUpgrade(left, installedTier);
    if (output.m_41619_()) return;
    event.setOutput(output);
    event.setCost(Math.max(1, installedTier.level()));
    event.setMaterialCost(1);
  }

  /**
   * Creative-style ability holders, players passing m_20310_(2) and worlds with the tier unlocked
   * may install the core. Non-server players always pass, so on the client the server-side result
   * is the one that gates.
   */
  private static boolean canInstallCore(Player player, WirelessCoreTier tier) {
    if (player instanceof ServerPlayer serverPlayer) {
      return serverPlayer.m_150110_().f_35937_
          || serverPlayer.m_20310_(2)
          || WirelessCoreProfile.isUnlocked(WorldProgressionData.get(serverPlayer.f_8924_).snapshot(), tier);
    }
    return true;
  }

  private static boolean canUseAnvilTier(Player player, ItemStack left, WirelessCoreTier tier) {
    if (left.m_41619_()) return false;
    // Cores can only be installed from an open Alchemical Anvil, and never into an anvil itself.
    int stationLevel = player != null && player.f_36096_ instanceof AlchemicalAnvilMenu menu ? menu.anvilLevel() : 0;
    if (stationLevel == 0) return false;
    if (!left.m_150930_(Items.f_42146_) && !(left.m_41720_() instanceof AlchemicalAnvilItem)) {
      return stationLevel >= tier.level();
    }
    return false;
  }

  /**
   * Exposes the same result the anvil would produce, so previews cannot drift from the real
   * output.
   */
  public static ItemStack createCoreUpgradePreview(ItemStack left, WirelessCoreTier installedTier) {
    return createCoreUpgrade(left, installedTier);
  }

  /**
   * Builds the anvil result for a core of installedTier on the left stack, or EMPTY when the pair
   * is not a valid upgrade. A null tier is treated as tier I. Core items themselves, portable
   * workstations and fixed-core-one utilities never accept a core. The result is always a single
   * item, even when the left slot holds a stack.
   */
  private static ItemStack createCoreUpgrade(ItemStack left, WirelessCoreTier installedTier) {
    if (left.m_41619_() || CoreTierData.isCoreItem(left)) return ItemStack.f_41583_;
    if (installedTier == null) installedTier = WirelessCoreTier.I;
    if (PortableWorkstationItem.isPortableWorkstation(left)) return ItemStack.f_41583_;
    if (isFixedCoreOneUtility(left)) return ItemStack.f_41583_;
    // Direct core utilities must step up exactly one tier at a time, and an untagged one counts as
    // level 1. So the first core it accepts is tier II, and an item at level 2 only accepts tier
    // III.
    if (isDirectCoreUtility(left)) {
      int currentLevel = Math.max(1, CoreTierData.installedLevel(left));
      if (installedTier.level() != currentLevel + 1) return ItemStack.f_41583_;
      ItemStack upgraded = left.m_41777_();
      upgraded.m_41764_(1);
      CoreTierData.set(upgraded, installedTier);
      return upgraded;
    }
    // This branch has to stay ahead of isAlreadyCoreUpgraded, which also lists every arcane
    // weapon. Here an untagged weapon reads as level 1 instead of going through CoreTierData.get,
    // so a fresh weapon also needs a tier II core first.
    if (isArcaneWeapon(left)) {
      int currentLevel = CoreTierData.hasTier(left) ? CoreTierData.get(left).level() : 1;
      if (installedTier.level() != currentLevel + 1) return ItemStack.f_41583_;
      ItemStack upgraded = left.m_41777_();
      upgraded.m_41764_(1);
      CoreTierData.set(upgraded, installedTier);
      return upgraded;
    }
    // Items already carrying a core follow the same one-step rule: a level 3 hourglass only
    // accepts tier IV. The imbued flag is re-applied where compatible. The grindstone is renamed
    // to its new level, which overwrites any custom name it had.
    if (isAlreadyCoreUpgraded(left)) {
      WirelessCoreTier current = CoreTierData.get(left);
      if (installedTier.level() != current.level() + 1) return ItemStack.f_41583_;
      ItemStack upgraded = left.m_41777_();
      upgraded.m_41764_(1);
      if (ImbuedCompatibility.canImbue(upgraded)) ImbuedEquipmentUtil.setImbued(upgraded, true);
      CoreTierData.set(upgraded, installedTier);
      if (left.m_150930_(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get())) {
        upgraded.m_41714_(Component.m_237113_("Purification Grindstone " + AlchemicalAnvilItem.roman(installedTier.level())));
      }
      return upgraded;
    }
    if (installedTier != WirelessCoreTier.I) return ItemStack.f_41583_;
    ItemStack output;
    if (left.m_150930_(VelvotoEMC.TRANSMUTATION_TABLE_ITEM.get())) {
      output = left.m_41777_();
      output.m_41764_(1);
    } else if (left.m_150930_(VelvotoEMC.ARCANE_TRANSMUTATION_TABLE_ITEM.get())) {
      output = left.m_41777_();
      output.m_41764_(1);
    } else if (left.m_150930_(Items.f_41962_)) {
      output = new ItemStack(VelvotoEMC.RESONANT_FURNACE_ITEM.get());
    } else if (left.m_150930_(Items.f_42769_)) {
      output = new ItemStack(VelvotoEMC.RESONANT_SMOKER_ITEM.get());
    } else if (left.m_150930_(Items.f_42770_)) {
      output = new ItemStack(VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get());
    } else if (left.m_150930_(Items.f_41984_)) {
      output = new ItemStack(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get());
    } else if (left.m_150930_(Items.f_42108_)) {
      output = new ItemStack(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get());
    } else if (left.m_150930_(Items.f_41996_)) {
      output = new ItemStack(VelvotoEMC.MATTERBURST_TNT_ITEM.get());
    } else if (left.m_150930_(Items.f_42693_)) {
      output = new ItemStack(VelvotoEMC.MATTERBURST_MINECART_ITEM.get());
    } else if (left.m_150930_(Items.f_42773_)) {
      output = new ItemStack(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get());
      output.m_41714_(Component.m_237113_("Purification Grindstone " + AlchemicalAnvilItem.roman(installedTier.level())));
    } else if (left.m_150930_(Items.f_41960_)) {
      output = new ItemStack(VelvotoEMC.PORTABLE_CRAFTING_TABLE_ITEM.get());
    } else if (left.m_150930_(Items.f_42776_)) {
      output = new ItemStack(VelvotoEMC.PORTABLE_STONECUTTER_ITEM.get());
    } else if (left.m_150930_(Items.f_42719_)) {
      output = new ItemStack(VelvotoEMC.PORTABLE_LOOM_ITEM.get());
    } else if (left.m_150930_(Items.f_42771_)) {
      output = new ItemStack(VelvotoEMC.PORTABLE_CARTOGRAPHY_TABLE_ITEM.get());
    } else if (left.m_150930_(Items.f_42455_)) {
      output = new ItemStack(VelvotoEMC.PURIFYING_MILK.get());
    } else if (left.m_150930_(Items.f_151059_) && !SpecialUpgradeUtil.is(left, SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS)) {
      output = left.m_41777_();
      output.m_41764_(1);
      SpecialUpgradeUtil.set(output, SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS);
    } else if (left.m_150930_(Items.f_42522_)) {
      output = new ItemStack(VelvotoEMC.BOUND_COMPASS.get());
    } else if (left.m_150930_(Items.f_220211_)) {
      output = new ItemStack(VelvotoEMC.SOULBOUND_RECOVERY_COMPASS.get());
    } else if (left.m_150930_(Items.f_42409_)) {
      output = new ItemStack(VelvotoEMC.CURSED_IGNITER.get());
    } else if (left.m_150930_(Items.f_42354_)) {
      output = new ItemStack(VelvotoEMC.TIDAL_TURTLE_HELMET.get());
    } else if (ImbuedCompatibility.canImbue(left) && !ImbuedEquipmentUtil.isImbued(left)) {
      output = left.m_41777_();
      output.m_41764_(1);
      ImbuedEquipmentUtil.setImbued(output, true);
    } else {
      return ItemStack.f_41583_;
    }
    if (!PortableWorkstationItem.isPortableWorkstation(output) && !isFixedCoreOneUtility(output)) {
      CoreTierData.set(output, installedTier);
    }
    // A custom name on the base carries over to the result and wins over the default key. For a
    // grindstone, that means it replaces the roman-numbered name set just above. With no custom
    // name and a null key, the output keeps its own item name.
    if (left.m_41788_()) {
      output.m_41714_(left.m_41786_());
    } else {
      String nameKey = defaultUpgradeNameKey(left);
      if (nameKey != null) output.m_41714_(Component.m_237115_(nameKey));
    }
    return output;
  }

  private static boolean isDirectCoreUtility(ItemStack stack) {
    return stack.m_150930_(VelvotoEMC.MAGIC_MIRROR.get())
        || stack.m_150930_(VelvotoEMC.VOID_TRANSLOCATOR.get())
        || stack.m_150930_(VelvotoEMC.ATTRACTION_CATALYST.get())
        || stack.m_150930_(VelvotoEMC.CHALICE_OF_TRANSMUTATION.get());
  }

  private static boolean isFixedCoreOneUtility(ItemStack stack) {
    return SpecialUpgradeUtil.is(stack, SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS)
        || SpecialUpgradeUtil.is(stack, SpecialUpgradeUtil.BOUND_COMPASS)
        || SpecialUpgradeUtil.is(stack, SpecialUpgradeUtil.SOULBOUND_RECOVERY_COMPASS)
        || (stack.m_150930_(Items.f_42354_) && ImbuedEquipmentUtil.isImbued(stack));
  }

  /**
   * Decides which stacks count as already core-upgraded and so take the one-step branch. Empty
   * stacks, workstations and anvils never qualify. Because && binds tighter than ||, the tables
   * and direct utilities only count once they carry a tier. The last clause catches any
   * imbue-compatible item that holds a tier.
   */
  private static boolean isAlreadyCoreUpgraded(ItemStack stack) {
    if (stack.m_41619_() || PortableWorkstationItem.isPortableWorkstation(stack) || AlchemicalAnvilItem.isAnvil(stack)) return false;
    return (isDirectCoreUtility(stack) && CoreTierData.hasTier(stack))
        || (stack.m_150930_(VelvotoEMC.TRANSMUTATION_TABLE_ITEM.get()) || stack.m_150930_(VelvotoEMC.ARCANE_TRANSMUTATION_TABLE_ITEM.get())) && CoreTierData.hasTier(stack)
        || stack.m_150930_(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_FURNACE_ITEM.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_SMOKER_ITEM.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get())
        || stack.m_150930_(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get())
        || stack.m_150930_(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get())
        || stack.m_150930_(VelvotoEMC.CURSED_IGNITER.get())
        || stack.m_150930_(VelvotoEMC.PURIFYING_MILK.get())
        || stack.m_150930_(VelvotoEMC.DRAGONFIRE_SCEPTER.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_ECHO.get())
        || stack.m_150930_(VelvotoEMC.INFERNO_ROD.get())
        || stack.m_150930_(VelvotoEMC.GHASTFIRE_STAFF.get())
        || stack.m_150930_(VelvotoEMC.WITHER_SCEPTER.get())
        || stack.m_150930_(VelvotoEMC.SHULKER_SEEKER.get())
        || stack.m_150930_(VelvotoEMC.GUARDIAN_LENS.get())
        || stack.m_150930_(VelvotoEMC.EVOKER_FANG_STAFF.get())
        || stack.m_150930_(VelvotoEMC.STORMCALLER.get())
        || stack.m_150930_(VelvotoEMC.FROSTBOLT_WAND.get())
        || stack.m_150930_(VelvotoEMC.WEBCASTER.get())
        || stack.m_150930_(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get())
        || stack.m_150930_(VelvotoEMC.MATTERBURST_TNT_ITEM.get())
        || stack.m_150930_(VelvotoEMC.MATTERBURST_MINECART_ITEM.get())
        || ImbuedEquipmentUtil.isImbued(stack)
        || (CoreTierData.hasTier(stack) && ImbuedCompatibility.canImbue(stack));
  }

  private static boolean isArcaneWeapon(ItemStack stack) {
    return stack.m_150930_(VelvotoEMC.DRAGONFIRE_SCEPTER.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_ECHO.get())
        || stack.m_150930_(VelvotoEMC.INFERNO_ROD.get())
        || stack.m_150930_(VelvotoEMC.GHASTFIRE_STAFF.get())
        || stack.m_150930_(VelvotoEMC.WITHER_SCEPTER.get())
        || stack.m_150930_(VelvotoEMC.SHULKER_SEEKER.get())
        || stack.m_150930_(VelvotoEMC.GUARDIAN_LENS.get())
        || stack.m_150930_(VelvotoEMC.EVOKER_FANG_STAFF.get())
        || stack.m_150930_(VelvotoEMC.STORMCALLER.get())
        || stack.m_150930_(VelvotoEMC.FROSTBOLT_WAND.get())
        || stack.m_150930_(VelvotoEMC.WEBCASTER.get());
  }

  /**
   * Vanilla bases whose upgrade needs a default name return a translation key here. Others defer
   * to ImbuedEquipmentUtil, and null leaves the name unchanged.
   */
  private static String defaultUpgradeNameKey(ItemStack base) {
    if (base.m_150930_(Items.f_42522_)) return "item.velvoto_emc.bound_compass";
    if (base.m_150930_(Items.f_220211_)) return "item.velvoto_emc.soulbound_recovery_compass";
    if (base.m_150930_(Items.f_151059_)) return "item.velvoto_emc.far_sight_spyglass";
    if (base.m_150930_(Items.f_42108_)) return "block.velvoto_emc.deepbound_ender_chest";
    if (base.m_150930_(Items.f_41996_)) return "block.velvoto_emc.matterburst_tnt";
    if (base.m_150930_(Items.f_42354_)) return "item.velvoto_emc.tidal_turtle_helmet";
    if (base.m_150930_(Items.f_42693_)) return "item.velvoto_emc.matterburst_minecart";
    return ImbuedEquipmentUtil.specialNameKey(base);
  }

  /**
   * The advancement hook runs only for server players. The break chance drops to 0 only while the
   * anvil flag is set, and onPlayerTick clears that flag outside the alchemical anvil menu.
   */
  @SubscribeEvent
  public static void onAnvilRepair(AnvilRepairEvent event) {
    Player player = event.getEntity();
    if (player instanceof ServerPlayer serverPlayer) {
      AdvancementHooks.onCoreBoundResult(serverPlayer, event.getOutput());
    }
    if (player.getPersistentData().m_128471_(VanillaMachineRegistry.ANVIL_FLAG)) {
      event.setBreakChance(0.0F);
    }
  }

  @SubscribeEvent
  public static void onEquipmentChanged(LivingEquipmentChangeEvent event) {
    if (event.getEntity() instanceof ServerPlayer player) {
      AdvancementHooks.checkFullCoreIvArmor(player);
    }
  }

  /**
   * The order matters here. The resonant tier check cancels first, so a refused break never marks
   * hourglass targets or starts a sweep. Players with m_150110_().f_35937_ set skip that check.
   */
  @SubscribeEvent
  public static void onBlockBreak(BlockEvent.BreakEvent event) {
    if (!event.getPlayer().m_150110_().f_35937_ && !canHarvestResonantBlock(event.getState(), event.getPlayer().m_21205_())) {
      event.setCanceled(true);
      event.getPlayer().m_5661_(Component.m_237113_("§cYour pickaxe is not strong enough!"), true);
      return;
    }
    // Removing a tracked block also marks its surroundings, matching the placement handler.
    if (event.getLevel() instanceof ServerLevel level && isHourglassTargetState(event.getState())) {
      HourglassAccelerationManager.markDirtyAround(level, event.getPos());
    }
    if (event.getPlayer() instanceof ServerPlayer player) {
      harvestNearbyMatureCrops(event, player);
    }
    handleAreaMining(event);
  }

  private static final ThreadLocal<Boolean> IS_AREA_MINING = ThreadLocal.withInitial(() -> false);

  private static void handleAreaMining(BlockEvent.BreakEvent event) {
    // Breaks issued from the loop below raise break events of their own. This flag makes those
    // nested calls return, so one swing never spreads beyond the first plane.
    if (IS_AREA_MINING.get()) return;
    if (!(event.getPlayer() instanceof ServerPlayer player)) return;
    if (!(event.getLevel() instanceof ServerLevel level)) return;
    ItemStack tool = player.m_21205_();
    if (!ImbuedEquipmentUtil.supportsMode(tool)) return;

    int mode = ImbuedEquipmentUtil.getMode(tool);
    if (mode <= 1) return; // mode 1 is a single block

    int radius = mode - 1;
    BlockPos origin = event.getPos();
    Direction facing = player.m_6350_();
    float pitch = player.m_146909_();

    // Pick the mining plane (when a player looks up/down, area mining goes horizontally)
    boolean facingX = false;
    boolean facingY = false;
    boolean facingZ = false;

    // A pitch steeper than 45° either way collapses dy to 0. Otherwise the axis the player faces
    // is the one pinned to 0.
    if (pitch < -45.0F || pitch > 45.0F) {
      facingY = true; // looking down or up -> mine a horizontal plane (X, Z)
    } else {
      if (facing == Direction.NORTH || facing == Direction.SOUTH) {
        facingZ = true; // mine a vertical wall (X, Y)
      } else {
        facingX = true; // mine a vertical wall (Y, Z)
      }
    }

    // Resetting in finally keeps a failed break from leaving the flag set, which would disable
    // area mining on this thread for good.
    try {
      IS_AREA_MINING.set(true);
      for (int dx = (facingX ? 0 : -radius); dx <= (facingX ? 0 : radius); dx++) {
        for (int dy = (facingY ? 0 : -radius); dy <= (facingY ? 0 : radius); dy++) {
          for (int dz = (facingZ ? 0 : -radius); dz <= (facingZ ? 0 : radius); dz++) {
            if (dx == 0 && dy == 0 && dz == 0) continue; // skip origin block
            BlockPos targetPos = origin.m_7918_(dx, dy, dz);
            BlockState state = level.m_8055_(targetPos);
            if (state.m_60795_() || state.m_60800_(level, targetPos) < 0) continue; // unbreakable or air
            if (isSuitableForAreaMining(tool, event.getState(), state, level, targetPos)) {
              // Break the block through the player's game mode
              player.f_8941_.m_9280_(targetPos);
            }
          }
        }
      }
    } finally {
      IS_AREA_MINING.set(false);
    }
  }

  /**
   * The checks run in order and the first match decides. Unbreakable targets and resonant blocks
   * beyond the tool's tier are refused first. A target harder than 10 that is not the origin's
   * block type needs m_41735_ to pass. After that, the same block as the origin is always
   * accepted. Otherwise the tool must pass m_41735_ or have a speed above 1.0 on the target.
   */
  private static boolean isSuitableForAreaMining(ItemStack tool, BlockState originState, BlockState targetState, Level level, BlockPos targetPos) {
    // Prevent breaking unbreakable blocks
    float targetSpeed = targetState.m_60800_(level, targetPos);
    if (targetSpeed < 0) return false;

    // Respect resonant block pickaxe tier requirements
    if (!canHarvestResonantBlock(targetState, tool)) {
      return false;
    }

    // Prevent excessive hardness blocks unless identical or matching tool type
    if (targetSpeed > 10.0F && !targetState.m_60713_(originState.m_60734_())) {
      if (!tool.m_41735_(targetState)) return false;
    }

    // Allow identical block type to be mined regardless of tool requirements
    if (targetState.m_60713_(originState.m_60734_())) return true;

    // Allow standard tool types (shovel vs ground, pickaxe vs stone)
    if (tool.m_41735_(targetState)) return true;

    // Lenient check: if the tool speed on this target is decent (e.g. not just hand speed 1.0F)
    if (tool.m_41691_(targetState) > 1.0F) return true;

    return false;
  }

  private static boolean canHarvestResonantBlock(BlockState state, ItemStack tool) {
    if (state.m_60713_(VelvotoEMC.VERDANT_RESONANT_ORE.get()) || state.m_60713_(VelvotoEMC.DEEPSLATE_VERDANT_RESONANT_ORE.get()) || state.m_60713_(VelvotoEMC.VERDANT_RESONANT_BLOCK.get())) {
      return tool.m_150930_(Items.f_42390_) || tool.m_150930_(Items.f_42395_) || resonantPickaxeTier(tool) >= 1;
    }
    if (state.m_60713_(VelvotoEMC.INFERNAL_RESONANT_ORE.get()) || state.m_60713_(VelvotoEMC.INFERNAL_RESONANT_BLOCK.get())) {
      return tool.m_150930_(Items.f_42395_) || resonantPickaxeTier(tool) >= 1;
    }
    if (state.m_60713_(VelvotoEMC.AETHERIC_RESONANT_ORE.get()) || state.m_60713_(VelvotoEMC.AETHERIC_RESONANT_BLOCK.get())) {
      return resonantPickaxeTier(tool) >= 2;
    }
    if (state.m_60713_(VelvotoEMC.ECHOING_RESONANT_ORE.get()) || state.m_60713_(VelvotoEMC.ECHOING_RESONANT_BLOCK.get())) {
      return resonantPickaxeTier(tool) >= 3;
    }
    if (state.m_60713_(VelvotoEMC.ALCHEMICAL_ANVIL_I.get())) {
      return tool.m_150930_(Items.f_42390_) || tool.m_150930_(Items.f_42395_) || resonantPickaxeTier(tool) >= 1;
    }
    if (state.m_60713_(VelvotoEMC.ALCHEMICAL_ANVIL_II.get())) {
      return tool.m_150930_(Items.f_42395_) || resonantPickaxeTier(tool) >= 2;
    }
    if (state.m_60713_(VelvotoEMC.ALCHEMICAL_ANVIL_III.get())) {
      return resonantPickaxeTier(tool) >= 3;
    }
    if (state.m_60713_(VelvotoEMC.ALCHEMICAL_ANVIL_IV.get())) {
      return resonantPickaxeTier(tool) >= 4;
    }
    if (state.m_60713_(VelvotoEMC.CONDENSED_CORE_BLOCK_I.get())) {
      return tool.m_150930_(Items.f_42390_) || tool.m_150930_(Items.f_42395_) || resonantPickaxeTier(tool) >= 1;
    }
    if (state.m_60713_(VelvotoEMC.CONDENSED_CORE_BLOCK_II.get())) {
      return tool.m_150930_(Items.f_42395_) || resonantPickaxeTier(tool) >= 2;
    }
    if (state.m_60713_(VelvotoEMC.CONDENSED_CORE_BLOCK_III.get())) {
      return resonantPickaxeTier(tool) >= 3;
    }
    if (state.m_60713_(VelvotoEMC.CONDENSED_CORE_BLOCK_IV.get())) {
      return resonantPickaxeTier(tool) >= 4;
    }
    return true;
  }

  /**
   * Tier 5 passes every requirement above. Tools not listed return 0 and can only break blocks
   * where a vanilla item is accepted.
   */
  private static int resonantPickaxeTier(ItemStack tool) {
    if (tool.m_150930_(VelvotoEMC.ECHOBOUND_PICKAXE.get())) return 5;
    if (tool.m_150930_(VelvotoEMC.ECHOING_RESONANT_PICKAXE.get())) return 4;
    if (tool.m_150930_(VelvotoEMC.AETHERIC_RESONANT_PICKAXE.get())) return 3;
    if (tool.m_150930_(VelvotoEMC.INFERNAL_RESONANT_PICKAXE.get())) return 2;
    if (tool.m_150930_(VelvotoEMC.VERDANT_RESONANT_PICKAXE.get())) return 1;
    return 0;
  }

  /**
   * Only an imbued hoe that breaks a mature crop triggers the sweep. It covers a square of (2r +
   * 1)² positions on the same y level, minus the center: radius 1 checks 8 neighbors. A radius of
   * 0 or less disables it. Positions failing m_46805_, or holding anything other than a mature
   * crop, are skipped.
   */
  private static void harvestNearbyMatureCrops(BlockEvent.BreakEvent event, ServerPlayer player) {
    if (CORE_HOE_HARVEST.get()) return;
    ItemStack tool = player.m_21205_();
    if (!(tool.m_41720_() instanceof HoeItem) || !ImbuedEquipmentUtil.isImbued(tool) || !isMatureCrop(event.getState())) return;
    int radius = CoreEquipmentProfile.hoeHarvestRadius(CoreTierData.get(tool).level());
    if (radius <= 0) return;

    ServerLevel level = player.m_284548_();
    BlockPos center = event.getPos();
    CORE_HOE_HARVEST.set(true);
    try {
      for (int dx = -radius; dx <= radius; dx++) {
        for (int dz = -radius; dz <= radius; dz++) {
          if (dx == 0 && dz == 0) continue;
          BlockPos target = center.m_7918_(dx, 0, dz);
          if (!level.m_46805_(target) || !isMatureCrop(level.m_8055_(target))) continue;
          player.f_8941_.m_9280_(target);
        }
      }
    } finally {
      CORE_HOE_HARVEST.set(false);
    }
  }

  /**
   * Crop blocks use their own maturity test. Nether wart needs property f_54967_ at 3 or more, and
   * cocoa needs f_51736_ at 2 or more. Any other block is never mature.
   */
  private static boolean isMatureCrop(BlockState state) {
    Block block = state.m_60734_();
    if (block instanceof CropBlock crop) return crop.m_52307_(state);
    if (block instanceof NetherWartBlock) return state.m_61143_(NetherWartBlock.f_54967_) >= 3;
    if (block instanceof CocoaBlock) return state.m_61143_(CocoaBlock.f_51736_) >= 2;
    return false;
  }

  /**
   * Generic mod lines are stripped before this handler adds its own. The shift hint is compared
   * with formatting codes removed, and this handler's colored hint is added afterwards, so only
   * that one survives.
   */
  @SubscribeEvent
  public static void onTooltip(ItemTooltipEvent event) {
    ItemStack stack = event.getItemStack();
    if (stack.m_41619_()) return;
    event.getToolTip().removeIf(line -> "Velvoto EMC".equals(line.getString()));
    event.getToolTip().removeIf(line -> "Hold [Shift] for details".equals(ChatFormatting.m_126649_(line.getString())));
    boolean farSightSpyglass = stack.m_150930_(Items.f_151059_) && SpecialUpgradeUtil.is(stack, SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS);
    String shortFlavor = shortFlavorTooltip(stack);
    if (farSightSpyglass) {
      event.getToolTip().add(Component.m_237113_("§7Uncapped zoom while in use; scroll the mouse wheel to adjust."));
      event.getToolTip().add(Component.m_237113_("§dFor seeing trouble long before it becomes your problem."));
    } else if (shortFlavor != null) {
      event.getToolTip().add(Component.m_237113_(shortFlavor));
    }
    String setBonus = resonantSetBonus(stack);
    boolean isModItem = setBonus != null
        || stack.m_150930_(VelvotoEMC.ECHOBOUND_SWORD.get())
        || stack.m_41720_() instanceof ResonantSwordItem
        || CoreTierData.isCoreItem(stack)
        || AlchemicalAnvilItem.isAnvil(stack)
        || stack.m_150930_(VelvotoEMC.BOUND_COMPASS.get())
        || stack.m_150930_(VelvotoEMC.SOULBOUND_RECOVERY_COMPASS.get())
        || stack.m_150930_(VelvotoEMC.ATTRACTION_CATALYST.get())
        || stack.m_150930_(VelvotoEMC.CHALICE_OF_TRANSMUTATION.get())
        || stack.m_150930_(VelvotoEMC.MAGIC_MIRROR.get())
        || stack.m_150930_(VelvotoEMC.VOID_TRANSLOCATOR.get())
        || stack.m_150930_(VelvotoEMC.PURIFYING_MILK.get())
        || stack.m_150930_(VelvotoEMC.MATTERBURST_TNT_ITEM.get())
        || stack.m_150930_(VelvotoEMC.MATTERBURST_MINECART_ITEM.get())
        || stack.m_41720_() instanceof ArcaneWeaponItem
        || stack.m_150930_(VelvotoEMC.CURSED_IGNITER.get())
        || (stack.m_150930_(Items.f_42523_) && ImbuedEquipmentUtil.isImbued(stack))
        || (stack.m_150930_(Items.f_42354_) && ImbuedEquipmentUtil.isImbued(stack))
        || stack.m_150930_(VelvotoEMC.TIDAL_TURTLE_HELMET.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_FURNACE_ITEM.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_SMOKER_ITEM.get())
        || stack.m_150930_(VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get())
        || stack.m_150930_(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get())
        || stack.m_150930_(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get())
        || stack.m_150930_(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get())
        || stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_I_ITEM.get())
        || stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_II_ITEM.get())
        || stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_III_ITEM.get())
        || stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_IV_ITEM.get())
        || CoreTierData.hasTier(stack)
        || ImbuedEquipmentUtil.isImbued(stack);
    // The far-sight spyglass gets its fixed two lines above and never shows a shift section.
    if (isModItem && !farSightSpyglass) {
      if (!Screen.m_96638_()) {
        event.getToolTip().add(Component.m_237113_("§8Hold §e[Shift] §8for details"));
      } else {
        // The core level maps to a label, and anything outside 2 to 4 shows as Core I. Mining mode
        // m displays as a (2m - 1) square, which matches the radius used in handleAreaMining.
        if (ImbuedEquipmentUtil.isImbued(stack) || CoreTierData.hasTier(stack)) {
          int core = CoreTierData.get(stack).level();
          String coreText = switch (core) {
            case 2 -> "Infernal Core II";
            case 3 -> "End Core III";
            case 4 -> "Echoing Core IV";
            default -> "Overworld Core I";
          };
          long repairCost = CoreEquipmentProfile.repairEmcPerDurability(core);
          String repairKey = VelvotoEMC.ClientModEvents.REPAIR_KEY.m_90863_().getString();
          event.getToolTip().add(Component.m_237113_("§dCore: §f" + coreText));
          if (stack.m_41763_()) {
            event.getToolTip().add(Component.m_237113_("§7EMC Repair: §fPress §e[" + repairKey + "] §7(§e" + repairCost + " EMC§7/durability)"));
          }
          if (ImbuedEquipmentUtil.supportsMode(stack)) {
            int mode = ImbuedEquipmentUtil.getMode(stack);
            String modeSize = switch (mode) {
              case 2 -> "3×3";
              case 3 -> "5×5";
              case 4 -> "7×7";
              default -> "1×1";
            };
            String chargeKey = VelvotoEMC.ClientModEvents.CHARGE_KEY.m_90863_().getString();
            event.getToolTip().add(Component.m_237113_("§bMining Mode: §e" + modeSize + " §7(Press §e[" + chargeKey + "] §7to switch)"));
          }
        }
        if (setBonus != null) {
          event.getToolTip().add(Component.m_237113_("§6[Full Set]"));
          event.getToolTip().add(Component.m_237113_(setBonus));
        }
        if (stack.m_150930_(VelvotoEMC.ECHOBOUND_SWORD.get())) {
          String chargeKey = VelvotoEMC.ClientModEvents.CHARGE_KEY.m_90863_().getString();
          event.getToolTip().add(Component.m_237113_("§d[Skill] §fMelee: five opening echo pulses deal 100 damage."));
          event.getToolTip().add(Component.m_237113_("§d[Skill] §fHold use: Sonic Boom or Echo Wave."));
          event.getToolTip().add(Component.m_237113_("§7Press §e[" + chargeKey + "] §7to switch attack mode."));
        } else if (stack.m_150930_(VelvotoEMC.ECHOBOUND_PICKAXE.get())) {
          event.getToolTip().add(Component.m_237113_("§d[Skill] §fSeismic Slam: Hold use to charge and release a seismic shockwave."));
          event.getToolTip().add(Component.m_237113_("§b[Ability] §fNear-instant mining speed on all breakable blocks."));
        } else if (stack.m_41720_() instanceof ResonantSwordItem sword) {
          event.getToolTip().add(Component.m_237113_("§b[Skill] §fResonance Echo: every " + resonanceHits(stack) + " hits deals +5 damage."));
        }
        if (CoreTierData.isCoreItem(stack)) {
          WirelessCoreTier tier = CoreTierData.get(stack);
          event.getToolTip().add(Component.m_237113_("§6Wireless Core " + AlchemicalAnvilItem.roman(tier.level())));
          event.getToolTip().add(Component.m_237113_("§7Requires Alchemical Anvil " + AlchemicalAnvilItem.roman(tier.level())));
        } else if (AlchemicalAnvilItem.isAnvil(stack)) {
          event.getToolTip().add(Component.m_237113_("§7Anvil Tier: §e" + AlchemicalAnvilItem.roman(AlchemicalAnvilItem.level(stack))));
        } else if (stack.m_150930_(VelvotoEMC.BOUND_COMPASS.get())) {
          event.getToolTip().add(Component.m_237113_("§7Right-click block to lock coordinates (256 EMC)"));
        } else if (stack.m_150930_(VelvotoEMC.SOULBOUND_RECOVERY_COMPASS.get())) {
          // This compass shows the magic mirror's per-block cost for its tier.
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7EMC/block: §e" + formatNumber(CustomUtilityProfile.magicMirrorEmcPerBlock(tier))));
          event.getToolTip().add(Component.m_237113_("§7Right-click to channel death recall"));
          event.getToolTip().add(Component.m_237113_("§8It remembers where you died. Unfortunately, so do the mobs."));
        } else if (stack.m_150930_(VelvotoEMC.MATTERBURST_TNT_ITEM.get()) || stack.m_150930_(VelvotoEMC.MATTERBURST_MINECART_ITEM.get())) {
          int tier = Math.max(1, CoreTierData.installedLevel(stack));
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Excavation radius: §c" + MatterburstProfile.radius(tier) + " blocks"));
          event.getToolTip().add(Component.m_237113_("§7Excavation depth: §c" + MatterburstProfile.depth(tier) + " blocks"));
          event.getToolTip().add(Component.m_237113_("§7Maximum entity damage: §c" + formatNumber(MatterburstProfile.maxDamage(tier))));
        } else if (stack.m_150930_(VelvotoEMC.PURIFYING_MILK.get())) {
          int tier = Math.max(1, CoreTierData.installedLevel(stack));
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_(tier >= 4
              ? "§7Purifies: §aall harmful effect levels"
              : "§7Purifies: §aharmful effects up to level " + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7EMC/use: §e" + EffectConsumableProfile.purificationCost(tier)));
          event.getToolTip().add(Component.m_237113_("§7Reusable; beneficial effects are preserved."));
        } else if (stack.m_150930_(VelvotoEMC.TIDAL_TURTLE_HELMET.get())) {
          event.getToolTip().add(Component.m_237113_("§fActive ability: Aquatic Breathing"));
          event.getToolTip().add(Component.m_237113_("§fPress G while equipped to activate"));
          event.getToolTip().add(Component.m_237113_("§fGrants Water Breathing and Dolphin's Grace"));
          event.getToolTip().add(Component.m_237113_("§fConsumes " + FixedUtilityProfile.aquaticActivationCost() + " EMC per activation"));
        } else if (stack.m_150930_(VelvotoEMC.ATTRACTION_CATALYST.get())) {
          int tier = Math.max(1, CoreTierData.installedLevel(stack));
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Pull area: §b" + CustomUtilityProfile.attractionDiameter(tier) + "×" + CustomUtilityProfile.attractionDiameter(tier)));
          event.getToolTip().add(Component.m_237113_("§7EMC: §e" + CustomUtilityProfile.attractionCostPerTick() + "/tick"));
        } else if (stack.m_150930_(VelvotoEMC.CHALICE_OF_TRANSMUTATION.get())) {
          int tier = Math.max(1, CoreTierData.installedLevel(stack));
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Area: §b" + CustomUtilityProfile.chaliceDiameter(tier) + "×" + CustomUtilityProfile.chaliceDiameter(tier)));
          event.getToolTip().add(Component.m_237113_("§7Growth EMC: §e" + CustomUtilityProfile.chaliceGrowthCostPerBlock() + "/block"));
          event.getToolTip().add(Component.m_237113_("§7Void EMC: §evariable by fluid and blocks removed"));
        } else if (stack.m_150930_(VelvotoEMC.MAGIC_MIRROR.get())) {
          int tier = Math.max(1, CoreTierData.installedLevel(stack));
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Same-dimension range: §b" + formatNumber(CustomUtilityProfile.magicMirrorRange(tier)) + " blocks"));
          event.getToolTip().add(Component.m_237113_("§7EMC: §e" + formatNumber(CustomUtilityProfile.magicMirrorEmcPerBlock(tier)) + "/block"));
          event.getToolTip().add(Component.m_237113_("§7Cross-dimension surcharge: §e" + CustomUtilityProfile.teleportCrossDimensionSurcharge()));
        } else if (stack.m_150930_(VelvotoEMC.VOID_TRANSLOCATOR.get())) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Range: §b" + formatNumber(CustomUtilityProfile.translocatorRange(tier)) + " blocks"));
          event.getToolTip().add(Component.m_237113_("§7EMC/use: §e" + CustomUtilityProfile.translocatorCost()));
        } else if (stack.m_41720_() instanceof ArcaneWeaponItem weapon) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          ArcaneWeaponProfile.Kind kind = ArcaneWeaponProfile.Kind.valueOf(weapon.kind().name());
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Range: §b" + formatNumber(ArcaneWeaponProfile.range(kind, tier)) + " blocks"));
          float damage = ArcaneWeaponProfile.damage(kind, tier);
          event.getToolTip().add(Component.m_237113_(damage > 0.0F
              ? ((kind == ArcaneWeaponProfile.Kind.GUARDIAN ? "§7Damage/s: §c" : "§7Damage: §c") + formatNumber(damage))
              : "§7Damage: §aUtility effect"));
          event.getToolTip().add(Component.m_237113_(kind == ArcaneWeaponProfile.Kind.GUARDIAN
              ? "§7EMC/s: §e" + ArcaneWeaponProfile.emcCost(kind, tier)
              : "§7EMC/use: §e" + ArcaneWeaponProfile.emcCost(kind, tier)));
          if (kind == ArcaneWeaponProfile.Kind.GUARDIAN) {
            // Tick counts are divided by 20 for seconds: 50 ticks show as "2.5s".
            event.getToolTip().add(Component.m_237113_("§7Maximum channel: §e" + formatNumber(ArcaneWeaponProfile.guardianBeamDurationTicks(tier) / 20.0) + "s"));
          } else if (kind == ArcaneWeaponProfile.Kind.GHASTFIRE) {
            event.getToolTip().add(Component.m_237113_("§7Blast radius: §b" + formatNumber(ArcaneWeaponProfile.ghastfireRadius(tier)) + " blocks"));
          } else if (kind == ArcaneWeaponProfile.Kind.WITHER) {
            event.getToolTip().add(Component.m_237113_("§7Skulls per cast: §b" + ArcaneWeaponProfile.witherSkullCount(tier)));
            event.getToolTip().add(Component.m_237113_("§7Casts before reload: §b" + ArcaneWeaponProfile.witherBurstShots()));
          } else if (kind == ArcaneWeaponProfile.Kind.SHULKER) {
            event.getToolTip().add(Component.m_237113_("§7Bolts per cast: §b" + ArcaneWeaponProfile.shulkerShotCount(tier)));
          } else if (kind == ArcaneWeaponProfile.Kind.EVOKER) {
            event.getToolTip().add(Component.m_237113_("§7Fang waves: §b" + ArcaneWeaponProfile.evokerWaveCount(tier)));
          } else if (kind == ArcaneWeaponProfile.Kind.LIGHTNING) {
            event.getToolTip().add(Component.m_237113_("§7Calls before reload: §b" + ArcaneWeaponProfile.lightningBurstUses(tier)));
          } else if (kind == ArcaneWeaponProfile.Kind.WEB) {
            event.getToolTip().add(Component.m_237113_("§7Web lifetime: §b" + formatNumber(ArcaneWeaponProfile.webDurationTicks(tier) / 20.0) + "s"));
            // The amplifier is 0-based, so 0 displays as Poison I.
            event.getToolTip().add(Component.m_237113_("§7Venom: §aPoison " + AlchemicalAnvilItem.roman(ArcaneWeaponProfile.webPoisonAmplifier(tier) + 1) + " for " + formatNumber(ArcaneWeaponProfile.webVenomDurationTicks(tier) / 20.0) + "s"));
          }
          event.getToolTip().add(Component.m_237113_("§7Reload: §e" + formatNumber(ArcaneWeaponProfile.cooldownTicks(kind) / 20.0) + "s"));
        } else if (stack.m_150930_(VelvotoEMC.CURSED_IGNITER.get())) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Damage: §c" + formatNumber(UtilityItemProfile.cursedIgniterDamage(tier))));
          event.getToolTip().add(Component.m_237113_("§7EMC per ignition: §e" + UtilityItemProfile.cursedIgniterCost(tier)));
          event.getToolTip().add(Component.m_237113_("§7Entity reload: §e" + formatNumber(UtilityItemProfile.cursedIgniterCooldownTicks() / 20.0) + "s"));
        } else if (stack.m_150930_(Items.f_42523_) && ImbuedEquipmentUtil.isImbued(stack)) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7Catch count: §b×" + UtilityItemProfile.fishingCatches(tier)));
          event.getToolTip().add(Component.m_237113_("§7EMC per cast: §e" + UtilityItemProfile.fishingCastCost(tier)));
        } else if (stack.m_150930_(Items.f_42354_) && ImbuedEquipmentUtil.isImbued(stack)) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§fActive ability: Aquatic Breathing"));
          event.getToolTip().add(Component.m_237113_("§fPress G while equipped to activate"));
          event.getToolTip().add(Component.m_237113_("§fGrants Water Breathing and Dolphin's Grace"));
          event.getToolTip().add(Component.m_237113_("§fConsumes " + FixedUtilityProfile.aquaticActivationCost() + " EMC per activation"));
        } else if (stack.m_150930_(VelvotoEMC.RESONANT_FURNACE_ITEM.get())
            || stack.m_150930_(VelvotoEMC.RESONANT_SMOKER_ITEM.get())
            || stack.m_150930_(VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get())) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Smelting Speed: §b×" + ResonantMachineProfile.furnaceSpeedMultiplier(tier)));
        } else if (stack.m_150930_(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get())) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Extracts enchantments without destroying the item"));
          event.getToolTip().add(Component.m_237113_(tier >= 3 ? "§7Curse extraction slot: §aUnlocked" : "§7Curse extraction slot: §cRequires Tier III"));
        } else if (stack.m_150930_(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get())) {
          int tier = Math.max(1, CoreTierData.installedLevel(stack));
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Range: §b" + HourglassProfile.radius(tier) + " blocks"));
          event.getToolTip().add(Component.m_237113_("§7Bonus: §b+" + HourglassProfile.bonusTicksPerPulse() + " ticks per pulse"));
          event.getToolTip().add(Component.m_237113_("§7EMC per successful tick: §e" + HourglassProfile.emcPerSuccessfulTick()));
        } else if (stack.m_150930_(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get())) {
          int tier = Math.max(1, CoreTierData.get(stack).level());
          event.getToolTip().add(Component.m_237113_("§7Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Accessible disc slots: §b" + ResonanceJukeboxProfile.discSlots(tier)));
          event.getToolTip().add(Component.m_237113_("§7Supports stacked music discs and playlists"));
          event.getToolTip().add(Component.m_237113_("§7Playback EMC: §e" + ResonanceJukeboxProfile.emcCost() + " every " + formatNumber(ResonanceJukeboxProfile.costIntervalTicks() / 20.0) + "s"));
        } else if (stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_I_ITEM.get())
            || stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_II_ITEM.get())
            || stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_III_ITEM.get())
            || stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_IV_ITEM.get())) {
          // The tier comes from which core block item this is, not from stack data.
          int tier = stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_IV_ITEM.get()) ? 4
              : stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_III_ITEM.get()) ? 3
              : stack.m_150930_(VelvotoEMC.CONDENSED_CORE_BLOCK_II_ITEM.get()) ? 2 : 1;
          event.getToolTip().add(Component.m_237113_("§7Generator Tier: §e" + AlchemicalAnvilItem.roman(tier)));
          event.getToolTip().add(Component.m_237113_("§7Output: §a" + String.format("%,d", CondensedCoreGeneratorProfile.emcPerSecond(tier)) + " EMC/s"));
          event.getToolTip().add(Component.m_237113_("§7Collection radius: §b" + CondensedCoreGeneratorProfile.radius(tier) + " blocks"));
          event.getToolTip().add(Component.m_237113_("§8Turns nearby condensed resonance into an EMC allowance."));
        }
      }
    }
    // The EMC line is added for any stack with a positive unit value, modded or not. The stack
    // total saturates at Long.MAX_VALUE: 64 items at 1,000 EMC show 64,000, while an overflowing
    // product shows the maximum.
    long emc = EMCRegistry.getUnitEMC(stack);
    if (emc > 0) {
      event.getToolTip().add(Component.m_237113_("§eEMC: §f" + String.format("%,d", emc)));
      if (stack.m_41613_() > 1 && EmcHudPreferences.showStackEmc()) {
        long totalEmc;
        try {
          totalEmc = Math.multiplyExact(emc, (long) stack.m_41613_());
        } catch (ArithmeticException overflow) {
          totalEmc = Long.MAX_VALUE;
        }
        event.getToolTip().add(Component.m_237113_("§eStack EMC: §f" + String.format("%,d", totalEmc)));
      }
    }
  }

  /**
   * Null means the stack has no short flavor line.
   */
  private static String shortFlavorTooltip(ItemStack stack) {
    if (stack.m_150930_(VelvotoEMC.TRANSMUTATION_TABLE_ITEM.get())) return "Matter in, matter out. Economics left the server.";
    if (stack.m_150930_(VelvotoEMC.ARCANE_TRANSMUTATION_TABLE_ITEM.get())) return "Crafting, but the table remembers your homework.";
    if (stack.m_150930_(VelvotoEMC.TRANSMUTATION_TABLET.get())) return "Your personal EMC shop, now in travel size.";
    if (stack.m_150930_(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get())) return "Time flies. Nearby machines do not get a choice.";
    if (stack.m_150930_(VelvotoEMC.PHILOSOPHERS_STONE.get())) return "Turns inconvenient matter into convenient matter.";
    if (stack.m_150930_(VelvotoEMC.BOUND_COMPASS.get())) return "Right-click a block. Coordinates acquired. Getting lost is now a choice.";
    if (stack.m_150930_(VelvotoEMC.ATTRACTION_CATALYST.get())) return "Dropped items suddenly remember they love you.";
    if (stack.m_150930_(VelvotoEMC.CHALICE_OF_TRANSMUTATION.get())) return "Makes crops grow and puddles regret existing.";
    if (stack.m_150930_(VelvotoEMC.MAGIC_MIRROR.get())) return "Emergency exit with excellent dramatic timing.";
    if (stack.m_150930_(VelvotoEMC.EYE_OF_THE_CRUCIBLE.get())) return "Stares directly into the Nether. The Nether stares back.";
    if (stack.m_150930_(VelvotoEMC.AETHERIC_BULWARK_EYE.get())) return "A suspiciously judgmental eye from the End.";
    if (stack.m_150930_(VelvotoEMC.DEEPBOUND_EYE.get())) return "It heard something underground. Probably you.";
    if (stack.m_150930_(VelvotoEMC.EYE_OF_THE_LAST_ECHO.get())) return "Points toward the final bad decision.";
    if (stack.m_150930_(VelvotoEMC.HEART_OF_THE_LAST_ECHO.get())) return "Still beating. Politely ignore that.";
    if (stack.m_150930_(VelvotoEMC.ECHOBOUND_DRAGON_SCALE.get())) return "Dragon-grade roofing material.";
    return null;
  }

  /**
   * Other resonant swords default to 3 hits per echo.
   */
  private static int resonanceHits(ItemStack stack) {
    if (stack.m_150930_(VelvotoEMC.INFERNAL_RESONANT_SWORD.get())) return 5;
    if (stack.m_150930_(VelvotoEMC.AETHERIC_RESONANT_SWORD.get())) return 4;
    return 3;
  }

  /**
   * A non-null result also makes the piece count as a mod item in onTooltip.
   */
  private static String resonantSetBonus(ItemStack stack) {
    if (stack.m_150930_(VelvotoEMC.VERDANT_RESONANT_HELMET.get())
        || stack.m_150930_(VelvotoEMC.VERDANT_RESONANT_CHESTPLATE.get())
        || stack.m_150930_(VelvotoEMC.VERDANT_RESONANT_LEGGINGS.get())
        || stack.m_150930_(VelvotoEMC.VERDANT_RESONANT_BOOTS.get())) {
      return "§aFoundation armor for the Resonance path.";
    }
    if (stack.m_150930_(VelvotoEMC.INFERNAL_RESONANT_HELMET.get())
        || stack.m_150930_(VelvotoEMC.INFERNAL_RESONANT_CHESTPLATE.get())
        || stack.m_150930_(VelvotoEMC.INFERNAL_RESONANT_LEGGINGS.get())
        || stack.m_150930_(VelvotoEMC.INFERNAL_RESONANT_BOOTS.get())) {
      return "§c-10% damage taken • +10% Nether staff power.";
    }
    if (stack.m_150930_(VelvotoEMC.AETHERIC_RESONANT_HELMET.get())
        || stack.m_150930_(VelvotoEMC.AETHERIC_RESONANT_CHESTPLATE.get())
        || stack.m_150930_(VelvotoEMC.AETHERIC_RESONANT_LEGGINGS.get())
        || stack.m_150930_(VelvotoEMC.AETHERIC_RESONANT_BOOTS.get())) {
      return "§d-20% damage taken • +10% Ender staff power.";
    }
    if (stack.m_150930_(VelvotoEMC.ECHOING_RESONANT_HELMET.get())
        || stack.m_150930_(VelvotoEMC.ECHOING_RESONANT_CHESTPLATE.get())
        || stack.m_150930_(VelvotoEMC.ECHOING_RESONANT_LEGGINGS.get())
        || stack.m_150930_(VelvotoEMC.ECHOING_RESONANT_BOOTS.get())) {
      return "§b-30% damage taken • +50% Resonant Echo, +10% other staff power.";
    }
    if (stack.m_150930_(VelvotoEMC.ECHOBOUND_HELMET.get())
        || stack.m_150930_(VelvotoEMC.ECHOBOUND_CHESTPLATE.get())
        || stack.m_150930_(VelvotoEMC.ECHOBOUND_LEGGINGS.get())
        || stack.m_150930_(VelvotoEMC.ECHOBOUND_BOOTS.get())) {
      return "§5-80% damage taken • creative flight.";
    }
    return null;
  }

  /**
   * Whole values print without decimals, and the 1e-6 tolerance absorbs float error. For example,
   * 3.0 prints as "3", 2.5 as "2.5", 1.25 as "1.25" and 0.333 as "0.33". Locale.ROOT always uses a
   * dot.
   */
  private static String formatNumber(double value) {
    if (Math.abs(value - Math.rint(value)) < 1.0E-6) return Long.toString(Math.round(value));
    if (Math.abs(value * 10.0 - Math.rint(value * 10.0)) < 1.0E-6) return String.format(Locale.ROOT, "%.1f", value);
    return String.format(Locale.ROOT, "%.2f", value);
  }

  private static long saturatingMultiply(long value, int count) {
    if (value <= 0L || count <= 0) return 0L;
    return value > Long.MAX_VALUE / count ? Long.MAX_VALUE : value * count;
  }

  private static long saturatingAdd(long a, long b) {
    return a > Long.MAX_VALUE - b ? Long.MAX_VALUE : a + b;
  }
}
