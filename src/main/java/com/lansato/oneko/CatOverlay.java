/*
 * Draws a pixel-art cat and its bed over menu screens and, if enabled, over the gameplay HUD, and
 * makes the cat react to the mouse. Once per client tick, onClientTick reads the cursor and both
 * mouse buttons through GLFW, moves the logical positions, steps a state machine and advances the
 * fade values. The two render handlers then call doRender, which eases the drawn positions toward
 * the logical ones, ages the heart particles and draws the bed, the hearts and the cat as textured
 * quads. All of this state lives in static fields shared by the tick and render handlers, and
 * nothing is drawn until a tick has placed the cat. In gameplay the cat ignores input and only
 * runs to the bed; over screens the right button drags the cat or the bed and the left button
 * either meows or strokes.
 */
package com.lansato.oneko;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(modid = "oneko", value = Dist.CLIENT)
public class CatOverlay {

    /**
     * Indexed by texture number 1 to 37, so slot 0 stays null; getTexture and runFrame only return
     * numbers in that range.
     */
    private static final ResourceLocation[] FRAMES = new ResourceLocation[38];
    /**
     * The cat is drawn as a 20x20 square centred on its position, which is why the code offsets by
     * 10 and clamps 10 px from the edges.
     */
    private static final int CAT_DRAW = 20, CAT_PNG = 32;
    /**
     * Distance in GUI pixels that a running cat covers per tick.
     */
    private static final double CAT_SPEED = 2.5;
    private static final int ANIM_TICKS = 4;
    /**
     * IDLE_DELAY counts ticks spent in IDLE before an idle animation plays; SLEEP_DELAY counts
     * ticks of a still mouse before the cat is sent to bed.
     */
    private static final int IDLE_DELAY = 200;
    private static final int SLEEP_DELAY = 400;
    /**
     * Beyond WOW_DIST an idle cat shows WOW, or runs at once past twice that distance (120);
     * beyond RUN_START it runs, and within RUN_STOP a run ends. A cat sitting on the bed is placed
     * 4 px above the bed's centre.
     */
    private static final double WOW_DIST = 60,RUN_START = 28,RUN_STOP = 10, BED_SIT_Y_OFFSET = -4;
    private static final int WOW_TICKS = 20;
    /**
     * Fraction of the remaining gap that the drawn position closes on each rendered frame.
     */
    private static final double LERP = 0.22;
    /**
     * The bed is a centred 28 px square, hence the 14 px offsets and clamps; its default centre is
     * 26 px from the left edge and 14+12 px above the bottom, e.g. y = 214 for a GUI height of
     * 240.
     */
    private static final int BED_DRAW = 28, BED_PNG = 64, BED_MARGIN = 12;
    private static final ResourceLocation BED_TEX = new ResourceLocation("oneko", "textures/cat_bed.png");
    /**
     * Meow phase lengths in ticks, so a whole meow lasts 8+8+6 = 22 ticks.
     */
    private static final int MEOW_T0 = 8, MEOW_T1 = 8, MEOW_T2 = 6;
    private static final int PURR_INTERVAL = 30;
    /**
     * Base number of ticks between heart spawns while stroking; faster mouse movement shortens it.
     */
    private static final int HEART_SPAWN_INTERVAL = 8;
    /**
     * Total cursor travel in GUI pixels that turns a held left press into stroking.
     */
    private static final double STROKE_DIST = 12;
    private static final ResourceLocation HEART_TEX = new ResourceLocation("oneko", "textures/heart.png");
    private static final Random RNG = new Random();
    private static final List<HeartParticle> hearts = new ArrayList<>();
    /**
     * The value -1 marks a position that has not been placed yet. The render handlers skip drawing
     * while catX is below zero, and the render coordinates trail the logical ones.
     */
    private static double catX=-1, catY=-1, renderX=-1, renderY=-1;
    private static double dragTargetX, dragTargetY;
    /**
     * Last direction from the cat toward its target. The initial (0,1) points down the screen,
     * which gives run sector 2.
     */
    private static double lastDx=0, lastDy=1;
    static {
        for (int i = 1; i <= 37; i++)
            FRAMES[i] = new ResourceLocation("oneko", "textures/cat/" + i + ".png");
    }
    private enum State { IDLE, RUN, RUN_TO_BED, WOW, SCRATCH, SCRATCH_R, SCRATCH_L, YAWN, PETTING, SLEEP, DRAGGED, MEOW, STROKING }
    private static State state = State.IDLE;
    /**
     * The value of frame flips between 0 and 1 every ANIM_TICKS ticks and picks one of the two
     * frames of each pose.
     */
    private static int frame=0, animTimer=0, idleTimer=0, stateTimer=0, wowTimer=0;
    /**
     * idleCycle rotates the idle animations. The meow counters step through the three phases, and
     * the purr and heart counters pace stroking effects.
     */
    private static int idleCycle=0, meowPhase=0, meowTimer=0, purrTimer=0, heartTimer=0;
    private static boolean dragging=false;
    private static double dragOffX=0, dragOffY=0;
    /**
     * Cursor position at the last move of more than 2 px; the counter mouseIdle counts ticks since
     * then.
     */
    private static double lastMouseX=-1, lastMouseY=-1;
    private static int mouseIdle=0;
    /**
     * While set, the tick calls updateBedRun instead of updateState. It is cleared when the mouse
     * moves, when a drag starts, or when the cat leaves gameplay mode.
     */
    private static boolean forceSleep=false;
    private static boolean prevLmb=false;
    /**
     * Ticks left before another meow sound may play.
     */
    private static int soundCD=0;
    private static double lmbPrevX=0, lmbPrevY=0;    // позиция курсора на прошлом тике удержания
    private static double lmbDist=0;                  // суммарное движение за время нажатия
    private static boolean strokeArmed=false;          // зажата ли ЛКМ над котом
    private static int    lmbHoldTicks=0;             // кол-во тиков удержания ЛКМ
    private static double strokePrevX=0, strokePrevY=0; // позиция предыдущего тика (для скорости)
    private static double bedX=-1, bedY=-1, bedRenderX=-1, bedRenderY=-1;
    private static boolean bedDragging=false;
    private static double bedDragOffX=0, bedDragOffY=0;
    /**
     * Set together with bedDragging and cleared on release; the cat-drag branch requires it to be
     * false.
     */
    private static boolean rmbOnBed = false;
    /**
     * globalAlpha moves toward targetAlpha by FADE_SPEED each tick, so a full fade from 0 to 1
     * takes 17 ticks.
     */
    private static float globalAlpha = 0f;
    private static float targetAlpha = 0f;
    private static float bedAlpha = 1f;
    /**
     * Dims the cat and the bed to 0.28 in gameplay at 0.024 per tick, so going from 1 down to 0.28
     * takes 30 ticks.
     */
    private static float ghostAlpha = 1f;
    private static final float GAMEPLAY_GHOST_ALPHA = 0.28f;
    private static final float FADE_SPEED = 0.06f;
    private static boolean inGameplay = false;
    /**
     * Time of the previous draw, used to turn frame time into a tick fraction for the hearts.
     */
    private static long lastRenderNs = 0;
    /**
     * GUI size seen on the last tick. A change triggers clampToScreen, and 0 means no size has
     * been seen yet, so the first tick never clamps.
     */
    private static int lastGuiW = 0, lastGuiH = 0;

