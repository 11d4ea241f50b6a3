/*
 * Draws hearts for one entity; the Object parameters leave the concrete types to caller and
 * implementation.
 */
package evrevel.hearts.core.effect;

public interface HeartRendererAdapter {
    void render(
            Object state,
            HeartRenderStateAccess access,
            Object matrices,
            Object renderTarget,
            Object renderContext,
            Object atlas
    );
}
