// Stand-in for Minecraft 1.20.1's texture manager (not the real host): reads each texture once from the classpath.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {

    public record AbstractTexture(int m_117963_) {}

    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture m_118506_(ResourceLocation location) {
        return textures.computeIfAbsent(location, loc -> {
            String path = "assets/" + loc.namespace() + "/" + loc.path();
            try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null || ImageIO.read(in) == null) System.err.println("Missing texture " + loc);
            } catch (IOException e) {
                System.err.println("Unreadable texture " + loc + ": " + e);
            }
            // A texture that fails to read still gets a fresh id here, whereas Minecraft
            // substitutes its missing texture.
            return new AbstractTexture(textures.size() + 1);
        });
    }
}
