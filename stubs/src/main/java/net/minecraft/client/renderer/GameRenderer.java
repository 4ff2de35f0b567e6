// Stand-in for Minecraft 1.20.1's game renderer (not the real host): shaders are names only.
package net.minecraft.client.renderer;

public class GameRenderer {

    public static String m_172817_() { return "position_tex"; }
}
