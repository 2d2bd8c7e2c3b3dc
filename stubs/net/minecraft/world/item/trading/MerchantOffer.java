package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's MerchantOffer. */
public record MerchantOffer(ItemCost getItemCostA, Optional<ItemCost> getItemCostB, ItemStack getResult, int getUses,
        int getMaxUses, boolean shouldRewardExp, int getSpecialPriceDiff, int getDemand, float getPriceMultiplier, int getXp) {
}
