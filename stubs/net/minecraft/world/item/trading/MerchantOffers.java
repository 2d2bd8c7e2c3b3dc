package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** Stand-in for Minecraft's MerchantOffers. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers copy() {
        MerchantOffers copy = new MerchantOffers();
        // Shares the offer objects with the original, whereas Minecraft's copy also copies each
        // offer.
        copy.addAll(this);
        return copy;
    }
}
