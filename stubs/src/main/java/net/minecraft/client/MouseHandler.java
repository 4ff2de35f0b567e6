// Stand-in for Minecraft 1.20.1's mouse handler (not the real host): the GLFW cursor in window pixels.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {

    private final long window;
    private final double[] x = new double[1], y = new double[1];

    MouseHandler(long window) { this.window = window; }

    public double m_91589_() { GLFW.glfwGetCursorPos(window, x, y); return x[0]; }

    public double m_91594_() { GLFW.glfwGetCursorPos(window, x, y); return y[0]; }
}
