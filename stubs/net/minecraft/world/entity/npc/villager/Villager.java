package net.minecraft.world.entity.npc.villager;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.item.trading.TradeSet;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Stand-in for Minecraft's villager. */
public class Villager extends AbstractVillager {
    private VillagerData villagerData;

    public Villager(ServerLevel level, VillagerData villagerData) {
        this.level = level;
        this.villagerData = villagerData;
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        ResourceKey<TradeSet> tradeSetKey = villagerData.profession().value().getTrades(villagerData.level());
        if (tradeSetKey != null) {
            addOffersFromTradeSet(level, getOffers(), tradeSetKey);
        }
    }

    public void increaseMerchantCareer() {
        villagerData = new VillagerData(villagerData.profession(), villagerData.level() + 1);
        updateTrades(level);
    }

    private void resendOffersToTradingPlayer() {
        if (tradingPlayer != null) {
            tradingPlayer.accept(getOffers());
        }
    }

    /**
     * Writes only the offers, unlike Minecraft, which also saves the villager data with its level;
     * a reload here keeps whatever level the constructor was given.
     */
    public void addAdditionalSaveData(ValueOutput output) {
        output.tag().put("Offers", getOffers().copy());
    }

    public void readAdditionalSaveData(ValueInput input) {
        if (input.tag().get("Offers") instanceof MerchantOffers saved) {
            offers = saved.copy();
        }
    }
}
