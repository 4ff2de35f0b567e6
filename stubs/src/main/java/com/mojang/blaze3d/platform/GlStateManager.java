// Stand-in for Minecraft 1.20.1's GL state (not the real host): the renderer is not rebuilt, so it sets nothing.
package com.mojang.blaze3d.platform;

public class GlStateManager {

    public enum SourceFactor { SRC_ALPHA, ONE }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA, ZERO }

    public static void _bindTexture(int id) {}

    public static void _texParameter(int target, int name, int value) {}
}
