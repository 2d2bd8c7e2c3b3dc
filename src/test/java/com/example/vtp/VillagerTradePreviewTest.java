/*
 * Tests the trade preview on Server's farmer, whose level-i trade has max uses 10 + i. A villager
 * shows all five levels, and locked trades show 0 max uses. A level-up unlocks its trade and
 * pushes the list to the trading player. A saved unlock record survives a reload, and a malformed
 * one is dropped.
 */
package com.example.vtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

import standin.Server;

class VillagerTradePreviewTest {
    /**
     * Calling getOffers builds the list on first use, and max uses tells unlocked entries (10 +
     * level) apart from locked ones (0).
     */
    private static List<Integer> maxUses(Villager villager) {
        return villager.getOffers().stream().map(MerchantOffer::getMaxUses).toList();
    }

    /**
     * Saves a fresh level-1 farmer and lays the changes over the saved tag. It then loads the tag
     * into a second level-1 farmer, so only the tag's contents can make the result differ.
     */
    private static Villager reload(Map<String, Object> changes) {
        Map<String, Object> tag = new HashMap<>();
        Server.farmer(1).addAdditionalSaveData(new ValueOutput(tag));
        tag.putAll(changes);
        Villager loaded = Server.farmer(1);
        loaded.readAdditionalSaveData(new ValueInput(tag));
        return loaded;
    }

    @Test
    void showsAllLevelsWithThoseAboveItsOwnLocked() {
        // At level 3 the trades for levels 1 to 3 give 11, 12 and 13, and levels 4 and 5 are
        // listed but locked at 0.
        assertEquals(List.of(11, 12, 13, 0, 0), maxUses(Server.farmer(3)));
    }

    @Test
    void levelUpUnlocksItsTradesAndSendsThemToTheTradingPlayer() {
        Villager villager = Server.farmer(1);
        // Builds the offers first, so the level-up changes an existing list instead of starting an
        // empty one.
        villager.getOffers();
        List<Object> sent = new ArrayList<>();
        villager.tradingPlayer = sent::add;
        villager.increaseMerchantCareer();
        assertEquals(List.of(11, 12, 0, 0, 0), maxUses(villager));
        // Exactly one push is expected, holding the villager's current list.
        assertEquals(List.of(villager.getOffers()), sent);
    }

    @Test
    void savedRecordIsReadBackAndBrokenOneDropped() {
        // An unchanged save reloads at level 1, so one level-up unlocks only the level-2 trade:
        // 11, 12, then zeros.
        Villager loaded = reload(Map.of());
        loaded.increaseMerchantCareer();
        assertEquals(List.of(11, 12, 0, 0, 0), maxUses(loaded));
        Map<String, Object> resaved = new HashMap<>();
        // A one-entry unlock array counts as invalid. Resaving writes no vtp_profession key, and
        // levelling up still works.
        Villager broken = reload(Map.of("vtp_unlock_levels", new int[] {1}));
        broken.addAdditionalSaveData(new ValueOutput(resaved));
        assertFalse(resaved.containsKey("vtp_profession"));
        broken.increaseMerchantCareer();
        assertEquals(List.of(11, 12, 0, 0, 0), maxUses(broken));
    }
}
