package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

/** Stand-in for Minecraft's ValueInput. */
public record ValueInput(Map<String, Object> tag) {
    public Optional<String> getString(String key) {
        return tag.get(key) instanceof String value ? Optional.of(value) : Optional.empty();
    }

    public Optional<int[]> getIntArray(String key) {
        return tag.get(key) instanceof int[] value ? Optional.of(value) : Optional.empty();
    }
}
