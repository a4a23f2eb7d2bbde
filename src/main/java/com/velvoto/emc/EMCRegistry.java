package com.velvoto.emc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvoto.emc.common.EmcEconomyProfile;
import com.velvoto.emc.common.EmcMath;
import com.velvoto.emc.common.EmcPolicyOverride;
import com.velvoto.emc.common.EmcPolicyProfile;
import com.velvoto.emc.common.EmcValueMode;
import com.velvoto.emc.network.SyncCustomEMCMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;

/** Item EMC values and item rules: the shipped default table, the value mode and the server's custom settings. */
public final class EMCRegistry {
    /** Value mode, custom values and rules, in the export format of AbstractEMCConfigScreen. */
    public static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("velvoto_emc")
            .resolve("emc_settings.json");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Read once during class initialisation. A missing or malformed default table throws there, so
     * the class cannot load at all.
     */
    private static final Map<String, Long> DEFAULT_VALUES = loadDefaultValues();
    // The items EmcEconomyProfile prices per value mode: {Default, Balanced}, indexed by EmcValueMode.id().
    private static final Map<String, long[]> MODE_VALUES = Map.of(
            "minecraft:golden_apple", new long[]{EmcEconomyProfile.DEFAULT_GOLDEN_APPLE, EmcEconomyProfile.BALANCED_GOLDEN_APPLE},
            "minecraft:enchanted_golden_apple", new long[]{EmcEconomyProfile.DEFAULT_ENCHANTED_GOLDEN_APPLE, EmcEconomyProfile.BALANCED_ENCHANTED_GOLDEN_APPLE},
            "minecraft:totem_of_undying", new long[]{EmcEconomyProfile.DEFAULT_TOTEM_OF_UNDYING, EmcEconomyProfile.BALANCED_TOTEM_OF_UNDYING},
            "minecraft:nether_star", new long[]{EmcEconomyProfile.DEFAULT_NETHER_STAR, EmcEconomyProfile.BALANCED_NETHER_STAR},
            "minecraft:wither_skeleton_skull", new long[]{EmcEconomyProfile.DEFAULT_WITHER_SKELETON_SKULL, EmcEconomyProfile.BALANCED_WITHER_SKELETON_SKULL},
            "minecraft:dragon_egg", new long[]{EmcEconomyProfile.DEFAULT_DRAGON_EGG, EmcEconomyProfile.BALANCED_DRAGON_EGG},
            "minecraft:elytra", new long[]{EmcEconomyProfile.DEFAULT_ELYTRA, EmcEconomyProfile.BALANCED_ELYTRA},
            "minecraft:trident", new long[]{EmcEconomyProfile.DEFAULT_TRIDENT, EmcEconomyProfile.BALANCED_TRIDENT},
            "minecraft:diamond_horse_armor", new long[]{EmcEconomyProfile.DEFAULT_DIAMOND_HORSE_ARMOR, EmcEconomyProfile.BALANCED_DIAMOND_HORSE_ARMOR},
            "minecraft:heavy_core", new long[]{EmcEconomyProfile.DEFAULT_HEAVY_CORE, EmcEconomyProfile.BALANCED_HEAVY_CORE});
    /**
     * The fallback when the settings file is absent or unreadable: the Default value mode, no
     * custom values and no rules.
     */
    private static final Settings EMPTY = new Settings(EmcValueMode.DEFAULT, Map.of(), Map.of());

    // This side's own settings (the server's, or a client's when it plays without a server connection).
    private static volatile Settings settings = EMPTY;
    // The server's settings as synced to this client; null while the client is not connected.
    private static volatile Settings clientSettings;

    private EMCRegistry() {
    }

    private record Settings(EmcValueMode valueMode, Map<ResourceLocation, Long> customEmc,
                            Map<ResourceLocation, EmcPolicyOverride> policies) {
        // Values below 1 and inherited rules mean "no setting" and are dropped.
        Settings {
            valueMode = valueMode == null ? EmcValueMode.DEFAULT : valueMode;
            // Both maps are unmodifiable copies, so a published Settings never changes. Readers of
            // the volatile fields therefore always see one whole snapshot.
            customEmc = customEmc.entrySet().stream()
                    .filter(entry -> entry.getValue() != null && entry.getValue() > 0L)
                    .collect(Collectors.toUnmodifiableMap(Map.Entry::getKey, Map.Entry::getValue));
            policies = policies.entrySet().stream()
                    .filter(entry -> entry.getValue() != null && !entry.getValue().isInherited())
                    .collect(Collectors.toUnmodifiableMap(Map.Entry::getKey, Map.Entry::getValue));
        }
    }

    /**
     * A connected client prices with the server's synced settings, and everyone else uses this
     * side's own. Reading the field once keeps a single snapshot for the call.
     */
    private static Settings effective() {
        Settings synced = clientSettings;
        return synced != null ? synced : settings;
    }

