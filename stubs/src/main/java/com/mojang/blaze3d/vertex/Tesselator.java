// Stand-in for Minecraft 1.20.1's tesselator (not the real host): a draw keeps the built quad in the frame's list.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class Tesselator {

    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder buffer = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }

    public BufferBuilder m_85915_() { return buffer; }

    public void m_85914_() {
        RenderSystem.keepQuad(buffer.minX, buffer.minY, buffer.maxX - buffer.minX, buffer.maxY - buffer.minY);
    }
}
