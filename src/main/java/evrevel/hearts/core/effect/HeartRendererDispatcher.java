/*
 * Static holder that forwards each render call to one adapter. Until initialize is called, the
 * default adapter does nothing, so rendering is silently skipped; initialize rejects null and
 * replaces any earlier adapter.
 */
package evrevel.hearts.core.effect;

import java.util.Objects;

public final class HeartRendererDispatcher {
    private static HeartRendererAdapter adapter = (state, access, matrices, renderTarget, renderContext, atlas) -> {
    };

    private HeartRendererDispatcher() {
    }

    public static void initialize(HeartRendererAdapter selectedAdapter) {
        adapter = Objects.requireNonNull(selectedAdapter, "selectedAdapter");
    }

    public static void render(
            Object state,
            HeartRenderStateAccess access,
            Object matrices,
            Object renderTarget,
            Object renderContext,
            Object atlas
    ) {
        adapter.render(state, access, matrices, renderTarget, renderContext, atlas);
    }
}