    /**
     * Rejects NaN, infinities and any magnitude of 32000 or more.
     */
    private static boolean isValidPos(double v) { return !Double.isNaN(v) && !Double.isInfinite(v) && v > -32000 && v < 32000; }

    /**
     * Moves a cat with any invalid coordinate back to the screen centre (200,150 when the size is
     * unknown) and an invalid bed to its default corner. It then keeps the cat within 20 px beyond
     * the edges; the lower bound of -20 leaves the -1 sentinel unchanged.
     */
    private static void sanitizeState(int guiW, int guiH) {
        boolean catBad = !isValidPos(catX) || !isValidPos(catY) || !isValidPos(renderX) || !isValidPos(renderY);
        boolean bedBad = !isValidPos(bedX) || !isValidPos(bedY) || !isValidPos(bedRenderX) || !isValidPos(bedRenderY);
        if (catBad) {
            catX = guiW > 0 ? guiW / 2.0 : 200;
            catY = guiH > 0 ? guiH / 2.0 : 150;
            renderX = catX; renderY = catY;
            dragTargetX = catX; dragTargetY = catY;
            state = State.IDLE; idleTimer = 0;
        }
        if (bedBad) {
            bedX = 26;
            bedY = (guiH > 0 ? guiH : 300) - 14 - BED_MARGIN;
            bedRenderX = bedX; bedRenderY = bedY;
        }
        if (guiW > 0 && guiH > 0) {
            catX = Math.max(-20, Math.min(guiW + 20, catX));
            catY = Math.max(-20, Math.min(guiH + 20, catY));
            renderX = Math.max(-20, Math.min(guiW + 20, renderX));
            renderY = Math.max(-20, Math.min(guiH + 20, renderY));
        }
    }
    /**
     * Uses the configured position only when both values are non-negative, clamped so the whole
     * bed stays on screen. For example, config (5, 500) on a 427x240 GUI gives (14, 226).
     */
    private static void initBedPos(int screenW, int screenH) {
        int cfgX = CatConfig.BED_X.get();
        int cfgY = CatConfig.BED_Y.get();
        if (cfgX >= 0 && cfgY >= 0) {

            bedX = Math.max(14, Math.min(screenW - 14, cfgX));
            bedY = Math.max(14, Math.min(screenH - 14, cfgY));
        } else {

            bedX = 26;
            bedY = screenH - 14 - BED_MARGIN;
        }
        bedRenderX = bedX;
        bedRenderY = bedY;
    }
    /**
     * Runs after a GUI resize. Each coordinate pair is clamped only when already placed (>= 0), so
     * -1 sentinels survive, and the cat is kept 10 px inside the edges.
     */
    private static void clampToScreen(int guiW, int guiH) {
        if (guiW <= 0 || guiH <= 0) return;
        if (bedX >= 0) {
            bedX = Math.max(14, Math.min(guiW - 14, bedX));
            bedY = Math.max(14, Math.min(guiH - 14, bedY));
        }
        if (bedRenderX >= 0) {
            bedRenderX = Math.max(14, Math.min(guiW - 14, bedRenderX));
            bedRenderY = Math.max(14, Math.min(guiH - 14, bedRenderY));
        }
        if (catX >= 0) {
            catX = Math.max(10, Math.min(guiW - 10, catX));
            catY = Math.max(10, Math.min(guiH - 10, catY));
        }
        if (renderX >= 0) {
            renderX = Math.max(10, Math.min(guiW - 10, renderX));
            renderY = Math.max(10, Math.min(guiH - 10, renderY));
        }

        // The clamped bed is saved only when the config already holds a custom position, so a
        // default-placed bed is not stored as a custom one.
        if (bedX >= 0 && CatConfig.isLoaded() && CatConfig.BED_X.get() >= 0) {
            CatConfig.saveBedPos((int)bedX, (int)bedY);
        }
    }
    /**
     * Moves only the logical bed and stores -1,-1 so initBedPos will use the default again. The
     * drawn bed then eases to the new spot through doRender.
     */
    public static void resetBedPos() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        Window window = mc.m_91268_();
        int guiH = window.m_85446_();
        bedX = 26;
        bedY = guiH - 14 - BED_MARGIN;
        CatConfig.saveBedPos(-1, -1);
    }
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs only in the START phase, so the logic steps once per tick.
        if (event.phase != TickEvent.Phase.START) return;
        if (!CatConfig.isLoaded()) return;
        Minecraft mc = Minecraft.m_91087_();
        Window window = mc.m_91268_();
        // These two values are the divisors of the mouse scaling below, and zero would turn the
        // cursor into infinity or NaN.
        if (window.m_85443_() <= 0 || window.m_85444_() <= 0) return;
        boolean hasScreen = mc.f_91080_ != null;
        boolean loading = (mc.m_91265_() != null);
        boolean hasWorld = (mc.f_91073_ != null);
        boolean showInScreen = hasScreen && !loading && CatConfig.SHOW_IN_SCREENS.get();
        boolean showInGameplay = !hasScreen && !loading && hasWorld && CatConfig.SHOW_IN_GAMEPLAY.get();
        boolean shouldShow = showInScreen || showInGameplay;
        boolean prevInGameplay = inGameplay;
        inGameplay = showInGameplay && !showInScreen;
        // Leaving gameplay puts the cat back in IDLE and forgets the last cursor position, so
        // stillness counting starts over.
        if (prevInGameplay && !inGameplay) {
            state = State.IDLE; idleTimer = 0;
            forceSleep = false; mouseIdle = 0; lastMouseX = -1; lastMouseY = -1;
        }
        // In gameplay the cat and bed dim to GAMEPLAY_GHOST_ALPHA, except while the cat is still
        // running to the bed.
        boolean catOnBed = inGameplay && state != State.RUN_TO_BED;
        float ghostTarget = catOnBed ? GAMEPLAY_GHOST_ALPHA : 1f;
        if (ghostAlpha < ghostTarget) ghostAlpha = Math.min(ghostTarget, ghostAlpha + 0.024f);
        else if (ghostAlpha > ghostTarget) ghostAlpha = Math.max(ghostTarget, ghostAlpha - 0.024f);
        targetAlpha = shouldShow ? 1f : 0f;
        if (globalAlpha < targetAlpha) {
            globalAlpha = Math.min(targetAlpha, globalAlpha + FADE_SPEED);
        } else if (globalAlpha > targetAlpha) {
            globalAlpha = Math.max(targetAlpha, globalAlpha - FADE_SPEED);
        }
        float bedTarget = (CatConfig.isLoaded() && CatConfig.SHOW_BED.get()) ? 1f : 0f;
        if (bedAlpha < bedTarget) {
            bedAlpha = Math.min(bedTarget, bedAlpha + FADE_SPEED);
        } else if (bedAlpha > bedTarget) {
            bedAlpha = Math.max(bedTarget, bedAlpha - FADE_SPEED);
        }
        // Hidden overlay: cancels drags, strokes and particles but keeps positions. The fades
        // above have already been stepped, so a fade-out still completes.
        if (!shouldShow) {
            dragging = false; prevLmb = false;
            hearts.clear();
            strokeArmed = false; lmbDist = 0; lmbHoldTicks = 0;
            purrTimer = 0; heartTimer = 0;
            if (state == State.STROKING || state == State.MEOW) { state = State.IDLE; idleTimer = 0; }
            mouseIdle = 0;
            return;
        }
        // Gameplay mode uses no mouse. Any state other than SLEEP, RUN_TO_BED or IDLE near the bed
        // sends the cat back to the bed; 11 px of tolerance counts a cat that has already arrived.
        if (inGameplay) {
            int gpW = window.m_85445_();
            int gpH = window.m_85446_();
            if ((lastGuiW != gpW || lastGuiH != gpH) && lastGuiW > 0 && lastGuiH > 0) {
                clampToScreen(gpW, gpH);
            }
            lastGuiW = gpW; lastGuiH = gpH;
            if (bedX < 0) initBedPos(gpW, gpH);
            // The first placement in gameplay seats the cat on the bed.
            if (catX < 0) { catX = bedX; catY = bedY + BED_SIT_Y_OFFSET; renderX = catX; renderY = catY; }
            boolean atBed = Math.abs(catX - bedX) < 11 && Math.abs(catY - (bedY + BED_SIT_Y_OFFSET)) < 11;
            if (state != State.SLEEP && state != State.RUN_TO_BED) {
                if (state != State.IDLE || !atBed) {
                    state = State.RUN_TO_BED; stateTimer = 0; forceSleep = false;
                }
            }
            animTimer++;
            if (animTimer >= ANIM_TICKS) { animTimer = 0; frame = 1 - frame; }
            updateBedRun();
            // With sleeping on the bed disabled, the cat turns idle on arrival, and the atBed
            // check then keeps it sitting there.
            if (state == State.SLEEP && !CatConfig.SLEEP_ON_BED.get()) { state = State.IDLE; idleTimer = 0; }
            hearts.clear();
            return;
        }
        int guiW = window.m_85445_();
        int guiH = window.m_85446_();
        // Converts window pixels to GUI pixels: with a 1920 px window and a GUI width of 480 the
        // scale is 0.25, so a cursor at 960 maps to 240.
        double scaleW = (double) guiW / window.m_85443_();
        double scaleH = (double) guiH / window.m_85444_();
        double mouseX = mc.f_91067_.m_91589_() * scaleW;
        double mouseY = mc.f_91067_.m_91594_() * scaleH;
        if (!isValidPos(mouseX) || !isValidPos(mouseY)) return;
        if ((lastGuiW != guiW || lastGuiH != guiH) && lastGuiW > 0 && lastGuiH > 0) {
            clampToScreen(guiW, guiH);
        }
        lastGuiW = guiW; lastGuiH = guiH;
        if (bedX < 0) initBedPos(guiW, guiH);
        sanitizeState(guiW, guiH);
        // The first placement over screens puts the cat on the bed centre. It also records the
        // cursor so that this first tick does not count as movement.
        if (catX < 0) {
            catX = bedX; catY = bedY;
            renderX = catX; renderY = catY;
            dragTargetX = catX; dragTargetY = catY;
            lastMouseX = mouseX; lastMouseY = mouseY;
        }
        if (soundCD > 0) soundCD--;
        boolean lmb = GLFW.glfwGetMouseButton(window.m_85439_(), GLFW.GLFW_MOUSE_BUTTON_LEFT)  == GLFW.GLFW_PRESS;
        boolean rmb = GLFW.glfwGetMouseButton(window.m_85439_(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        boolean overCat = isOverCat(mouseX, mouseY);
        boolean overBed = isOverBed(mouseX, mouseY);
        // Only when no drag is running does a right press pick its target: the bed, unless the cat
        // overlaps it, or else the cat when dragging is enabled. The stored offset keeps the
        // grabbed point under the cursor.
        if (rmb) {
            if (!bedDragging && !dragging) {
                if (overBed && !overCat) {
                    bedDragging = true;
                    rmbOnBed = true;
                    bedDragOffX = bedX - mouseX;
                    bedDragOffY = bedY - mouseY;
                } else if (overCat && !rmbOnBed && CatConfig.ENABLE_DRAGGING.get()) {
                    dragging = true;
                    rmbOnBed = false;
                    dragOffX = catX - mouseX; dragOffY = catY - mouseY;
                    forceSleep = false; state = State.DRAGGED;
                }
            }
            if (bedDragging) {
                // The bed is kept fully on screen while it is dragged.
                bedX = Math.max(14, Math.min(guiW - 14, mouseX + bedDragOffX));
                bedY = Math.max(14, Math.min(guiH - 14, mouseY + bedDragOffY));
            }
            if (dragging) {
                dragTargetX = mouseX + dragOffX; dragTargetY = mouseY + dragOffY;
                // The cat's logical position jumps with the cursor, while doRender eases the drawn
                // cat toward dragTargetX/Y.
                catX = dragTargetX; catY = dragTargetY;
            }
        } else {
            // ПКМ отпущена — сохраняем позицию кровати в конфиг если двигали её
            if (bedDragging) {
                CatConfig.saveBedPos((int)bedX, (int)bedY);
                bedDragging = false;
            }
            // Releasing the cat ends the drag in IDLE with a fresh idle timer.
            if (dragging) { dragging = false; state = State.IDLE; idleTimer = 0; }
            rmbOnBed = false;
        }
        if (lmb) {
            // A new left press over the cat arms stroking, unless the cat is being dragged; the
            // start point is stored for both distance and speed.
            if (!prevLmb && overCat && state != State.DRAGGED) {
                // Начало нажатия над котом — взводим гладилку
                lmbPrevX    = mouseX; lmbPrevY    = mouseY;
                strokePrevX = mouseX; strokePrevY = mouseY;
                lmbDist = 0; lmbHoldTicks = 0;
                strokeArmed = true;
            }
            // Ticks and travel are counted only while the cursor stays over the cat. For example,
            // moving 3 px per tick reaches 12 px after four ticks, before the five-tick hold
            // limit.
            if (strokeArmed && overCat && !dragging) {
                lmbHoldTicks++;
                // Накапливаем движение для скорости
                double adx = mouseX - lmbPrevX, ady = mouseY - lmbPrevY;
                lmbDist += Math.sqrt(adx*adx + ady*ady);
                lmbPrevX = mouseX; lmbPrevY = mouseY;
                // Переходим в STROKING по времени ИЛИ по движению
                if (lmbHoldTicks >= 5 || lmbDist >= STROKE_DIST) {
                    if (CatConfig.ENABLE_STROKING.get() && state != State.STROKING && state != State.MEOW) {
                        state = State.STROKING;
                        purrTimer = 0;
                    }
                }
            }
            // Логика гладилки пока зажата ЛКМ над котом
            if (state == State.STROKING && overCat && !dragging) {
                if (CatConfig.ENABLE_STROKING.get()) {
                    // Мурчание с интервалом
                    purrTimer++;
                    if (purrTimer >= PURR_INTERVAL) {
                        purrTimer = 0;
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11792_, 1.0f, 0.3f));
                    }
                    // Скорость движения мыши → частота сердечек
                    double sdx = mouseX - strokePrevX, sdy = mouseY - strokePrevY;
                    double spd = Math.sqrt(sdx*sdx + sdy*sdy);
                    strokePrevX = mouseX; strokePrevY = mouseY;
                    heartTimer++;
                    // Чем быстрее — тем чаще спавним сердца
                    int dyn = Math.max(2, HEART_SPAWN_INTERVAL - (int)(spd * 0.35));
                    if (heartTimer >= dyn) {
                        heartTimer = 0;
                        hearts.add(new HeartParticle(catX, catY));
                        if (spd > 12) hearts.add(new HeartParticle(catX, catY)); // двойное при быстром
                        if (spd > 22) hearts.add(new HeartParticle(catX, catY)); // ещё больше при очень быстром
                    }
                }
            }
        } else {
            // ЛКМ отпущена
            if (strokeArmed && lmbHoldTicks < 5 && lmbDist < STROKE_DIST && state != State.STROKING && state != State.MEOW) {
                // Было быстрое нажатие — мяу
                if (CatConfig.ENABLE_CLICK_MEOW.get()) startMeow(mc);
            }
            // Every release clears the stroke counters, so the next press starts from zero.
            strokeArmed = false; lmbDist = 0; lmbHoldTicks = 0; purrTimer = 0; heartTimer = 0;
            if (state == State.STROKING) { state = State.IDLE; idleTimer = 0; }
        }
        prevLmb = lmb;
        // After the third phase the cat goes back to STROKING if the button is still held over it,
        // and to IDLE otherwise.
        if (state == State.MEOW) {
            meowTimer++;
            int pd = meowPhase == 0 ? MEOW_T0 : meowPhase == 1 ? MEOW_T1 : MEOW_T2;
            if (meowTimer >= pd) {
                meowTimer = 0; meowPhase++;
                if (meowPhase > 2) { meowPhase = 0; state = lmb && overCat ? State.STROKING : State.IDLE; idleTimer = 0; purrTimer = 0; }
            }
        }
        // A cursor outside the GUI counts as still. After SLEEP_DELAY ticks (400) without a move
        // of more than 2 px, the cat heads to bed, unless it is being dragged, meowing or stroked.
        boolean mouseOutside = mouseX < 0 || mouseX > guiW || mouseY < 0 || mouseY > guiH;
        double mdx = mouseX - lastMouseX, mdy = mouseY - lastMouseY;
        if (!mouseOutside && Math.sqrt(mdx*mdx+mdy*mdy) > 2.0) {
            if (forceSleep) { forceSleep = false; state = State.IDLE; idleTimer = 0; }
            mouseIdle = 0; lastMouseX = mouseX; lastMouseY = mouseY;
        } else {
            mouseIdle++;
            if (mouseIdle > SLEEP_DELAY && !forceSleep && !dragging && state != State.MEOW && state != State.STROKING) {
                forceSleep = true; state = State.RUN_TO_BED; stateTimer = 0;
            }
        }
        // Dragged, meowing or stroked cats only animate here; no movement or state update runs.
        if (dragging || state == State.MEOW || state == State.STROKING) {
            animTimer++;
            if (animTimer >= ANIM_TICKS) { animTimer = 0; frame = 1 - frame; }
            return;
        }
        double dx = mouseX - catX, dy = mouseY - catY;
        double dist = Math.sqrt(dx*dx+dy*dy);
        // The direction is updated only when the cursor is more than 1 px away, so the facing
        // stays stable when the cursor rests on the cat.
        if (dist > 1.0) { lastDx = dx; lastDy = dy; }
        animTimer++;
        if (animTimer >= ANIM_TICKS) { animTimer = 0; frame = 1 - frame; }
        if (!forceSleep) updateState(dist, dx, dy, guiW);
        else updateBedRun();
    }
    /**
     * The two handlers split by mode so the cat is drawn once, over screens or over the HUD, and
     * skip drawing when it is nearly invisible.
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (inGameplay) return;
        if (globalAlpha <= 0.01f || catX < 0) return;
        doRender(event.getGuiGraphics());
    }

    @SubscribeEvent
    public static void onGuiRender(RenderGuiEvent.Post event) {
        if (!inGameplay) return;
        if (globalAlpha <= 0.01f || catX < 0) return;
        doRender(event.getGuiGraphics());
    }

    /**
     * The frame delta fd is the elapsed time divided by 50 ms, e.g. 16.7 ms gives 0.33 ticks; it
     * is capped at 3 and set to 1 on the first frame. The easing toward the target is applied once
     * per drawn frame, not scaled by fd, and snaps within 0.05 px.
     */
    private static void doRender(GuiGraphics g) {
        if (!isValidPos(catX) || !isValidPos(catY)) return;
        if (renderX < 0) { renderX = catX; renderY = catY; }
        if (bedRenderX < 0) { bedRenderX = bedX; bedRenderY = bedY; }
        long now = System.nanoTime();
        float fd = lastRenderNs == 0 ? 1f : (float)((now - lastRenderNs) / 1_000_000.0 / 50.0);
        fd = Math.min(fd, 3f);
        lastRenderNs = now;
        double tX = dragging ? dragTargetX : catX;
        double tY = dragging ? dragTargetY : catY;
        renderX += (tX - renderX) * LERP; renderY += (tY - renderY) * LERP;
        if (Math.abs(renderX - tX) < 0.05) renderX = tX;
        if (Math.abs(renderY - tY) < 0.05) renderY = tY;
        bedRenderX += (bedX - bedRenderX) * LERP; bedRenderY += (bedY - bedRenderY) * LERP;
        if (Math.abs(bedRenderX - bedX) < 0.05) bedRenderX = bedX;
        if (Math.abs(bedRenderY - bedY) < 0.05) bedRenderY = bedY;
        // The drawing order is bed, hearts, then cat, so the cat ends up on top. Every alpha is
        // multiplied by the global fade and the gameplay dimming.
        if (bedAlpha > 0.01f) {
            renderTextured(g, BED_TEX, (float)(bedRenderX-14), (float)(bedRenderY-14),
                    BED_DRAW, BED_DRAW, BED_PNG, BED_PNG, globalAlpha * ghostAlpha * bedAlpha);
        }
        // --- сердечки ---
        Iterator<HeartParticle> it = hearts.iterator();
        while (it.hasNext()) {
            HeartParticle h = it.next();
            h.update(fd);
            // Dead hearts are removed through the iterator while the list is being walked.
            if (h.dead()) { it.remove(); continue; }
            if (h.alpha < 0.01f) continue;
            renderHeart(g, h, globalAlpha * ghostAlpha);
        }
        int tex = getTexture(lastDx, lastDy);
        renderTextured(g, FRAMES[tex], (float)(renderX-10), (float)(renderY-10),
                CAT_DRAW, CAT_DRAW, CAT_PNG, CAT_PNG, globalAlpha * ghostAlpha);
    }
    /**
     * Draws the whole texture (UV 0..1) as one quad of drawW by drawH at (x,y), tinted only in
     * alpha. Colour blends by source alpha while the alpha channel takes the source value. Depth
     * testing, the shader colour and blending are restored afterwards so later GUI drawing is
     * unaffected.
     */
    private static void renderTextured(GuiGraphics g, ResourceLocation tex,
                                       float x, float y, int drawW, int drawH,
                                       int pngW, int pngH, float alpha) {
        g.m_280262_();
        bindNearest(tex);
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, tex);
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        RenderSystem.enableBlend();
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO);
        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        // The vertices run bottom-left, bottom-right, top-right, top-left.
        buf.m_252986_(pose, x,       y+drawH, 0).m_7421_(0f, 1f).m_5752_();
        buf.m_252986_(pose, x+drawW, y+drawH, 0).m_7421_(1f, 1f).m_5752_();
        buf.m_252986_(pose, x+drawW, y,       0).m_7421_(1f, 0f).m_5752_();
        buf.m_252986_(pose, x,       y,       0).m_7421_(0f, 0f).m_5752_();
        tess.m_85914_();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }
    /** Рисует одно сердечко-партикл. masterAlpha — общий множитель прозрачности. */
    private static void renderHeart(GuiGraphics g, HeartParticle h, float masterAlpha) {
        // The size is truncated to whole pixels, so a scale of 0.6 gives 5.4 and then 5 px,
        // centred on the heart's position.
        float sz = 9f * h.scale; // базовый размер сердечка 9 px
        float x0 = (float)(h.x - sz / 2f);
        float y0 = (float)(h.y - sz / 2f);
        renderTextured(g, HEART_TEX, x0, y0, (int)sz, (int)sz, 16, 16, h.alpha * masterAlpha);
    }
    /**
     * Sets nearest-neighbour filtering on the texture before each draw, so the 32 px pixel art
     * stays sharp when drawn at 20 px.
     */
    private static void bindNearest(ResourceLocation loc) {
        int id = Minecraft.m_91087_().m_91097_().m_118506_(loc).m_117963_();
        GlStateManager._bindTexture(id);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GlStateManager._texParameter(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
    }
    /**
     * Ignores calls during a meow. The animation always starts, but the sound plays only after the
     * 15-tick cooldown has run out.
     */
    private static void startMeow(Minecraft mc) {
        if (state == State.MEOW) return;
        state = State.MEOW; meowPhase = 0; meowTimer = 0;
        if (soundCD == 0) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11785_, 1.0f, 0.25f));
            soundCD = 15;
        }
    }
    /**
     * Hit-tests against the drawn position rather than the logical one, so clicks match what is on
     * screen while the cat is easing; edges are inclusive.
     */
    private static boolean isOverCat(double mx, double my) {
        double cx = renderX - 10, cy = renderY - 10;
        return mx >= cx && mx <= cx+CAT_DRAW && my >= cy && my <= cy+CAT_DRAW;
    }
    private static boolean isOverBed(double mx, double my) {
        double bx = bedRenderX - BED_DRAW/2.0, by = bedRenderY - BED_DRAW/2.0;
        return mx >= bx && mx <= bx+BED_DRAW && my >= by && my <= by+BED_DRAW;
    }
    /**
     * Acts only in RUN_TO_BED, stepping in a straight line toward the sitting spot and then
     * snapping and sleeping once within RUN_STOP. From 100 px away, 37 steps of 2.5 px leave 7.5
     * px, and the cat snaps on the 38th tick.
     */
    private static void updateBedRun() {
        if (state != State.RUN_TO_BED) return;
        double targetY = bedY + BED_SIT_Y_OFFSET;
        double dx = bedX - catX, dy = targetY - catY;
        double dist = Math.sqrt(dx*dx+dy*dy);
        if (dist < RUN_STOP) { catX = bedX; catY = targetY; state = State.SLEEP; stateTimer = 0; }
        else { double step = Math.min(CAT_SPEED, dist); catX += dx/dist*step; catY += dy/dist*step; lastDx = dx; lastDy = dy; }
    }
    /**
     * IDLE picks WOW (for 20 ticks, then RUN) between 60 and 120 px, RUN beyond that, and RUN
     * beyond 28 px. After 200 idle ticks it plays an edge scratch within 50 px of a side, which
     * does not advance idleCycle, or else the next of scratch, yawn, petting and sleep. RUN chases
     * the cursor until it is within 10 px.
     */
    private static void updateState(double dist, double dx, double dy, int screenW) {
        switch (state) {
            case IDLE -> {
                idleTimer++;
                if (dist > WOW_DIST) {
                    state = dist > WOW_DIST * 2 ? State.RUN : State.WOW;
                    wowTimer = WOW_TICKS; idleTimer = 0; return;
                }
                if (dist > RUN_START) { state = State.RUN; idleTimer = 0; return; }
                if (idleTimer > IDLE_DELAY) {
                    idleTimer = 0; stateTimer = 0;
                    if (catX > screenW - 50) { state = State.SCRATCH_R; return; }
                    if (catX < 50) { state = State.SCRATCH_L; return; }
                    state = switch (idleCycle % 4) {
                        case 0  -> State.SCRATCH;
                        case 1  -> State.YAWN;
                        case 2  -> State.PETTING;
                        default -> State.SLEEP;
                    };
                    idleCycle++;
                }
            }
            case WOW -> { wowTimer--; if (wowTimer <= 0) state = State.RUN; }
            case RUN -> {
                if (dist < RUN_STOP) { state = State.IDLE; idleTimer = 0; return; }
                double step = Math.min(CAT_SPEED, dist);
                catX += dx/dist*step; catY += dy/dist*step;
            }
            case RUN_TO_BED -> updateBedRun();
            // Animations last 48 ticks, or 36 for a yawn. SLEEP has no time limit and ignores
            // distance, so updateState never ends it.
            case SCRATCH, SCRATCH_R, SCRATCH_L, YAWN, PETTING, SLEEP -> {
                stateTimer++;
                if (dist > WOW_DIST && state != State.SLEEP) { state = State.RUN; return; }
                int dur = switch (state) {
                    case YAWN -> 36; case SLEEP -> Integer.MAX_VALUE; default -> 48;
                };
                if (stateTimer >= dur) { state = State.IDLE; idleTimer = 0; }
            }
        }
    }
    /**
     * Maps the current state to a texture number; two-frame poses pick their frame by frame, and
     * IDLE along with any unlisted state shows 33.
     */
    private static int getTexture(double dx, double dy) {
        return switch (state) {
            case RUN, RUN_TO_BED -> runFrame(dx, dy);
            case WOW             -> 32;
            case DRAGGED         -> 10;
            case SCRATCH         -> frame == 0 ? 17 : 18;
            case SCRATCH_R       -> frame == 0 ? 19 : 20;
            case SCRATCH_L       -> frame == 0 ? 23 : 24;
            case YAWN            -> frame == 0 ? 25 : 26;
            case PETTING         -> frame == 0 ? 27 : 28;
            case SLEEP           -> frame == 0 ? 29 : 30;
            case MEOW -> switch (meowPhase) { case 0 -> 34; case 1 -> 35; default -> 33; };
            case STROKING -> frame == 0 ? 36 : 37;
            default -> 33;

        };
    }
    /**
     * Angles use screen coordinates, where y points down, split into eight 45° sectors centred on
     * east. For example dx=0, dy=5 gives 90°, (90+22.5)/45 = 2.5, sector 2, base 9, so texture 9
     * or 10. An angle of 350° gives 8.27, which wraps to sector 0.
     */
    private static int runFrame(double dx, double dy) {
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) angle += 360;
        int sector = (int)((angle + 22.5) / 45) % 8;
        int base = switch (sector) {
            case 0 -> 5; case 1 -> 7; case 2 -> 9;
            case 3 -> 11; case 4 -> 13; case 5 -> 15;
            case 6 -> 1; case 7 -> 3; default -> 5;
        };
        return base + frame;
    }

    /**
     * Short-lived heart that drifts upward and fades. Its timing is in ticks, scaled by the frame
     * delta passed to update.
     */
    private static class HeartParticle {
        double x, y, vx, vy;
        float alpha, scale, life;
        final float maxLife;

        HeartParticle(double sx, double sy) {
            // разброс по X при спавне
            this.x = sx + (RNG.nextDouble() - 0.5) * 20;
            // спавним чуть выше кота
            this.y = sy - 10;
            // Horizontal drift of up to ±0.4 px per tick, and an upward speed of 0.4 to 1.3 px per
            // tick.
            this.vx = (RNG.nextDouble() - 0.5) * 0.8;
            this.vy = -(0.4 + RNG.nextDouble() * 0.9); // вверх
            this.alpha = 1f;
            // масштаб 0.6 – 1.0
            this.scale = (float)(RNG.nextDouble() * 0.4 + 0.6);
            // время жизни: 50 – 69 тиков
            this.maxLife = 50 + RNG.nextInt(20);
        }

        /** @param fd delta в тиках */
        void update(float fd) {
            x += vx * fd;
            y += vy * fd;
            // Raising 0.97 to the power fd gives the same slowdown whether a tick's time arrives
            // in one frame or in several.
            vy *= Math.pow(0.97, fd); // замедление вертикали
            life += fd;
            // появление до 15% жизни, затем угасание
            float t = life / maxLife;
            // The alpha ramps up over the first 15% of life and then falls linearly: t = 0.075
            // gives 0.5 and t = 0.575 gives 1 - 0.425/0.85 = 0.5.
            alpha = t < 0.15f ? (t / 0.15f) : (1f - (t - 0.15f) / 0.85f);
            alpha = Math.max(0f, Math.min(1f, alpha));
        }

        /**
         * Once life reaches maxLife, doRender removes the heart.
         */
        boolean dead() { return life >= maxLife; }
    }
}
