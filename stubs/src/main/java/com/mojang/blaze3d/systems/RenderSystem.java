// Stand-in for Minecraft 1.20.1's render state (not the real host): draws nothing, keeps what each frame drew.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {

    /** One thing drawn: a quad's texture, a text or "fill", with its place, size and alpha. */
    public record Drawn(String what, float x, float y, float w, float h, float alpha) {}

    /** What the current frame drew, in order. */
    public static final List<Drawn> frame = new ArrayList<>();
    private static ResourceLocation texture;
    private static float alpha = 1f;

    public static void keepQuad(float x, float y, float w, float h) {
        frame.add(new Drawn(String.valueOf(texture), x, y, w, h, alpha));
    }

    public static void setShader(Supplier<?> shader) {}

    public static void setShaderTexture(int unit, ResourceLocation location) { texture = location; }

    public static void setShaderColor(float r, float g, float b, float a) { alpha = a; }

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void blendFuncSeparate(GlStateManager.SourceFactor srcColor, GlStateManager.DestFactor dstColor,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {}
}
