package net.minecraft.world.entity.npc.villager;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.item.trading.TradeSet;

/** Stand-in for Minecraft's AbstractVillager. */
public abstract class AbstractVillager {
    protected ServerLevel level;
    protected MerchantOffers offers;
    public Consumer<MerchantOffers> tradingPlayer;

    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades(level);
        }
        return offers;
    }

    protected abstract void updateTrades(ServerLevel level);

    protected void addOffersFromTradeSet(ServerLevel level, MerchantOffers offers, ResourceKey<TradeSet> tradeSetKey) {
        offers.addAll(level.tradeSets().get(tradeSetKey).offers());
    }
}
