package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey. */
public record ResourceKey<T>(ResourceKey<?> registry, Identifier identifier) {
    /**
     * Builds a new key on each call, where Minecraft interns keys and returns one shared instance
     * per registry and identifier.
     */
    public static <T> ResourceKey<T> create(ResourceKey<?> registry, Identifier identifier) {
        return new ResourceKey<>(registry, identifier);
    }
}
