// Stand-in for the Minecraft 1.20.1 client's start (not the real game): loads the mods, opens the menu, runs 20 ticks a second.
package net.minecraft.client.main;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

public class Main {

    /** Makes the client, loads the mods and opens the menu screen in a loaded world. */
    public static Minecraft start() throws Exception {
        Minecraft mc = new Minecraft();
        ModLoader.loadMods();
        mc.f_91073_ = new ClientLevel();
        mc.m_91152_(new ModListScreen());
        return mc;
    }

    public static void main(String[] args) throws Exception {
        Minecraft mc = start();
        for (long tick = 0; !GLFW.glfwWindowShouldClose(mc.m_91268_().m_85439_()); tick++) {
            long next = System.nanoTime() + 50_000_000L;
            mc.tick();
            if (tick % 20 == 0) {
                System.out.println("-- tick " + tick + ", screen: "
                        + (mc.f_91080_ == null ? "none (gameplay)" : mc.f_91080_.getClass().getSimpleName()));
                RenderSystem.frame.forEach(System.out::println);
            }
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
        }
        GLFW.glfwTerminate();
    }
}
