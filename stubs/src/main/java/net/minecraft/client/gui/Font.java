// Stand-in for Minecraft 1.20.1's font (not the real host): texts are kept, not drawn.
package net.minecraft.client.gui;

public class Font {}
