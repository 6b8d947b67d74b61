// Stand-in for Minecraft's BufferBuilder (not the real game).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

/**
 * Vertices are kept as objects in a public list, unlike Minecraft's BufferBuilder, which writes
 * them into a byte buffer.
 */
public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    public static final class Vertex {
        public Vector3f position;
        public int red, green, blue, alpha;
        public float u, v;
        public int overlay, light;
        public Vector3f normal;
    }

    private Vertex current() { return vertices.get(vertices.size() - 1); }

    @Override
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.position = pose.pose().transformPosition(new Vector3f(x, y, z));
        vertices.add(vertex);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        Vertex v = current();
        v.red = red;
        v.green = green;
        v.blue = blue;
        v.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current().u = u;
        current().v = v;
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        current().overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        current().light = light;
        return this;
    }

    @Override
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        current().normal = pose.normal().transform(new Vector3f(x, y, z));
        return this;
    }
}
