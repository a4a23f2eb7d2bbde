// Stand-in for Minecraft's Items: the vanilla items Velvoto EMC names, and those of the stand-in's furnace and brewing recipes,
// fuels and fishing loot, under their real ids; those the Alchemical Anvil upgrades have vanilla's class and durability.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Blocks;

public class Items {
    /**
     * Air is a plain Item here, unlike Minecraft's AirItem. Bedrock, crafting table, jukebox, TNT,
     * ender chest and the other block items built as plain Item below are likewise not BlockItems,
     * as they are in Minecraft.
     */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_41829_ = register("bedrock", new Item(new Item.Properties()));
    public static final Item f_41960_ = register("crafting_table", new Item(new Item.Properties()));
    public static final Item f_41962_ = register("furnace", new BlockItem(Blocks.f_50094_, new Item.Properties()));
    public static final Item f_41984_ = register("jukebox", new Item(new Item.Properties()));
    public static final Item f_41999_ = register("obsidian", new BlockItem(Blocks.f_50080_, new Item.Properties()));
    public static final Item f_41996_ = register("tnt", new Item(new Item.Properties()));
    public static final Item f_42108_ = register("ender_chest", new Item(new Item.Properties()));
    public static final Item f_42146_ = register("anvil", new BlockItem(Blocks.f_50322_, new Item.Properties()));
    public static final Item f_42354_ = register("turtle_helmet", new ArmorItem(ArmorMaterials.TURTLE, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /**
     * A plain Item with no durability, unlike Minecraft's iron axe, which is a tiered AxeItem. The
     * other swords, axes and pickaxes built as plain Item below differ the same way.
     */
    public static final Item f_42386_ = register("iron_axe", new Item(new Item.Properties()));
    public static final Item f_42388_ = register("diamond_sword", new Item(new Item.Properties()));
    public static final Item f_42390_ = register("diamond_pickaxe", new Item(new Item.Properties()));
    public static final Item f_42391_ = register("diamond_axe", new Item(new Item.Properties()));
    public static final Item f_42392_ = register("diamond_hoe", new HoeItem(Tiers.DIAMOND, -3, 0.0F, new Item.Properties()));
    public static final Item f_42393_ = register("netherite_sword", new Item(new Item.Properties()));
    public static final Item f_42395_ = register("netherite_pickaxe", new Item(new Item.Properties()));
    public static final Item f_42396_ = register("netherite_axe", new Item(new Item.Properties()));
    /**
     * A plain Item, unlike Minecraft's leather helmet, which is an ArmorItem with durability. The
     * other armor pieces built as plain Item below differ the same way.
     */
    public static final Item f_42407_ = register("leather_helmet", new Item(new Item.Properties()));
    public static final Item f_42408_ = register("leather_chestplate", new Item(new Item.Properties()));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    /**
     * A plain Item, not a BowItem as in Minecraft, so a check for BowItem misses it. The crossbow
     * and trident below are plain Items too.
     */
    public static final Item f_42411_ = register("bow", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42420_ = register("wooden_sword", new Item(new Item.Properties()));
    public static final Item f_42423_ = register("wooden_axe", new Item(new Item.Properties()));
    public static final Item f_42425_ = register("stone_sword", new Item(new Item.Properties()));
    public static final Item f_42428_ = register("stone_axe", new Item(new Item.Properties()));
    public static final Item f_42430_ = register("golden_sword", new Item(new Item.Properties()));
    public static final Item f_42433_ = register("golden_axe", new Item(new Item.Properties()));
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    /**
     * Stacks to 64 with no remainder here, unlike Minecraft's milk bucket, a MilkBucketItem that
     * stacks to 1 and leaves a bucket.
     */
    public static final Item f_42455_ = register("milk_bucket", new Item(new Item.Properties()));
    public static final Item f_42462_ = register("leather_leggings", new Item(new Item.Properties()));
    public static final Item f_42463_ = register("leather_boots", new Item(new Item.Properties()));
    public static final Item f_42464_ = register("chainmail_helmet", new Item(new Item.Properties()));
    public static final Item f_42465_ = register("chainmail_chestplate", new Item(new Item.Properties()));
    public static final Item f_42466_ = register("chainmail_leggings", new Item(new Item.Properties()));
    public static final Item f_42467_ = register("chainmail_boots", new Item(new Item.Properties()));
    public static final Item f_42468_ = register("iron_helmet", new Item(new Item.Properties()));
    public static final Item f_42469_ = register("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42470_ = register("iron_leggings", new Item(new Item.Properties()));
    public static final Item f_42471_ = register("iron_boots", new Item(new Item.Properties()));
    public static final Item f_42472_ = register("diamond_helmet", new Item(new Item.Properties()));
    public static final Item f_42473_ = register("diamond_chestplate", new Item(new Item.Properties()));
    public static final Item f_42474_ = register("diamond_leggings", new Item(new Item.Properties()));
    public static final Item f_42475_ = register("diamond_boots", new Item(new Item.Properties()));
    public static final Item f_42476_ = register("golden_helmet", new Item(new Item.Properties()));
    public static final Item f_42477_ = register("golden_chestplate", new Item(new Item.Properties()));
    public static final Item f_42478_ = register("golden_leggings", new Item(new Item.Properties()));
    public static final Item f_42479_ = register("golden_boots", new Item(new Item.Properties()));
    public static final Item f_42480_ = register("netherite_helmet", new Item(new Item.Properties()));
    public static final Item f_42481_ = register("netherite_chestplate", new Item(new Item.Properties()));
    public static final Item f_42482_ = register("netherite_leggings", new Item(new Item.Properties()));
    public static final Item f_42483_ = register("netherite_boots", new Item(new Item.Properties()));
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42523_ = register("fishing_rod", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42524_ = register("clock", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    public static final Item f_42530_ = register("cooked_cod", new Item(new Item.Properties()));
    public static final Item f_42543_ = register("brewing_stand", new BlockItem(Blocks.f_50255_, new Item.Properties()));
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42588_ = register("nether_wart", new Item(new Item.Properties()));
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42593_ = register("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties()));
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42693_ = register("tnt_minecart", new Item(new Item.Properties()));
    public static final Item f_42710_ = register("music_disc_11", new RecordItem(11, sound("music_disc.11"), new Item.Properties().m_41487_(1), 71));
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties()));
    public static final Item f_42717_ = register("crossbow", new Item(new Item.Properties()));
    public static final Item f_42719_ = register("loom", new Item(new Item.Properties()));
    public static final Item f_42741_ = register("elytra", new ElytraItem(new Item.Properties().m_41503_(432)));
    public static final Item f_42749_ = register("iron_nugget", new Item(new Item.Properties()));
    public static final Item f_42752_ = register("music_disc_13", new RecordItem(1, sound("music_disc.13"), new Item.Properties().m_41487_(1), 178));
    public static final Item f_42769_ = register("smoker", new BlockItem(Blocks.f_50619_, new Item.Properties()));
    public static final Item f_42770_ = register("blast_furnace", new BlockItem(Blocks.f_50620_, new Item.Properties()));
    public static final Item f_42771_ = register("cartography_table", new Item(new Item.Properties()));
    public static final Item f_42773_ = register("grindstone", new Item(new Item.Properties()));
    public static final Item f_42776_ = register("stonecutter", new Item(new Item.Properties()));
    public static final Item f_151050_ = register("raw_iron", new Item(new Item.Properties()));
    public static final Item f_151059_ = register("spyglass", new SpyglassItem(new Item.Properties().m_41487_(1)));
    public static final Item f_220211_ = register("recovery_compass", new Item(new Item.Properties()));

    private static Item register(String id, Item item) {
        return ((MappedRegistry<Item>) BuiltInRegistries.f_257033_).register(new ResourceLocation("minecraft", id), item);
    }

    /** A disc's sound event, registered under its real id. */
    private static SoundEvent sound(String id) {
        ResourceLocation location = new ResourceLocation("minecraft", id);
        return ((MappedRegistry<SoundEvent>) BuiltInRegistries.f_256894_).register(location, SoundEvent.m_262824_(location));
    }
}
