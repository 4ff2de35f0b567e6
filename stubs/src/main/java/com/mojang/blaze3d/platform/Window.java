// Stand-in for Minecraft 1.20.1's window (not the real host): a real GLFW window with no GL context, GUI scale 2.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public class Window {

    private static final int GUI_SCALE = 2;
    private final long handle;
    private final int[] width = new int[1], height = new int[1];

    public Window() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(854, 480, "Minecraft 1.20.1", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
    }

    public long m_85439_() { return handle; }

    public int m_85443_() { GLFW.glfwGetWindowSize(handle, width, height); return width[0]; }

    public int m_85444_() { GLFW.glfwGetWindowSize(handle, width, height); return height[0]; }

    /**
     * The scale is fixed at 2 and rounds down, whereas Minecraft divides the framebuffer size by
     * the chosen GUI scale and rounds up.
     */
    public int m_85445_() { return m_85443_() / GUI_SCALE; }

    public int m_85446_() { return m_85444_() / GUI_SCALE; }
}
