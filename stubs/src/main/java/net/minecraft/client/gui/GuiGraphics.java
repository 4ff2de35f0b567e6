// Stand-in for Minecraft 1.20.1's GUI graphics (not the real host): fills and texts go to the frame's list.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {

    private final PoseStack pose = new PoseStack();

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        RenderSystem.frame.add(new RenderSystem.Drawn("fill", x1, y1, x2 - x1, y2 - y1, (argb >>> 24) / 255f));
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int rgb) {
        RenderSystem.frame.add(new RenderSystem.Drawn(text.getString(), centerX, y, 0, 0, 1f));
    }

    public void m_280262_() {}

    public PoseStack m_280168_() { return pose; }
}
