// Stand-in for the game's vertex consumer, a renderer stand-in: it records every vertex, its
// position through the given matrix, colour, uv and light, for printing.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Here a class that keeps every vertex in a list; the game's VertexConsumer is an interface that
 * writes into buffers.
 */
public class VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices.add(new Vertex(pose.transformPosition(new Vector3f(x, y, z))));
        return this;
    }

    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current().color = (alpha << 24) | (red << 16) | (green << 8) | blue;
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    public VertexConsumer setLight(int light) {
        current().light = light;
        return this;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    private Vertex current() {
        if (vertices.isEmpty()) throw new IllegalStateException("No vertex started");
        return vertices.get(vertices.size() - 1);
    }

    public static final class Vertex {
        public final Vector3f position;
        public int color;
        public float u;
        public float v;
        public int light;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }
}