    /** One item's EMC: its custom value, else the value mode's price, else the default table; 0 when hard-blocked. */
    public static long getEMC(Item item) {
        // Hard blocking wins over any custom value or mode price.
        if (isHardBlocked(item)) {
            return 0L;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        Settings current = effective();
        Long custom = current.customEmc().get(id);
        if (custom != null) {
            return custom;
        }
        long[] byMode = MODE_VALUES.get(id.toString());
        // The order is the custom value, then the mode's price, then the default table, then 0.
        // EmcValueMode.id() indexes two-entry arrays, so it must be 0 or 1.
        return byMode != null ? byMode[current.valueMode().id()] : DEFAULT_VALUES.getOrDefault(id.toString(), 0L);
    }

    public static long getEMC(ItemStack stack) {
        // Capped at Long.MAX_VALUE instead of wrapping. For example, a unit value of 100 with 64
        // items gives 6400.
        return EmcMath.saturatingMultiply(getUnitEMC(stack), stack.m_41613_(), Long.MAX_VALUE);
    }

    public static long getUnitEMC(ItemStack stack) {
        // An empty stack is worth 0 whatever item it holds.
        return stack.m_41619_() ? 0L : getEMC(stack.m_41720_());
    }

    /** EMC of one item of the stack when it is an alchemical fuel; 0 for anything else. */
    public static long getAlchemicalFuelEMC(ItemStack stack) {
        Item item = stack.m_41720_();
        boolean fuel = item == Items.f_42413_
                || item == VelvotoEMC.ALCHEMICAL_COAL.get()
                || item == VelvotoEMC.MOBIUS_FUEL.get()
                || item == VelvotoEMC.AETERNALIS_FUEL.get();
        // This is the value of one item, not of the whole stack. A hard-blocked fuel gives 0
        // through getEMC.
        return fuel ? getUnitEMC(stack) : 0L;
    }

    public static boolean isHardBlocked(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        // Only the id's path is checked, so the namespace plays no part. An unregistered item
        // passes null.
        return EmcEconomyProfile.isNonTransmutablePath(id == null ? null : id.m_135815_());
    }

    public static boolean canLearn(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        Settings current = effective();
        // String.valueOf turns a null id into "null". The result comes from the value mode, hard
        // blocking, whether the item has a positive value, and its own rule if any.
        return EmcPolicyProfile.resolve(current.valueMode(), String.valueOf(id), isHardBlocked(item),
                getEMC(item) > 0L, current.policies().get(id)).learnable();
    }

    public static EmcValueMode getEffectiveValueMode() {
        return effective().valueMode();
    }

    public static Map<Item, Long> getEffectiveCustomOverrides() {
        return byItem(effective().customEmc());
    }

    public static Map<Item, EmcPolicyOverride> getEffectivePolicyOverrides() {
        return byItem(effective().policies());
    }

    public static synchronized void setConfiguredValueMode(EmcValueMode valueMode) {
        // These setters change this side's settings only. A connected client keeps reading the
        // synced copy until it is cleared. synchronized keeps concurrent read-modify-write updates
        // from losing each other's change.
        settings = new Settings(valueMode, settings.customEmc(), settings.policies());
        save();
    }

    public static synchronized void replaceCustomEMC(Map<Item, Long> values) {
        settings = new Settings(settings.valueMode(), byId(values), settings.policies());
        save();
    }

    public static synchronized void replaceItemPolicies(Map<Item, EmcPolicyOverride> policies) {
        settings = new Settings(settings.valueMode(), settings.customEmc(), byId(policies));
        save();
    }

    /** Applies an operator's update: the value mode, and the values and rules replacing all or merged in; saved. */
    public static synchronized void applyUpdate(EmcValueMode valueMode, Map<ResourceLocation, Long> values,
                                                Map<ResourceLocation, EmcPolicyOverride> policies, boolean replaceAll) {
        // replaceAll starts from empty maps, while a merge lets incoming ids overwrite existing
        // ones. An incoming value below 1 or an inherited rule overwrites, then Settings drops it,
        // which clears that id.
        Map<ResourceLocation, Long> customEmc = new HashMap<>(replaceAll ? Map.of() : settings.customEmc());
        customEmc.putAll(values);
        Map<ResourceLocation, EmcPolicyOverride> rules = new HashMap<>(replaceAll ? Map.of() : settings.policies());
        rules.putAll(policies);
        settings = new Settings(valueMode, customEmc, rules);
        save();
    }

    /** Re-reads the value mode and the custom values from disk. */
    public static synchronized void loadCustomEMC() {
        // Keeps the rules that are already in memory; loadItemPolicies re-reads those. Server
        // start calls both, so every part of the file is restored.
        Settings saved = read();
        settings = new Settings(saved.valueMode(), saved.customEmc(), settings.policies());
    }

    /** Re-reads the item rules from disk. */
    public static synchronized void loadItemPolicies() {
        settings = new Settings(settings.valueMode(), settings.customEmc(), read().policies());
    }

    /** This side's settings, as the server sends them to its clients. */
    public static SyncCustomEMCMessage syncMessage() {
        // Uses settings rather than effective(), so the message carries this side's own values,
        // never a copy synced from elsewhere.
        Settings current = settings;
        return new SyncCustomEMCMessage(current.customEmc(), current.valueMode(), current.policies());
    }

    /** Installs the server's settings on this client (called by the client's sync handler). */
    public static void installClientSettings(EmcValueMode valueMode, Map<ResourceLocation, Long> values,
                                             Map<ResourceLocation, EmcPolicyOverride> policies) {
        // Passes through the same Settings filter, so synced values below 1 and inherited rules
        // are dropped here too.
        clientSettings = new Settings(valueMode, values, policies);
    }

    public static void clearClientSettings() {
        clientSettings = null;
    }

    private static Map<String, Long> loadDefaultValues() {
        try (InputStream input = EMCRegistry.class.getResourceAsStream("/data/velvoto_emc/emc_values.json")) {
            if (input == null) {
                throw new IllegalStateException("Missing data/velvoto_emc/emc_values.json");
            }
            Map<String, Long> values = new HashMap<>();
            // Unlike read(), a fault here is fatal. Bad JSON or one non-numeric value throws and
            // aborts loading the whole table.
            JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(entry -> values.put(entry.getKey(), entry.getValue().getAsLong()));
            return Map.copyOf(values);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read data/velvoto_emc/emc_values.json", exception);
        }
    }

    private static Settings read() {
        // A missing file is normal, not an error, and reads as EMPTY without a message.
        if (Files.notExists(CONFIG_PATH)) {
            return EMPTY;
        }
        try {
            JsonObject root = JsonParser.parseString(Files.readString(CONFIG_PATH, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<ResourceLocation, Long> values = new HashMap<>();
            if (root.has("customEmc")) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("customEmc").entrySet()) {
                    try {
                        values.put(new ResourceLocation(entry.getKey()), entry.getValue().getAsLong());
                    } catch (RuntimeException ignored) {
                        // One malformed entry is skipped; the others still load.
                    }
                }
            }
            Map<ResourceLocation, EmcPolicyOverride> policies = new HashMap<>();
            if (root.has("policies")) {
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("policies").entrySet()) {
                    try {
                        JsonObject rule = entry.getValue().getAsJsonObject();
                        policies.put(new ResourceLocation(entry.getKey()), new EmcPolicyOverride(
                                jsonInt(rule, "burnable"), jsonInt(rule, "learnable"), jsonInt(rule, "materializable")));
                    } catch (RuntimeException ignored) {
                        // One malformed rule is skipped; the others still load.
                    }
                }
            }
            // With no valueMode key, byName receives null.
            return new Settings(EmcValueMode.byName(root.has("valueMode") ? root.get("valueMode").getAsString() : null),
                    values, policies);
        } catch (IOException | RuntimeException exception) {
            System.err.println("[VelvotoEMC] Could not read " + CONFIG_PATH + ", using no custom EMC settings: "
                    + exception.getMessage());
            return EMPTY;
        }
    }

