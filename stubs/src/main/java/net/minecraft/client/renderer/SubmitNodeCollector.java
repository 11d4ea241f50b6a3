// Stand-in for the game's submit node collector, a renderer stand-in: each custom geometry is run
// at once into a recording VertexConsumer, under a copy of the current pose.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    private final List<Geometry> submitted = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        VertexConsumer vertices = new VertexConsumer();
        renderer.render(new PoseStack.Pose(new Matrix4f(poseStack.last().pose())), vertices);
        submitted.add(new Geometry(renderType, vertices.vertices()));
    }

    public List<Geometry> submitted() {
        return submitted;
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertices);
    }

    public record Geometry(RenderType renderType, List<VertexConsumer.Vertex> vertices) {
    }
}
