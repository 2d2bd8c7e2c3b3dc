/*
 * Makes a villager generate the trades of every level from its own up to five at once. Offers
 * above its level are kept visible but locked with a max use count of zero, and they unlock as the
 * villager levels. Beside the offer list, two parallel arrays hold, at index i, the unlock level
 * and the real max use count of offer i. Later updateTrades calls only restore offers recorded for
 * the current level. The save and load hooks store the arrays and their profession.
 */
package com.example.vtp.mixin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.item.trading.TradeSet;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerTradePreviewMixin {
    /**
     * Profession the arrays were built for; a change of profession discards all offers and
     * rebuilds them.
     */
    @Unique
    private ResourceKey<VillagerProfession> vtp$trackedProfession;

    /**
     * Unlock level of each offer, in the same order as the villager's offers list.
     */
    @Unique
    private int[] vtp$unlockLevels;

    @Unique
    private int[] vtp$unlockedMaxUses;

    @Unique
    private static final String vtp$NBT_PROFESSION = "vtp_profession";

    @Unique
    private static final String vtp$NBT_LEVELS = "vtp_unlock_levels";

    @Unique
    private static final String vtp$NBT_MAX_USES = "vtp_unlocked_max_uses";

    @Unique
    private MerchantOffers vtp$getOffersField() {
        return ((AbstractVillagerAccessor) this).vtp$getOffersField();
    }

    @Unique
    private void vtp$setOffersField(MerchantOffers offers) {
        ((AbstractVillagerAccessor) this).vtp$setOffersField(offers);
    }

    @Unique
    private void vtp$addOffersFromTradeSet(ServerLevel level, MerchantOffers offers, ResourceKey<TradeSet> tradeSetKey) {
        ((AbstractVillagerAccessor) this).vtp$addOffersFromTradeSet(level, offers, tradeSetKey);
    }

    @Invoker("resendOffersToTradingPlayer")
    protected abstract void vtp$resendOffersToTradingPlayer();

    @Inject(method = "updateTrades", at = @At("HEAD"), cancellable = true)
    private void vtp$previewAllTrades(ServerLevel level, CallbackInfo ci) {
        Villager self = (Villager) (Object) this;
        VillagerData data = self.getVillagerData();
        VillagerProfession profession = data.profession().value();
        ResourceKey<VillagerProfession> professionKey = data.profession().unwrapKey().orElse(null);
        // Without a registry key nothing can be tracked, so the hook returns uncancelled and
        // vanilla trade generation runs.
        if (professionKey == null) {
            return;
        }

        List<ResourceKey<TradeSet>> tradeSets = new ArrayList<>();
        boolean hasAnyTradeSet = false;
        // Index level-1 of tradeSets keeps every level's slot, nulls included, so the generation
        // loop can look sets up by level.
        for (int i = 1; i <= 5; i++) {
            ResourceKey<TradeSet> tradeSetKey = profession.getTrades(i);
            tradeSets.add(tradeSetKey);
            hasAnyTradeSet |= tradeSetKey != null;
        }

        if (!hasAnyTradeSet) {
            return;
        }

        int currentLevel = data.level();
        MerchantOffers offers = vtp$getOffersField();
        if (offers == null) {
            offers = new MerchantOffers();
            vtp$setOffersField(offers);
        }

        int[] levels = vtp$unlockLevels;
        int[] maxUses = vtp$unlockedMaxUses;
        // The arrays are used only if they belong to this profession and match the current offers
        // one to one; any mismatch, such as offers changed elsewhere, forces the rebuild below.
        boolean tracked = professionKey.equals(vtp$trackedProfession)
                && levels != null
                && maxUses != null
                && levels.length == maxUses.length
                && levels.length == offers.size();

        // In the tracked state no trades are generated, and a trading player is sent the list
        // again only if some offer was unlocked.
        if (tracked) {
            boolean unlocked = vtp$unlockTrades(offers, levels, maxUses, currentLevel);
            ci.cancel();
            if (unlocked) {
                vtp$resendOffersToTradingPlayer();
            }
            return;
        }

        // Clearing both arrays makes recordMeta start them empty, so they are rebuilt in step with
        // the offers list.
        vtp$unlockLevels = null;
        vtp$unlockedMaxUses = null;

        int startLevel;
        // An empty list, or offers built for another tracked profession, restart generation from
        // level 1; otherwise the existing offers are kept.
        if (offers.isEmpty()) {
            startLevel = 1;
        } else if (vtp$trackedProfession != null && !professionKey.equals(vtp$trackedProfession)) {
            offers.clear();
            startLevel = 1;
        } else {
            // Locked leftovers are dropped and the rest are recorded as unlocked at the current
            // level before generation resumes there; for example, a level 3 villager with four
            // untracked trades gets four level 3 entries before levels 3 to 5 are added.
            offers.removeIf(offer -> offer.getMaxUses() == 0);
            for (MerchantOffer offer : offers) {
                vtp$recordMeta(currentLevel, offer.getMaxUses());
            }
            startLevel = currentLevel;
        }

        for (int tradeLevel = startLevel; tradeLevel <= 5; tradeLevel++) {
            ResourceKey<TradeSet> tradeSetKey = tradeSets.get(tradeLevel - 1);
            if (tradeSetKey == null) {
                continue;
            }

            // Offers appended by this trade set occupy indexes from to to-1, so only they get this
            // level's metadata.
            int from = offers.size();
            vtp$addOffersFromTradeSet(level, offers, tradeSetKey);
            int to = offers.size();
            for (int i = from; i < to; i++) {
                MerchantOffer offer = offers.get(i);
                vtp$recordMeta(tradeLevel, offer.getMaxUses());
                // The metadata keeps the real max use count even though the list holds the locked
                // copy.
                if (tradeLevel > currentLevel) {
                    offers.set(i, vtp$lockOffer(offer));
                }
            }
        }

        vtp$trackedProfession = professionKey;
        ci.cancel();
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void vtp$saveTradeMeta(ValueOutput output, CallbackInfo ci) {
        // Nothing is written without a full set of tracking data; the villager is then rebuilt on
        // its next trade update.
        if (vtp$trackedProfession == null || vtp$unlockLevels == null || vtp$unlockedMaxUses == null) {
            return;
        }

        output.putString(vtp$NBT_PROFESSION, vtp$trackedProfession.identifier().toString());
        output.putIntArray(vtp$NBT_LEVELS, vtp$unlockLevels);
        output.putIntArray(vtp$NBT_MAX_USES, vtp$unlockedMaxUses);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void vtp$loadTradeMeta(ValueInput input, CallbackInfo ci) {
        String professionName = input.getString(vtp$NBT_PROFESSION).orElse(null);
        int[] levels = input.getIntArray(vtp$NBT_LEVELS).orElse(null);
        int[] maxUses = input.getIntArray(vtp$NBT_MAX_USES).orElse(null);
        Identifier identifier = professionName == null ? null : Identifier.tryParse(professionName);
        // Any missing, unparsable or length-mismatched entry clears all three fields, leaving
        // updateTrades to rebuild.
        if (identifier == null || levels == null || maxUses == null || levels.length != maxUses.length) {
            vtp$trackedProfession = null;
            vtp$unlockLevels = null;
            vtp$unlockedMaxUses = null;
            return;
        }

        vtp$trackedProfession = ResourceKey.create(Registries.VILLAGER_PROFESSION, identifier);
        vtp$unlockLevels = levels;
        vtp$unlockedMaxUses = maxUses;
    }

    /**
     * Appends one entry to both arrays by copying each one element longer, so entry n pairs with
     * the n-th offer recorded.
     */
    @Unique
    private void vtp$recordMeta(int unlockLevel, int normalMaxUses) {
        if (vtp$unlockLevels == null || vtp$unlockedMaxUses == null) {
            vtp$unlockLevels = new int[0];
            vtp$unlockedMaxUses = new int[0];
        }

        int[] levels = vtp$unlockLevels;
        int[] maxUses = vtp$unlockedMaxUses;

        vtp$unlockLevels = Arrays.copyOf(levels, levels.length + 1);
        vtp$unlockLevels[levels.length] = unlockLevel;
        vtp$unlockedMaxUses = Arrays.copyOf(maxUses, maxUses.length + 1);
        vtp$unlockedMaxUses[maxUses.length] = normalMaxUses;
    }

    @Unique
    private static MerchantOffer vtp$lockOffer(MerchantOffer offer) {
        // A max use count of 0 keeps the offer visible but not tradeable
        return MerchantOfferAccessor.vtp$createOffer(
                offer.getItemCostA(),
                offer.getItemCostB(),
                offer.getResult(),
                offer.getUses(),
                0,
                offer.shouldRewardExp(),
                offer.getSpecialPriceDiff(),
                offer.getDemand(),
                offer.getPriceMultiplier(),
                offer.getXp()
        );
    }

    /**
     * The return value tells updateTrades whether to resend the offer list.
     */
    @Unique
    private boolean vtp$unlockTrades(MerchantOffers offers, int[] levels, int[] maxUses, int currentLevel) {
        boolean unlocked = false;
        for (int i = 0; i < levels.length; i++) {
            MerchantOffer offer = offers.get(i);
            // Only locked offers tagged with exactly the current level and a positive recorded
            // count are restored; for example, a level 4 offer recorded with 12 uses becomes
            // tradeable with 12 max uses at level 4, keeping its current use count.
            if (levels[i] == currentLevel && offer.getMaxUses() == 0 && maxUses[i] > 0) {
                offers.set(i, MerchantOfferAccessor.vtp$createOffer(
                        offer.getItemCostA(),
                        offer.getItemCostB(),
                        offer.getResult(),
                        offer.getUses(),
                        maxUses[i],
                        offer.shouldRewardExp(),
                        offer.getSpecialPriceDiff(),
                        offer.getDemand(),
                        offer.getPriceMultiplier(),
                        offer.getXp()
                ));
                unlocked = true;
            }
        }
        return unlocked;
    }
}
