// Stand-in for Forge 47's screen events (not the real Forge).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;

public class ScreenEvent {

    public static class Render {

        /** Posted after the open screen is drawn. */
        public static class Post {
            private final GuiGraphics guiGraphics;

            public Post(GuiGraphics guiGraphics) { this.guiGraphics = guiGraphics; }

            public GuiGraphics getGuiGraphics() { return guiGraphics; }
        }
    }
}
