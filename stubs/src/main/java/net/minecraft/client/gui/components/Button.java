// Stand-in for Minecraft 1.20.1's button (not the real host): a box with a label, pressed by a left click.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {

    public interface OnPress { void onPress(Button button); }

    private final OnPress onPress;
    private Component message;
    private int x, y, width, height;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }

    public void m_93666_(Component message) { this.message = message; }

    /** Presses the button when (x, y) is on it; says whether it was. */
    public boolean click(double mx, double my) {
        boolean on = mx >= x && mx < x + width && my >= y && my < y + height;
        if (on) onPress.onPress(this);
        return on;
    }

    public void render(GuiGraphics g, Font font) {
        g.m_280509_(x, y, x + width, y + height, 0xFF404040);
        g.m_280653_(font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder {
        private final Button button;

        private Builder(Button button) { this.button = button; }

        public Builder m_252794_(int x, int y) { button.x = x; button.y = y; return this; }

        public Builder m_253046_(int width, int height) { button.width = width; button.height = height; return this; }

        /** The stand-in shows no tooltips. */
        public Builder m_257505_(Tooltip tooltip) { return this; }

        public Button m_253136_() { return button; }
    }
}
