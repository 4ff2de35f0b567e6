// Stand-in for Forge 47's mod loader and event bus (not the real Forge): loads the mod beside META-INF/mods.toml.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class ModLoader {

    private static final List<Method> listeners = new ArrayList<>();

    /** For each class folder holding META-INF/mods.toml: its language, its @Mod class, its event subscribers. */
    @SuppressWarnings("unchecked")
    public static void loadMods() throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config mod = TomlFormat.instance().createParser().parse(modsToml).<List<Config>>get("mods").get(0);
            String modId = mod.get("modId");
            ModLoadingContext.get().activeMod = mod.get("displayName");
            // Only en_us is read, straight into the shared table, whereas the game picks the
            // language from the player's options.
            try (InputStream in = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                if (in != null) Component.LANG.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
            }
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(f -> f.toString().endsWith(".class")).toList();
            }
            for (Path f : classes) {
                String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, loader);
                Mod main = c.getAnnotation(Mod.class);
                if (main != null && main.value().equals(modId)) c.getConstructor().newInstance();
                Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
                // This stub ignores the side and bus named by @EventBusSubscriber, so each static
                // @SubscribeEvent method of the mod's subscriber classes hears every event, in
                // discovery order. Forge keeps the mod and game buses apart.
                if (subscriber == null || !subscriber.modid().equals(modId)) continue;
                for (Method m : c.getMethods())
                    if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())) listeners.add(m);
            }
        }
    }

    /** Hands the event to each listener whose parameter takes it. */
    public static void post(Object event) {
        for (Method m : listeners) {
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
