package net.minecraft.world.level.storage;

import java.util.Map;

/** Stand-in for Minecraft's ValueOutput. */
public record ValueOutput(Map<String, Object> tag) {
    public void putString(String key, String value) {
        tag.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        tag.put(key, value);
    }
}
