// Stand-in for Minecraft: buffers by render type. BufferSource keeps the vertices (already transformed by
// the pose) and the text it is given, per RenderType, until endBatch; what was ended this frame stays in drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One vertex as it was put: position, colour (ARGB), uv, overlay, light, normal. */
    final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = 0xFFFFFFFF, overlay, light;

        @Override
        public String toString() {
            return String.format("(%.3f, %.3f, %.3f) #%08X", x, y, z, color);
        }
    }

    /** The vertices put for one render type. */
    final class Batch implements VertexConsumer {
        public final RenderType type;
        public final List<Vertex> vertices = new ArrayList<>();

        Batch(RenderType type) {
            this.type = type;
        }

        private Vertex last() {
            if (vertices.isEmpty()) throw new IllegalStateException("no vertex started");
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            Vertex v = new Vertex();
            v.x = x;
            v.y = y;
            v.z = z;
            vertices.add(v);
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            last().color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            Vertex x = last();
            x.u = u;
            x.v = v;
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            last().overlay = u & 0xFFFF | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            last().light = u & 0xFFFF | v << 16;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            Vertex v = last();
            v.nx = x;
            v.ny = y;
            v.nz = z;
            return this;
        }
    }

    /** Text given to the buffers: the string, where it starts (transformed), its colour and light. */
    record Text(String text, float x, float y, float z, int color, int light) {
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Batch> pending = new LinkedHashMap<>();
        private final List<Text> pendingText = new ArrayList<>();
        /** What endBatch has "drawn" since the last {@link #clearDrawn()}. */
        public final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();
        public final List<Text> drawnText = new ArrayList<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return pending.computeIfAbsent(type, Batch::new);
        }

        public void addText(Text text) {
            pendingText.add(text);
        }

        public void endBatch() {
            for (RenderType t : List.copyOf(pending.keySet())) endBatch(t);
            drawnText.addAll(pendingText);
            pendingText.clear();
        }

        public void endBatch(RenderType type) {
            Batch b = pending.remove(type);
            if (b != null) drawn.computeIfAbsent(type, k -> new ArrayList<>()).addAll(b.vertices);
        }

        public void clearDrawn() {
            drawn.clear();
            drawnText.clear();
        }
    }
}
