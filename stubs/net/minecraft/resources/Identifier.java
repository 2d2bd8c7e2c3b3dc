package net.minecraft.resources;

/** Stand-in for Minecraft's Identifier. */
public record Identifier(String namespace, String path) {
    /**
     * Accepts any text and never returns null, unlike Minecraft, whose tryParse gives null for
     * characters an identifier cannot hold.
     */
    public static Identifier tryParse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
