package com.example.vtp;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VTP - Villager Trade Preview
 *
 * Shows all of a villager's trades for every level up front, with trades
 * of higher levels locked until the villager reaches them.
 */
public class VillagerTradePreviewMod implements ModInitializer {
    public static final String MOD_ID = "vtp";

    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Logged once when the mod initializes.
        LOGGER.info("[{}] Villager Trade Preview Mod Loaded.", MOD_ID);
    }
}
