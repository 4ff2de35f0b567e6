// Stand-in for Minecraft 1.20.1's screen (not the real host): its buttons, drawn and clicked.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {

    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected int f_96543_, f_96544_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        // Makes a new Font on each init, whereas Minecraft's Screen takes the client's shared
        // font.
        f_96547_ = new Font();
        f_96543_ = width;
        f_96544_ = height;
        buttons.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    protected Button m_142416_(Button button) {
        buttons.add(button);
        return button;
    }

    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        for (Button b : buttons) b.render(g, f_96547_);
    }

    /** A left click at GUI (x, y) presses the button under it. */
    public void click(double x, double y) {
        for (Button b : buttons) if (b.click(x, y)) return;
    }

    public void m_7379_() { f_96541_.m_91152_(null); }
}
