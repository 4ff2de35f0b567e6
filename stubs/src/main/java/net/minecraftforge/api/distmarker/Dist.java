// Stand-in for Forge 47's side marker (not the real Forge).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT }
