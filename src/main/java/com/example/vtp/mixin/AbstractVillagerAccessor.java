/*
 * Exposes the private offers field of AbstractVillager for reading and replacement, and its
 * addOffersFromTradeSet method for direct calls, through Mixin accessors and an invoker. The
 * villager mixin casts the entity to this interface to reach them.
 */
package com.example.vtp.mixin;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.item.trading.TradeSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Accessors and invokers for AbstractVillager offer generation.
 */
@Mixin(AbstractVillager.class)
public interface AbstractVillagerAccessor {

    @Accessor("offers")
    MerchantOffers vtp$getOffersField();

    @Accessor("offers")
    void vtp$setOffersField(MerchantOffers offers);

    @Invoker("addOffersFromTradeSet")
    void vtp$addOffersFromTradeSet(ServerLevel level, MerchantOffers offers, ResourceKey<TradeSet> tradeSetKey);
}
