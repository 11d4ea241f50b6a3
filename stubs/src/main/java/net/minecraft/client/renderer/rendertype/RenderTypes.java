// Stand-in for the game's render type factory.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {
    }

    public static RenderType text(Identifier texture) {
        return new RenderType("text", texture);
    }
}
