/*
 * Starts the client through Main.start() and plays it like a user. It moves and clicks the system
 * cursor with java.awt.Robot, then polls GLFW until the window reports that input, and it steps
 * the client one tick at a time. mc and robot are static and set only by start(), so every helper
 * needs start() to have run first.
 */
package com.lansato.oneko;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.lwjgl.glfw.GLFW;

/**
 * Запускает хост как его запускает старт и играет за игрока: реальная мышь через Robot, тики подряд.
 */
abstract class HostTest {

    /**
     * A relative path, resolved against the working directory.
     */
    static final Path CONFIG = Path.of("config", "oneko-cat.toml");
    static Minecraft mc;
    static Robot robot;

    static void start() throws Exception {
        mc = Main.start();
        robot = new Robot();
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }

    /** Опрашивает GLFW, пока ввод не дойдёт до окна. */
    static void until(BooleanSupplier arrived) {
        // Gives up after 1000 rounds of 5 ms, about five seconds. Polling GLFW events each round
        // is what lets the window receive the Robot's input.
        for (int i = 0; !arrived.getAsBoolean(); i++) {
            assertTrue(i < 1000, "input did not arrive");
            robot.delay(5);
            GLFW.glfwPollEvents();
        }
    }

    /** Курсор в GUI-точку (x, y): GUI-масштаб 2, окно в начале экрана. */
    static void moveTo(double x, double y) {
        // Scale 2 doubles the point, so (200, 40) becomes (400, 80). This matches screen pixels
        // only while the window sits at the screen's origin.
        int px = (int) (x * 2), py = (int) (y * 2);
        robot.mouseMove(px, py);
        until(() -> (int) mc.f_91067_.m_91589_() == px && (int) mc.f_91067_.m_91594_() == py);
    }

    static void left(boolean down) { button(InputEvent.BUTTON1_DOWN_MASK, GLFW.GLFW_MOUSE_BUTTON_LEFT, down); }

    static void right(boolean down) { button(InputEvent.BUTTON3_DOWN_MASK, GLFW.GLFW_MOUSE_BUTTON_RIGHT, down); }

    /** mask — InputEvent.BUTTONn_DOWN_MASK, glfwButton — та же кнопка в GLFW. */
    private static void button(int mask, int glfwButton, boolean down) {
        if (down) robot.mousePress(mask);
        else robot.mouseRelease(mask);
        int want = down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
        until(() -> GLFW.glfwGetMouseButton(mc.m_91268_().m_85439_(), glfwButton) == want);
    }

    static RenderSystem.Drawn drawn(String what) {
        // Matches by substring and returns the first match in drawing order, or null.
        return RenderSystem.frame.stream().filter(d -> d.what().contains(what)).findFirst().orElse(null);
    }

    static RenderSystem.Drawn cat() { return drawn("textures/cat/"); }

    static RenderSystem.Drawn bed() { return drawn("cat_bed"); }
}
