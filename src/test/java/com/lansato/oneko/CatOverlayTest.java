/*
 * Drives the cat overlay end to end on one client that is started once. @BeforeAll deletes the
 * config so that the first start writes the defaults. All tests then share the overlay's static
 * state, and each one first places the cat with catTo. The animation is read from the digits of
 * the drawn cat texture's name, sounds by counting the sound manager's list before and after an
 * action, and positions from the sprite's drawn box. After each test both buttons are released,
 * the seven toggles are set back to true and the mod list is reopened.
 */
package com.lansato.oneko;

import static java.awt.event.InputEvent.BUTTON1_DOWN_MASK;
import static java.awt.event.InputEvent.BUTTON3_DOWN_MASK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.systems.RenderSystem.Drawn;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

/** Состояние CatOverlay статическое: один хост на все тесты, каждый сам ставит кота куда нужно. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CatOverlayTest extends HostTest {

    /**
     * The order matches the labels in configScreenTogglesResetsTheBedAndGoesBack, where label i is
     * checked against toggle i.
     */
    static final List<ForgeConfigSpec.BooleanValue> TOGGLES = List.of(CatConfig.SHOW_IN_SCREENS, CatConfig.SHOW_BED,
            CatConfig.SHOW_IN_GAMEPLAY, CatConfig.SLEEP_ON_BED, CatConfig.ENABLE_CLICK_MEOW, CatConfig.ENABLE_STROKING,
            CatConfig.ENABLE_DRAGGING);
    /**
     * The config text as the first start wrote it, read before any test changes a setting.
     */
    static String written;

    @BeforeAll
    static void load() throws Exception {
        Files.deleteIfExists(CONFIG);
        start();
        written = Files.readString(CONFIG);
    }

    @AfterEach
    void backToMenuWithDefaults() {
        // Releases both buttons so that a test failing mid-press does not leave a button held for
        // the next test.
        robot.mouseRelease(BUTTON1_DOWN_MASK | BUTTON3_DOWN_MASK);
        TOGGLES.forEach(v -> v.set(true));
        mc.m_91152_(new ModListScreen());
    }

    /**
     * Keeps every digit of the cat texture's namespace:path string and reads them as the frame
     * number. It throws if no cat is drawn or the name has no digits.
     */
    static int frame() { return Integer.parseInt(cat().what().replaceAll("\\D", "")); }

    static boolean catNear(double x, double y, double r) {
        Drawn c = cat();
        // Adding 10 to the corner gives the centre of the 20-wide sprite. A missing cat counts as
        // not near.
        return c != null && Math.hypot(c.x() + 10 - x, c.y() + 10 - y) < r;
    }

    /** Курсор в (x, y) и ждём, пока кот добежит и сядет рядом. */
    static void catTo(double x, double y) {
        moveTo(x, y);
        ticks(1);
        // Waits at most 400 ticks for frame 33 within 12 of the cursor. It does not fail if that
        // never happens, so a later assertion reports it instead.
        for (int i = 0; i < 400 && !(frame() == 33 && catNear(x, y, 12)); i++) mc.tick();
        ticks(20);
        Drawn c = cat();
        // Parks the cursor on the cat's centre so that later taps and drags land on the cat.
        moveTo(c.x() + 10, c.y() + 10);
    }

    static long played(SoundEvent sound) {
        // Compares by reference, so only the SoundEvents constants themselves match. The list
        // keeps sounds from earlier tests, so callers compare against a count taken first.
        return mc.m_91106_().played.stream().filter(s -> s.sound() == sound).count();
    }

    static void tap() {
        // A tick between press and release makes the overlay see them in separate ticks, which is
        // one short click.
        left(true);
        ticks(1);
        left(false);
        ticks(1);
    }

    static void click(String label) {
        // The tick first makes the current screen's labels appear in the frame. drawn gives null,
        // and this throws, when the label is absent.
        ticks(1);
        Drawn text = drawn(label);
        // The text's x is the button's centre. The button is drawn 8 above its text's top, so with
        // a 20-high button at y 40 the text is at 46 and the click at 50, inside 40 to 60.
        moveTo(text.x(), text.y() + 4);
        tap();
    }

    static List<Drawn> hearts() {
        return RenderSystem.frame.stream().filter(d -> d.what().contains("heart")).toList();
    }

    static void dragBed(double x, double y) {
        // Sends the cat away from the bed first, because a right press on the cat takes the cat
        // rather than the bed.
        catTo(300, 60);
        Drawn b = bed();
        moveTo(b.x() + 14, b.y() + 14);
        right(true);
        ticks(1);
        moveTo(x, y);
        ticks(1);
        right(false);
        ticks(40);
    }

    @Test
    void loadingWritesDefaultsAndTheMenuOpensTheConfigScreen() {
        for (String key : List.of("showInScreens", "showBed", "showInGameplay", "sleepOnBed", "enableClickMeow",
                "enableStroking", "enableDragging"))
            assertTrue(written.contains(key + " = true"), key);
        // The bed starts at -1, -1, the same value that Reset writes back further down.
        assertTrue(written.contains("bedX = -1") && written.contains("bedY = -1"));
        click("Oneko Cat");
        assertInstanceOf(CatConfigScreen.class, mc.f_91080_);
    }

    @Test
    void catRunsToTheCursorFacingIt() {
        catTo(200, 200);
        moveTo(200, 40);
        ticks(3);
        // Three ticks after the cursor jumps straight up, the cat is already on a running frame, 1
        // or 2.
        assertTrue(Set.of(1, 2).contains(frame()), "runs up");
        for (int i = 0; i < 200 && frame() != 33; i++) mc.tick();
        ticks(20);
        assertTrue(catNear(200, 40, 11));
    }

    @Test
    @Order(1)
    void restingCursorStartsTheFirstIdleAnimationAfter200Ticks() {
        catTo(213, 120);
        // The two checks bracket the start of the idle animation: frame 33 is still shown after
        // 170 ticks, and 17 or 18 after 15 more.
        ticks(170);
        assertEquals(33, frame());
        ticks(15);
        assertTrue(Set.of(17, 18).contains(frame()));
    }

    @Test
    void restingMouseSendsTheCatToSleepOnItsBedAndMovingWakesIt() {
        catTo(300, 100);
        ticks(550);
        Drawn b = bed();
        assertTrue(Set.of(29, 30).contains(frame()));
        // The sleeping cat's centre is within 1 of the bed's horizontal centre and 10 below the
        // bed's top.
        assertTrue(catNear(b.x() + 14, b.y() + 10, 1));
        moveTo(300, 110);
        ticks(2);
        assertFalse(Set.of(29, 30).contains(frame()));
    }

    @Test
    void shortClickMeowsUnlessSwitchedOff() {
        catTo(200, 150);
        long meows = played(SoundEvents.f_11785_);
        tap();
        assertEquals(meows + 1, played(SoundEvents.f_11785_));
        // Frame 34 follows the tap at once, and 35 follows 8 ticks later.
        assertEquals(34, frame());
        ticks(8);
        assertEquals(35, frame());
        // Lets the meow animation end before the next tap, so the frame-33 check further down is
        // not reading its tail.
        ticks(30);
        CatConfig.ENABLE_CLICK_MEOW.set(false);
        tap();
        assertEquals(meows + 1, played(SoundEvents.f_11785_));
        assertEquals(33, frame());
    }

    @Test
    void holdingPurrsAndGivesOffRisingFadingHeartsUnlessSwitchedOff() {
        catTo(200, 150);
        long purrs = played(SoundEvents.f_11792_);
        left(true);
        for (int i = 0; i < 40; i++) {
            mc.tick();
            // Real time passes along with the ticks, about two seconds over 40 ticks.
            robot.delay(50);
        }
        assertTrue(Set.of(36, 37).contains(frame()));
        // The whole hold gives exactly one purr.
        assertEquals(purrs + 1, played(SoundEvents.f_11792_));
        assertFalse(hearts().isEmpty());
        left(false);
        for (int i = 0; i < 5; i++) {
            mc.tick();
            robot.delay(150);
        }
        Drawn c = cat();
        // Every heart's centre is more than 2 above the cat's top and is already partly
        // transparent.
        assertTrue(hearts().stream().allMatch(h -> h.y() + h.h() / 2 < c.y() - 2 && h.alpha() < 1), "rise");
        for (int i = 0; i < 30 && !hearts().isEmpty(); i++) {
            mc.tick();
            robot.delay(150);
        }
        assertTrue(hearts().isEmpty(), "fade");

        // With stroking off, a 40-tick hold leaves the cat on 33 with no hearts, and releasing it
        // neither purrs nor meows.
        CatConfig.ENABLE_STROKING.set(false);
        long meows = played(SoundEvents.f_11785_);
        left(true);
        ticks(40);
        assertEquals(33, frame());
        assertTrue(hearts().isEmpty());
        left(false);
        ticks(1);
        assertEquals(purrs + 1, played(SoundEvents.f_11792_));
        assertEquals(meows, played(SoundEvents.f_11785_));
    }

    @Test
    void rightDragMovesTheCatUnlessSwitchedOff() {
        // Runs the same drag twice, the first time with dragging on and the second with it off,
        // placing the cat anew each time.
        for (boolean enabled : new boolean[] {true, false}) {
            CatConfig.ENABLE_DRAGGING.set(enabled);
            catTo(200, 120);
            Drawn c = cat();
            right(true);
            ticks(1);
            moveTo(c.x() + 70, c.y() + 50);
            ticks(enabled ? 30 : 1);
            assertEquals(enabled, frame() == 10);
            right(false);
            ticks(enabled ? 20 : 1);
            // With dragging on, the cat's centre ends at the cursor, 70 right and 50 down from the
            // old corner. With it off, the centre stays where it was.
            assertEquals(enabled, catNear(c.x() + 70, c.y() + 50, 1));
            assertEquals(!enabled, catNear(c.x() + 10, c.y() + 10, 1));
        }
    }

    @Test
    void rightDragMovesTheBedInsideTheWindowAndSavesItOnRelease() throws Exception {
        dragBed(500, 300);
        String file = Files.readString(CONFIG);
        // (500, 300) lies outside the 427 by 240 GUI of an 854 by 480 window at scale 2, so the
        // saved centre is 427 - 14 = 413 and 240 - 14 = 226.
        assertTrue(file.contains("bedX = 413") && file.contains("bedY = 226"), file);
        assertEquals(413 - 14, bed().x(), 0.01);
        assertEquals(226 - 14, bed().y(), 0.01);
    }

    @Test
    void inGameplayTheCatSleepsOnItsBedTranslucent() {
        catTo(300, 60);
        // Closing the screen puts the client into gameplay.
        mc.m_91152_(null);
        ticks(200);
        Drawn b = bed();
        assertTrue(Set.of(29, 30).contains(frame()));
        assertTrue(catNear(b.x() + 14, b.y() + 10, 1));
        assertEquals(0.28f, cat().alpha(), 0.001f);
        CatConfig.SLEEP_ON_BED.set(false);
        ticks(1);
        // Turning sleep off wakes the cat to 33 within one tick.
        assertEquals(33, frame());
        CatConfig.SHOW_IN_GAMEPLAY.set(false);
        ticks(20);
        assertNull(cat());
    }

    @Test
    void menuSettingsHideTheBedOrBoth() {
        ticks(20);
        assertNotNull(bed());
        CatConfig.SHOW_BED.set(false);
        ticks(20);
        assertNull(bed());
        assertNotNull(cat());
        CatConfig.SHOW_IN_SCREENS.set(false);
        ticks(20);
        assertNull(cat());
    }

    @Test
    void configScreenTogglesResetsTheBedAndGoesBack() throws Exception {
        dragBed(200, 150);
        click("Oneko Cat");
        // Reset puts the bed back at (12, 200) and stores -1 again.
        click("Reset");
        ticks(40);
        assertEquals(12, bed().x(), 0.01);
        assertEquals(200, bed().y(), 0.01);
        assertTrue(Files.readString(CONFIG).contains("bedX = -1"));
        String[] labels = {"Show in menus", "Show bed", "Show in gameplay", "Sleep on bed", "Meow on click", "Stroking",
                "Dragging"};
        for (int i = 0; i < labels.length; i++) {
            // §a and §c are Minecraft's colour codes for green and red, so a label turns from a
            // green tick to a red cross.
            assertTrue(drawn(labels[i]).what().startsWith("§a✔"));
            click(labels[i]);
            ticks(1);
            assertTrue(drawn(labels[i]).what().startsWith("§c✘"));
            assertFalse(TOGGLES.get(i).get());
        }
        click("Back");
        assertInstanceOf(ModListScreen.class, mc.f_91080_);
        // Back returns to the mod list, and by then the last toggle has been saved to the file.
        assertTrue(Files.readString(CONFIG).contains("enableDragging = false"));
    }

    @Test
    void shrinkingTheWindowKeepsCatAndBedInside() {
        catTo(400, 200);
        long window = mc.m_91268_().m_85439_();
        try {
            // 780 by 440 pixels gives a 390 by 220 GUI at scale 2, the bounds checked below.
            GLFW.glfwSetWindowSize(window, 780, 440);
            until(() -> mc.m_91268_().m_85443_() == 780 && mc.m_91268_().m_85444_() == 440);
            ticks(5);
            for (Drawn d : List.of(cat(), bed()))
                assertTrue(d.x() >= 0 && d.x() + d.w() <= 390 && d.y() >= 0 && d.y() + d.h() <= 220, d.toString());
        } finally {
            // Restoring the size in finally keeps later tests at 854 by 480, whatever happened
            // above.
            GLFW.glfwSetWindowSize(window, 854, 480);
            until(() -> mc.m_91268_().m_85443_() == 854 && mc.m_91268_().m_85444_() == 480);
        }
    }

    // --- Правила, на которых стоят работы выше ---

    @Test
    void farCursorStartlesTheCatFirstNearOneSendsItRunningAtOnce() {
        catTo(200, 120);
        moveTo(290, 120);
        // A cursor 90 away shows frame 32 after 15 ticks, while one 40 away sends the cat to
        // frames 5 or 6 within one tick.
        ticks(15);
        assertEquals(32, frame());
        catTo(200, 120);
        moveTo(240, 120);
        ticks(1);
        assertTrue(Set.of(5, 6).contains(frame()));
    }

    @Test
    void idleAtTheLeftEdgeScratchesTheWall() {
        catTo(30, 120);
        ticks(210);
        // 210 idle ticks with the cat near the left edge show frames 23 or 24 instead of the plain
        // idle ones.
        assertTrue(Set.of(23, 24).contains(frame()));
    }

    @Test
    void rubbingStrokesAtOnceAndDoesNotMeow() {
        catTo(200, 150);
        Drawn c = cat();
        long meows = played(SoundEvents.f_11785_);
        moveTo(c.x() + 3, c.y() + 10);
        left(true);
        ticks(1);
        // Pressing near the sprite's left edge and moving 14 across it while held counts as a
        // stroke within one tick.
        moveTo(c.x() + 17, c.y() + 10);
        ticks(1);
        assertTrue(Set.of(36, 37).contains(frame()));
        left(false);
        ticks(1);
        assertEquals(meows, played(SoundEvents.f_11785_));
    }

    @Test
    void rightPressOnTheCatOnItsBedDragsTheCatNotTheBed() {
        ticks(1);
        Drawn b = bed();
        // Puts the cat on the bed's centre, so the right press below lands on both of them.
        catTo(b.x() + 14, b.y() + 14);
        right(true);
        ticks(1);
        moveTo(b.x() + 74, b.y() + 14);
        ticks(30);
        assertEquals(10, frame());
        // Record equality compares every field, so the bed has not moved at all.
        assertEquals(b, bed());
    }
}
