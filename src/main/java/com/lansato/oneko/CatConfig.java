/*
 * Declares the mod's client-side settings as Forge config values, builds them in a static
 * initializer in a fixed order and seals them into SPEC. register hands SPEC to Forge under the
 * file name oneko-cat.toml. Other code reads and writes the BooleanValue and IntValue fields
 * through get and set. saveBedPos stores the bed position only after isLoaded reports that values
 * can be read.
 */
package com.lansato.oneko;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Конфигурация Oneko Cat (TOML через Forge Config API).
 * Файл: config/oneko-cat.toml
 */
public class CatConfig {

    /**
     * Each define call below adds a key in call order, so the order of the assignments sets the
     * order of the entries in the file.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Assigned only after every value is defined, because build takes what the builder holds at
     * that moment.
     */
    public static final ForgeConfigSpec SPEC;

    // --- Отображение ---
    public static final ForgeConfigSpec.BooleanValue SHOW_IN_SCREENS;
    public static final ForgeConfigSpec.BooleanValue SHOW_BED;
    public static final ForgeConfigSpec.BooleanValue SHOW_IN_GAMEPLAY;
    public static final ForgeConfigSpec.BooleanValue SLEEP_ON_BED;

    // --- Взаимодействие ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_CLICK_MEOW;
    public static final ForgeConfigSpec.BooleanValue ENABLE_STROKING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DRAGGING;

    // --- Позиция лежанки (GUI-координаты, -1 = авто) ---
    public static final ForgeConfigSpec.IntValue BED_X;
    public static final ForgeConfigSpec.IntValue BED_Y;

    static {
        BUILDER.comment("Oneko Cat — настройки");

        SHOW_IN_SCREENS = BUILDER
                .comment("Показывать кота и лежанку в ESC-меню, инвентаре, настройках")
                .define("showInScreens", true);

        SHOW_BED = BUILDER
                .comment("Показывать лежанку на экране")
                .define("showBed", true);

        SHOW_IN_GAMEPLAY = BUILDER
                .comment("Показывать кота и лежанку во время игры (кот спит на лежанке, полупрозрачен)")
                .define("showInGameplay", true);

        SLEEP_ON_BED = BUILDER
                .comment("Что делает кот на лежанке во время игры: true = спит, false = просто сидит")
                .define("sleepOnBed", true);

        ENABLE_CLICK_MEOW = BUILDER
                .comment("Мяуканье при одиночном клике на кота")
                .define("enableClickMeow", true);

        ENABLE_STROKING = BUILDER
                .comment("Поглаживание — удержание / движение ЛКМ по коту")
                .define("enableStroking", true);

        ENABLE_DRAGGING = BUILDER
                .comment("Перетаскивание кота правой кнопкой мыши")
                .define("enableDragging", true);

        BUILDER.comment("Позиция лежанки. -1 = авто (левый нижний угол)");
        // Both bounds are inclusive, so the accepted values are -1, the auto default, and 0 to
        // 16000 as a pixel centre.
        BED_X = BUILDER
                .comment("X-центр лежанки в GUI-пикселях. -1 = авто")
                .defineInRange("bedX", -1, -1, 16000);
        BED_Y = BUILDER
                .comment("Y-центр лежанки в GUI-пикселях. -1 = авто")
                .defineInRange("bedY", -1, -1, 16000);

        // Must stay the last statement of the initializer, since a value defined after build would
        // not belong to SPEC.
        SPEC = BUILDER.build();
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                SPEC,
                "oneko-cat.toml"
        );
    }

    /** Проверяет, загружен ли конфиг (может быть false при раннем обращении). */
    public static boolean isLoaded() {
        // Any exception from reading a value, whatever its type, is reported as false instead of
        // being thrown to the caller.
        try {
            SHOW_IN_SCREENS.get();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Сохраняет позицию лежанки в конфиг и флашит на диск. */
    public static void saveBedPos(int x, int y) {
        // A position saved before loading is dropped, not queued for later.
        if (!isLoaded()) return;
        try {
            BED_X.set(x);
            BED_Y.set(y);
            // Both coordinates are set first and then written in a single save. Any failure is
            // swallowed, so callers get no signal that the write did not happen.
            SPEC.save();
        } catch (Exception ignored) {}
    }
}
