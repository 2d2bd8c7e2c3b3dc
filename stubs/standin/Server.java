package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.TradeSet;

/** Stand-in for the game: a farmer villager and a player who trades with it. */
public class Server {
    /** A farmer whose level-i trade sells i emeralds, up to 10 + i times. */
    public static Villager farmer(int level) {
        Map<ResourceKey<TradeSet>, TradeSet> tradeSets = new HashMap<>();
        Map<Integer, ResourceKey<TradeSet>> levels = new HashMap<>();
        for (int i = 1; i <= 5; i++) {
            ResourceKey<TradeSet> key = ResourceKey.create(null, Identifier.tryParse("farmer/level_" + i));
            levels.put(i, key);
            tradeSets.put(key, new TradeSet(List.of(new MerchantOffer(new ItemCost("wheat", 20), Optional.empty(),
                    new ItemStack("emerald", i), 0, 10 + i, true, 0, 0, 0.05F, 2))));
        }
        ResourceKey<VillagerProfession> farmer = ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.tryParse("farmer"));
        return new Villager(new ServerLevel(tradeSets), new VillagerData(new Holder<>(farmer, new VillagerProfession(levels)), level));
    }

    public static void main(String[] args) {
        Villager villager = farmer(1);
        villager.tradingPlayer = offers -> {
            System.out.println("Sent to the trading player:");
            offers.forEach(System.out::println);
        };
        // Sends the offers by hand; the game sends them when a player opens the trading screen.
        villager.tradingPlayer.accept(villager.getOffers());
        System.out.println("Level-up");
        villager.increaseMerchantCareer();
    }
}
