// Stand-in for the game's camera: a position, yaw (0 looks toward +Z) and pitch (positive looks
// down), with the view, projection and orientation they give.
package net.minecraft.client;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.client.renderer.culling.Frustum;

public class Camera {
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public void set(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    private Matrix4f view() {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        Vector3f forward = new Vector3f((float) (-Math.sin(yawRad) * Math.cos(pitchRad)), (float) -Math.sin(pitchRad),
                (float) (Math.cos(yawRad) * Math.cos(pitchRad)));
        return new Matrix4f().lookAlong(forward, new Vector3f(0, 1, 0));
    }

    /** World-from-camera rotation: what faces the camera once rotated by it. */
    public Quaternionf orientation() {
        return view().getNormalizedRotation(new Quaternionf()).conjugate();
    }

    /** A 70 degree, 16:9 view. */
    public Frustum frustum() {
        // The game takes field of view and aspect from options and window; here both are fixed.
        Frustum frustum = new Frustum(view(), new Matrix4f().perspective((float) Math.toRadians(70), 16F / 9F, 0.05F, 1024F));
        frustum.prepare(x, y, z);
        return frustum;
    }
}
