// Stand-in for Minecraft 1.20.1's sound manager (not the real host): plays nothing, prints and keeps each sound.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {

    public final List<SimpleSoundInstance> played = new ArrayList<>();

    public void m_120367_(SimpleSoundInstance sound) {
        played.add(sound);
        System.out.println("sound " + sound);
    }
}
