/*
 * Keeps a mirror's waypoint and an anchor flag inside an item stack's NBT. link writes the
 * dimension id and the position, packed into one long, under ROOT; getLink reads them back as a
 * Link record. setUsingAnchor and isUsingAnchor store and read a separate boolean under
 * USE_ANCHOR.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * link replaces any earlier waypoint; getLink returns null when the stack has no tag, has no ROOT
 * entry or the stored dimension text does not parse; isUsingAnchor is false for untagged stacks.
 */
public final class MirrorWaypointUtil { private static final String ROOT = "VelvotoEMCWaypoint", USE_ANCHOR = "VelvotoEMCUseAnchor"; public record Link(ResourceLocation dimension, BlockPos pos) {} private MirrorWaypointUtil() {} public static void link(ItemStack stack, Level level, BlockPos target) { CompoundTag tag = stack.m_41784_(), link = new CompoundTag(); link.m_128359_("Dimension", level.m_46472_().m_135782_().toString()); link.m_128356_("Pos", target.m_121878_()); tag.m_128365_(ROOT, link); } public static Link getLink(ItemStack stack) { if (!stack.m_41782_() || !stack.m_41783_().m_128441_(ROOT)) return null; CompoundTag link = stack.m_41783_().m_128469_(ROOT); ResourceLocation dimension = ResourceLocation.m_135820_(link.m_128461_("Dimension")); return dimension == null ? null : new Link(dimension, BlockPos.m_122022_(link.m_128454_("Pos"))); } public static void setUsingAnchor(ItemStack stack, boolean usingAnchor) { stack.m_41784_().m_128379_(USE_ANCHOR, usingAnchor); } public static boolean isUsingAnchor(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_(USE_ANCHOR); } }
