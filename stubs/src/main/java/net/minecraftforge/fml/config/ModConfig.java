// Stand-in for Forge 47's mod config (not the real Forge).
package net.minecraftforge.fml.config;

public class ModConfig {

    public enum Type { CLIENT }
}
