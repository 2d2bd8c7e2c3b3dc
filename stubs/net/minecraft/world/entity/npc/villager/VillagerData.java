package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's VillagerData. */
public record VillagerData(Holder<VillagerProfession> profession, int level) {
}
