// Stand-in for the Minecraft 1.20.1 client (not the real game): a GLFW window, input, ticks and frames; draws nothing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import org.lwjgl.glfw.GLFW;

public class Minecraft {

    private static Minecraft instance;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    public final MouseHandler f_91067_ = new MouseHandler(window.m_85439_());
    public Screen f_91080_;
    public ClientLevel f_91073_;

    public Minecraft() {
        instance = this;
        GLFW.glfwSetMouseButtonCallback(window.m_85439_(), (handle, button, action, mods) -> {
            if (f_91080_ != null && button == GLFW.GLFW_MOUSE_BUTTON_LEFT && action == GLFW.GLFW_PRESS)
                f_91080_.click(toGui(f_91067_.m_91589_()), toGui(f_91067_.m_91594_()));
        });
        // This stub handles only Escape, closing the screen or opening the mod list. The game
        // passes keys to the open screen, and with none open Escape shows the pause menu.
        GLFW.glfwSetKeyCallback(window.m_85439_(), (handle, key, scancode, action, mods) -> {
            if (key != GLFW.GLFW_KEY_ESCAPE || action != GLFW.GLFW_PRESS) return;
            if (f_91080_ != null) f_91080_.m_7379_();
            else m_91152_(new ModListScreen());
        });
    }

    public static Minecraft m_91087_() { return instance; }

    public Window m_91268_() { return window; }

    /** The loading overlay: the stand-in never loads. */
    public Object m_91265_() { return null; }

    public SoundManager m_91106_() { return soundManager; }

    public TextureManager m_91097_() { return textureManager; }

    /**
     * This only stores and initialises the screen. Minecraft's setScreen also calls removed() on
     * the old screen and shows the title screen for null when no level is loaded.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    private double toGui(double pixels) { return pixels * window.m_85445_() / window.m_85443_(); }

    /** One client tick: input, the tick events, then one frame. */
    public void tick() {
        GLFW.glfwPollEvents();
        ModLoader.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ModLoader.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        RenderSystem.frame.clear();
        GuiGraphics g = new GuiGraphics();
        if (f_91080_ == null) {
            ModLoader.post(new RenderGuiEvent.Post(g));
            return;
        }
        f_91080_.m_88315_(g, (int) toGui(f_91067_.m_91589_()), (int) toGui(f_91067_.m_91594_()), 0f);
        ModLoader.post(new ScreenEvent.Render.Post(g));
    }
}
