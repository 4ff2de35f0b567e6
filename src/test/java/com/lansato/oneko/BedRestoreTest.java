/*
 * Writes bed coordinates to the config before starting the host, because start() is what loads
 * them, then checks where the bed is drawn one tick later.
 */
package com.lansato.oneko;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Свой JVM (surefire reuseForks=false): лежанка при старте берётся из файла. */
class BedRestoreTest extends HostTest {

    @Test
    void bedStartsWhereTheFileKeepsItInsideTheWindow() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "bedX = 300\nbedY = 16000\n");
        start();
        ticks(1);
        RenderSystem.Drawn bed = bed();
        assertEquals(300 - 14, bed.x(), 0.01);
        // bedY 16000 is far below the 240-high GUI, so the bed's centre is held 14 above the
        // bottom, and its top edge is 14 above that: 240 - 28.
        assertEquals(240 - 14 - 14, bed.y(), 0.01);
    }
}
