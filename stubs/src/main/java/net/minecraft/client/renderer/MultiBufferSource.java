// Stand-in for the host's MultiBufferSource: hands out a buffer per render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** Buffer for a render type. */
    VertexConsumer m_6299_(RenderType type);

    /** Keeps one recording buffer per render type, in the order they were first asked for. */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> recorded = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return recorded.computeIfAbsent(type, t -> new BufferBuilder());
        }
    }
}
