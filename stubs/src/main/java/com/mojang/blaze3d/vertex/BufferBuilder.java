// Stand-in for the host's BufferBuilder: draws nothing, records every finished vertex.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class BufferBuilder implements VertexConsumer {
    /** One finished vertex: position after the pose, colour 0..1, packed light. */
    public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha, int light) {}

    /**
     * Minecraft's BufferBuilder keeps no such list and writes vertices into a native byte buffer;
     * here each m_5752_ call appends one record that tests read back.
     */
    public final List<Vertex> vertices = new ArrayList<>();
    private final Vector4f pos = new Vector4f();
    private float red = 1f, green = 1f, blue = 1f, alpha = 1f;
    private int light;
    private boolean building;

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        if (building) {
            throw new IllegalStateException("Vertex not ended");
        }
        matrix.transform(pos.set(x, y, z, 1f));
        red = green = blue = alpha = 1f;
        light = 0;
        building = true;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int packedLight) {
        light = packedLight;
        return this;
    }

    @Override
    public void m_5752_() {
        if (!building) {
            throw new IllegalStateException("No vertex started");
        }
        building = false;
        vertices.add(new Vertex(pos.x, pos.y, pos.z, red, green, blue, alpha, light));
    }
}
