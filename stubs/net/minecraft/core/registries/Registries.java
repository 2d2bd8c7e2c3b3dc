package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's Registries. */
public class Registries {
    /**
     * The parent registry is null here, whereas Minecraft creates registry keys under its root
     * registry.
     */
    public static final ResourceKey<?> VILLAGER_PROFESSION = ResourceKey.create(null, Identifier.tryParse("villager_profession"));
}
