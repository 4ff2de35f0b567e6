/*
 * Constructing the class registers the config before the config-screen factory, which builds a
 * CatConfigScreen whose parent is the screen it was opened from.
 */
package com.lansato.oneko;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

/**
 * Точка входа мода: регистрирует конфиг и экран настроек.
 */
@Mod("oneko")
public class OnekoCat {

    public OnekoCat() {
        CatConfig.register();
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new CatConfigScreen(parent)));
    }
}
