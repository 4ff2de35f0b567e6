// Stand-in for Minecraft 1.20.1's client world (not the real host): only its presence counts.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
