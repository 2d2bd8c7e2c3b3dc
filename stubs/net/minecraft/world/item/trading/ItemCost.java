package net.minecraft.world.item.trading;

/** Stand-in for Minecraft's ItemCost. */
public record ItemCost(String item, int count) {
}
