// Stand-in for the game's entity render state: what the renderer extracted from an entity.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public double distanceToCameraSq;
    public int lightCoords;
}
