// Stand-in for Minecraft 1.20.1's text component (not the real host): keys are translated from en_us.json.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public interface Component {

    /** Translations of the loaded mods, from assets/<ns>/lang/en_us.json. */
    Map<String, String> LANG = new HashMap<>();

    String getString();

    static MutableComponent m_237115_(String key) { return new MutableComponent(() -> LANG.getOrDefault(key, key)); }

    static MutableComponent m_237113_(String text) { return new MutableComponent(() -> text); }
}
