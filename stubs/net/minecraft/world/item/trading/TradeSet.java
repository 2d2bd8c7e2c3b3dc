package net.minecraft.world.item.trading;

import java.util.List;

/** Stand-in for Minecraft's TradeSet. */
public record TradeSet(List<MerchantOffer> offers) {
}
