package net.minecraft.world.entity.npc.villager;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.trading.TradeSet;

/** Stand-in for Minecraft's VillagerProfession. */
public record VillagerProfession(Map<Integer, ResourceKey<TradeSet>> tradeSets) {
    public ResourceKey<TradeSet> getTrades(int level) {
        return tradeSets.get(level);
    }
}