    private static int jsonInt(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : EmcPolicyOverride.INHERIT;
    }

    private static void save() {
        JsonObject root = new JsonObject();
        // Written with every save; read() does not look at it.
        root.addProperty("format", 1);
        root.addProperty("valueMode", settings.valueMode().name());
        JsonObject emc = new JsonObject();
        // TreeMap sorts by id, so the same settings always produce the same file.
        new TreeMap<>(settings.customEmc()).forEach((id, value) -> emc.addProperty(id.toString(), value));
        root.add("customEmc", emc);
        JsonObject rules = new JsonObject();
        new TreeMap<>(settings.policies()).forEach((id, policy) -> {
            JsonObject rule = new JsonObject();
            rule.addProperty("burnable", policy.burnableState());
            rule.addProperty("learnable", policy.learnableState());
            rule.addProperty("materializable", policy.materializableState());
            rules.add(id.toString(), rule);
        });
        root.add("policies", rules);
        try {
            // A failed write is only logged. The in-memory settings keep the change, so memory and
            // disk differ until a later save succeeds.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            System.err.println("[VelvotoEMC] Could not save " + CONFIG_PATH + ": " + exception.getMessage());
        }
    }

    private static <V> Map<ResourceLocation, V> byId(Map<Item, V> byItem) {
        Map<ResourceLocation, V> map = new HashMap<>();
        byItem.forEach((item, value) -> map.put(BuiltInRegistries.f_257033_.m_7981_(item), value));
        return map;
    }

    private static <V> Map<Item, V> byItem(Map<ResourceLocation, V> byId) {
        Map<Item, V> map = new HashMap<>();
        byId.forEach((id, value) -> {
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            // Ids that resolve to Items.f_41852_ are left out of the returned map. They stay in
            // the settings and in the saved file.
            if (item != Items.f_41852_) {
                map.put(item, value);
            }
        });
        return map;
    }
}
