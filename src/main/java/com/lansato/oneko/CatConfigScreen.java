/*
 * Builds a settings screen with a centred column of 200x20 buttons: one toggle per CatConfig
 * boolean, a reset-bed button and a back button. Each toggle keeps its own on/off copy, seeded
 * from the config value when the button is built. A click flips that copy, writes it through the
 * matching setter and rebuilds the label. Clicks change only the in-memory values. m_7379_ writes
 * SPEC to disk and passes the parent given to the constructor to m_91152_. m_88315_ paints a
 * backdrop and centred text before the widgets.
 */
package com.lansato.oneko;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Экран настроек Oneko Cat с кнопками-переключателями.
 */
public class CatConfigScreen extends Screen {

    /**
     * Shared by every button; x below is derived from BTN_W so the column stays centred.
     */
    private static final int BTN_W = 200;
    private static final int BTN_H = 20;
    /**
     * Used only to push the back button 8 pixels further down than the regular 24-pixel step.
     */
    private static final int GAP   = 4;

    private final Screen parent;

    public CatConfigScreen(Screen parent) {
        super(Component.m_237115_("oneko.config.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The column starts 108 above the vertical midpoint, and rows step by 24 (20 high plus a 4
        // gap). For example, with f_96544_ = 240, startY = 12, the reset button sits at 180 and
        // the back button at 12 + 200 = 212, ending at 232.
        int startY = this.f_96544_ / 2 - 108;
        // With f_96543_ = 320, x = 160 - 100 = 60, so the column spans 60 to 260.
        int x = this.f_96543_ / 2 - BTN_W / 2;

        // --- Переключатели ---
        this.m_142416_(toggleButton(
                x, startY, "oneko.config.show_in_screens", "oneko.config.show_in_screens.tooltip",
                CatConfig.SHOW_IN_SCREENS.get(), v -> CatConfig.SHOW_IN_SCREENS.set(v)));
        this.m_142416_(toggleButton(
                x, startY + 24, "oneko.config.show_bed", "oneko.config.show_bed.tooltip",
                CatConfig.SHOW_BED.get(), v -> CatConfig.SHOW_BED.set(v)));
        this.m_142416_(toggleButton(
                x, startY + 48, "oneko.config.show_in_gameplay", "oneko.config.show_in_gameplay.tooltip",
                CatConfig.SHOW_IN_GAMEPLAY.get(), v -> CatConfig.SHOW_IN_GAMEPLAY.set(v)));
        this.m_142416_(toggleButton(
                x, startY + 72, "oneko.config.sleep_on_bed", "oneko.config.sleep_on_bed.tooltip",
                CatConfig.SLEEP_ON_BED.get(), v -> CatConfig.SLEEP_ON_BED.set(v)));
        this.m_142416_(toggleButton(
                x, startY + 96, "oneko.config.click_meow", "oneko.config.click_meow.tooltip",
                CatConfig.ENABLE_CLICK_MEOW.get(), v -> CatConfig.ENABLE_CLICK_MEOW.set(v)));
        this.m_142416_(toggleButton(
                x, startY + 120, "oneko.config.stroking", "oneko.config.stroking.tooltip",
                CatConfig.ENABLE_STROKING.get(), v -> CatConfig.ENABLE_STROKING.set(v)));
        this.m_142416_(toggleButton(
                x, startY + 144, "oneko.config.dragging", "oneko.config.dragging.tooltip",
                CatConfig.ENABLE_DRAGGING.get(), v -> CatConfig.ENABLE_DRAGGING.set(v)));

        // --- Сброс позиции лежанки ---
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("oneko.config.reset_bed"),
                        b -> CatOverlay.resetBedPos()
                )
                .m_252794_(x, startY + 168)
                .m_253046_(BTN_W, BTN_H)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("oneko.config.reset_bed.tooltip")))
                .m_253136_());

        // --- Кнопка назад ---
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("oneko.config.back"),
                        b -> this.m_7379_()
                )
                .m_252794_(x, startY + 192 + GAP * 2)
                .m_253046_(BTN_W, BTN_H)
                .m_253136_());
    }

    /**
     * The button reads only its own copy of the value after creation, so a change made elsewhere
     * to the same setting while the screen is open does not update the label.
     */
    private Button toggleButton(int x, int y, String labelKey, String tooltipKey,
                                boolean current, Consumer<Boolean> setter) {
        // state в массиве — лямбда захватывает изменяемый элемент, не локальную переменную
        final boolean[] state = {current};
        return Button.m_253074_(buildLabel(labelKey, state[0]), btn -> {
                    // The state flips first, then goes to the config, and the label is rebuilt
                    // from the same value, so label and config agree after every click.
                    state[0] = !state[0];
                    setter.accept(state[0]);
                    btn.m_93666_(buildLabel(labelKey, state[0]));
                })
                .m_252794_(x, y)
                .m_253046_(BTN_W, BTN_H)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_(tooltipKey)))
                .m_253136_();
    }

    private static Component buildLabel(String labelKey, boolean on) {
        // §a gives a green check for on and §c a red cross for off; §r then resets formatting so
        // the translated label keeps its default style.
        return Component.m_237113_((on ? "§a✔ " : "§c✘ ") + "§r")
                .m_7220_(Component.m_237115_(labelKey));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Fills the whole screen with a dark colour whose alpha byte is 0xC0, drawn first so the
        // text and widgets appear on top.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
        // Called last so the widgets render over the backdrop and the text.
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public void m_7379_() {
        // Writes every toggle at once, because individual clicks only changed in-memory values.
        CatConfig.SPEC.save();
        assert this.f_96541_ != null;
        this.f_96541_.m_91152_(parent);
    }
}
