// Stand-in for Minecraft 1.20.1's vertex format (not the real host).
package com.mojang.blaze3d.vertex;

public class VertexFormat {

    public enum Mode { QUADS }
}
