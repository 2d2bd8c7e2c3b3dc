package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.trading.TradeSet;

/** Stand-in for Minecraft's ServerLevel. */
public record ServerLevel(Map<ResourceKey<TradeSet>, TradeSet> tradeSets) {
}
