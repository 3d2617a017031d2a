// Stand-in for the host's VertexConsumer: the vertex calls the renderers make.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Starts a vertex at the position transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** Colour, components 0..1. */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** Packed light (block << 4 | sky << 20). */
    VertexConsumer m_85969_(int packedLight);

    /** Ends the vertex. */
    void m_5752_();
}
