/*
 * Exposes MerchantOffer's ten-argument constructor as a static method, so other code can build an
 * offer with every field set, including uses, demand, special price and price multiplier.
 */
package com.example.vtp.mixin;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for MerchantOffer's full constructor.
 */
@Mixin(MerchantOffer.class)
public interface MerchantOfferAccessor {

    @Invoker("<init>")
    static MerchantOffer vtp$createOffer(ItemCost itemCostA, Optional<ItemCost> itemCostB, ItemStack result, int uses,
            int maxUses, boolean rewardExp, int specialPriceDiff, int demand, float priceMultiplier, int xp) {
        // Mixin replaces this body with the constructor call, so this line runs only if the mixin
        // was not applied.
        throw new AssertionError();
    }
}
