// Stand-in for Minecraft 1.20.1's vertex buffer (not the real host): keeps the bounds of the vertices it gets.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder {

    float minX, minY, maxX, maxY;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
    }

    public BufferBuilder m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector3f v = pose.transformPosition(x, y, z, new Vector3f());
        minX = Math.min(minX, v.x); minY = Math.min(minY, v.y);
        maxX = Math.max(maxX, v.x); maxY = Math.max(maxY, v.y);
        return this;
    }

    public BufferBuilder m_7421_(float u, float v) { return this; }

    public void m_5752_() {}
}
