// Stand-in for Minecraft 1.20.1's sound events (not the real host): the two the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {

    /** The cat's meow. */
    public static final SoundEvent f_11785_ = new SoundEvent(new ResourceLocation("minecraft", "cat.meow"));
    /** The cat's purr. */
    public static final SoundEvent f_11792_ = new SoundEvent(new ResourceLocation("minecraft", "cat.purr"));
}
