// Stand-in for Minecraft's BlockTags: the block tags Velvoto EMC names, and the vanilla data pack's members of them
// among the stand-in's blocks.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final TagKey<Block> f_144284_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("needs_diamond_tool"));

    /**
     * Tag members are fixed in this map, while the game loads them from data packs.
     */
    public static final Map<TagKey<Block>, Set<Block>> MEMBERS = Map.of(f_144284_, Set.of(Blocks.f_50080_));

    private BlockTags() {
    }
}
