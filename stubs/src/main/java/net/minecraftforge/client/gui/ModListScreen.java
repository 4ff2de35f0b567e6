// Stand-in for Forge's mod list (not the real screen): one button per mod with a config screen, which opens it over this one.
package net.minecraftforge.client.gui;

import java.util.Map;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

public class ModListScreen extends Screen {

    public ModListScreen() { super(Component.m_237113_("Mods")); }

    @Override
    protected void m_7856_() {
        int y = 40;
        for (Map.Entry<String, ConfigScreenHandler.ConfigScreenFactory> mod : ModLoadingContext.get().configScreens.entrySet()) {
            m_142416_(Button.m_253074_(Component.m_237113_(mod.getKey()),
                            b -> f_96541_.m_91152_(mod.getValue().screenFunction().apply(f_96541_, this)))
                    .m_252794_(f_96543_ / 2 - 100, y)
                    .m_253046_(200, 20)
                    .m_253136_());
            y += 24;
        }
    }
}
