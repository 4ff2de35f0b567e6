// Stand-in for Forge 47's mod loading context (not the real Forge): configs and config screens of the mod being loaded.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    /** Display name of the mod being constructed. */
    String activeMod;
    /** The config screens the mods registered, by display name. */
    public final Map<String, ConfigScreenHandler.ConfigScreenFactory> configScreens = new LinkedHashMap<>();

    public static ModLoadingContext get() { return INSTANCE; }

    /** Loads config/<fileName> under the working directory. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        spec.load(Path.of("config", fileName));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        if (extension.get() instanceof ConfigScreenHandler.ConfigScreenFactory factory) configScreens.put(activeMod, factory);
    }
}
