/*
 * Runs one playable level from start to finish. createScene resets lives and picks the music, then
 * builds the HUD and the level. It places the fireworks, starts the ReadyGoThread countdown and
 * registers a per-frame handler that calls CompruebaTodo. Each frame, CompruebaTodo eases the
 * player toward its target height and rotation, moves the chase entity with it, detects the end of
 * the level and hits, and redraws HUD texts whose cached values in utilidades have changed.
 * Touches set jump targets up or down, and the back key toggles a pause popup that freezes sprites
 * through ParaSprites and the shared utilidades.engine_stopped flag. Completion and game over both
 * save progress and achievements, unregister the per-frame handler, and after a fade switch scenes
 * through SceneManager and call disposeScene.
 */
package com.lantator.zwonderfish.scene;

import android.content.Context;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.games.Games;
import com.lantator.zwonderfish.Fireworks;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.LevelInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.ResourcesManager;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSCounter;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

/**
 * The scene is its own touch listener: createScene registers it, and onSceneTouchEvent turns
 * screen-half taps into up or down jumps.
 */
public class GameScene extends BaseScene implements IOnSceneTouchListener {

    private static final String TAG = "Z-Wonder Fish: GameScene";

    /**
     * Fixes the size of the fireworks array and the number of emitters that createScene builds and
     * that NivelCompletado switches on together.
     */
    private static final int MAX_FIREWORKS = 4;
    /**
     * Created only when utilidades.show_fps is set, so the timer callback checks it for null
     * before writing the sampled rate.
     */
    public static Text fpsText = null;
    /**
     * Holds -1 until the first half-second timer tick. CompruebaTodo treats any value that is not
     * above zero as unknown and then uses the unscaled 60 fps steps.
     */
    private float fps = -1;
    /**
     * One centered label is reused for the ready, go, stage completed and game over messages, each
     * shown with its own fade and scale modifier.
     */
    private Text center_text;
    /**
     * The four help sprites start fully transparent in AttachInfoHUD and only become visible
     * through the modifiers that ReadyGoThread registers.
     */
    private Sprite ayuda_left_click, ayuda_right_click, ayuda_left_flecha, ayuda_right_flecha;

    /**
     * HUD
     */

    private Text scoreText, doblonesText, cofresText, estrellasText, livesText;

    /**
     * Fireworks
     */

    public static Fireworks[] fireworks = new Fireworks[MAX_FIREWORKS];

    /**
     * Used to vibrate for 200 ms each time CompruebaTodo counts a new hit.
     */
    Vibrator vibrador;
    /**
     * Stays false during the countdown so that onBackKeyPressed cannot open the pause popup before
     * play starts. onPostExecute sets it to true.
     */
    boolean game_playing = false;
    /**
     * Set when the game over banner starts. It blocks touches, the back key and repeated
     * FinPartida calls.
     */
    boolean game_over_displayed = false;
    /**
     * True while the pause popup is shown. Scene touches and the three popup buttons check it.
     */
    boolean pause_displayed = false;
    /**
     * Set by DisplayLevelCompleted so that the back key cannot pause the game during the
     * completion fade.
     */
    boolean level_completed_displayed = false;
    /**
     * The level number passed to createScene. It selects the music track, indexes the progress and
     * achievement arrays, counts level-1 deaths and decides whether completion leads to the end
     * scene.
     */
    private int level;

    /**
     * Pausa
     **/
    private Sprite popup_pause_resume, popup_pause_exit, popup_pause_options;
    /**
     * Touchable labels of the pause popup. Their touch areas stay registered on the HUD while
     * hidden, so each handler checks pause_displayed.
     */
    private Text popup_pause_text_resume, popup_pause_text_exit, popup_pause_text_options;

    /**
     * Half of the physical display width in pixels. It is compared with the raw MotionEvent x, not
     * with scene coordinates, to decide which half was tapped.
     */
    private int ancho_pantalla_2;

    /**
     * Frame time accumulated toward the next once-per-second score bonus.
     */
    private float segundos;
    /**
     * Kept in a field so that NivelCompletado and FinPartida can unregister it and end the
     * per-frame logic.
     */
    IUpdateHandler updatehandler;

    /**
     * Passing true freezes the updates of the player, the chase entity and every non-null sprite
     * group, and sets the parallax speed to 0. Passing false resumes them and sets the parallax
     * speed to 10. The argument is returned unchanged.
     */
    private boolean ParaSprites(boolean auxpara) {

        utilidades.level_info.player.setIgnoreUpdate(auxpara);
        utilidades.level_info.chase.setIgnoreUpdate(auxpara);
        // Walks every texture and all MAX_SPRITE_GROUPS slots of each one, skipping empty slots.
        for (final GameInfo.Texture texture : utilidades.game_info.textures) {
            for (int n = 0; n < utilidades.MAX_SPRITE_GROUPS; n++) {
                if (texture.sg[n] != null) {
                    texture.sg[n].setIgnoreUpdate(auxpara);
                }
            }
        }
        // Levels may have no parallax background, so both branches check it for null before
        // changing its speed.
        if (auxpara == true) {
            if (utilidades.level_info.parallax != null) {
                utilidades.level_info.parallax.setParallaxChangePerSecond(0);
            }
        } else {
            if (utilidades.level_info.parallax != null) {
                utilidades.level_info.parallax.setParallaxChangePerSecond(10);
            }
        }

        return auxpara;

    }

    @Override
    public void createScene(String nombre, final int level) {

        // The starting lives for the level come from the per-difficulty table, so each level
        // restarts at the full count for the current difficulty.
        utilidades.level_lives = utilidades.lives[utilidades.nivel_dificultad];
        this.level = level;
        utilidades.SetFullScreen(resourcesManager.activity, true);

        // The screen view is reported only when a tracker has been set up.
        if (utilidades.tracker != null) {
            utilidades.tracker.setScreenName("Level " + level + " iniciado");
            utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
        }

        vibrador = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division. For example, a display 1080 pixels wide gives 540.
        ancho_pantalla_2 = dm.widthPixels / 2;

        try {
            // Four tracks cycle every four levels: levels 1, 5, 9, 13 and 17 use track 1, level 10
            // uses track 2, and so on. Any level outside 1..20 falls back to track 1.
            switch (level) {
                case 1:
                case 5:
                case 9:
                case 13:
                case 17:
                    utilidades.game_music = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_01.ogg");
                    break;
                case 2:
                case 6:
                case 10:
                case 14:
                case 18:
                    utilidades.game_music = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_02.ogg");
                    break;
                case 3:
                case 7:
                case 11:
                case 15:
                case 19:
                    utilidades.game_music = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_03.ogg");
                    break;
                case 4:
                case 8:
                case 12:
                case 16:
                case 20:
                    utilidades.game_music = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_04.ogg");
                    break;
                default:
                    utilidades.game_music = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_01.ogg");
                    break;
            }

            // This line is reached only if the music was created. On IOException the stack trace
            // is printed and game_music keeps whatever it held before.
            utilidades.game_music.setLooping(true);
        } catch (final IOException e) {
            e.printStackTrace();
        }

        utilidades.FadeInMusicGame(0.01f);

        createHUD();
        loadLevel(nombre, level);
        AttachInfoHUD();

        // The two values are the ready phase and the go phase in milliseconds, read in
        // ReadyGoThread as milisegundos[0] and milisegundos[1].
        final ReadyGoThread readygo = new ReadyGoThread();
        readygo.execute(2000, 500);

        // The engine-wide FPSCounter is sampled every half second into fps. CompruebaTodo uses
        // that value to scale movement, and the FPS text shows it with two decimals.
        final DecimalFormat df = new DecimalFormat("0.00");
        final FPSCounter fpsCounter = new FPSCounter();
        engine.registerUpdateHandler(fpsCounter);

        ITimerCallback iTimerCallback = new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                fps = fpsCounter.getFPS();
                if (utilidades.show_fps && fpsText != null) fpsText.setText(df.format(fps) + "");
            }
        };

        // The second argument, true, makes the timer reset itself, so the callback fires every 0.5
        // s rather than once.
        final TimerHandler timerhandler = new TimerHandler(0.5f, true, iTimerCallback);

        registerUpdateHandler(timerhandler);

        final Random rand = new Random();
        this.setOnSceneTouchListener(this);

        GameInfo.Texture texture;
        texture = utilidades.game_info.Get("particles", "particle_point", resourcesManager.activity.getTextureManager());

        // Each emitter is placed at random within the last screen of the level, so it is on camera
        // when the player reaches the end. For example, with a level 8000 wide and a game area 800
        // wide, x falls between 7200 and 8000. Each also gets a random color. Spawning stays off
        // until NivelCompletado.
        for (int i = 0; i < MAX_FIREWORKS; i++) {
            final float posX = rand.nextFloat() * utilidades.game_info.width + (utilidades.level_info.width - utilidades.game_info.width);
            final float posY = rand.nextFloat() * utilidades.game_info.height + (utilidades.level_info.height - utilidades.game_info.height);
            final float r = rand.nextFloat();
            final float g = rand.nextFloat();
            final float b = rand.nextFloat();
            final PointParticleEmitter particleEmitter = new PointParticleEmitter(posX, posY);

            fireworks[i] = new Fireworks(posX, posY, 300.0f, particleEmitter, texture.region, r, g, b, 100, utilidades.game_info.width, utilidades.game_info.height, vbom);
            attachChild(fireworks[i]);
            fireworks[i].setParticlesSpawnEnabled(false);
        }

        // The two limits keep the player's center at least half its height away from the bottom
        // and top of the level.
        final float limite_inferior = utilidades.level_info.player.height / 2.0f;
        final float limite_superior = utilidades.level_info.height - utilidades.level_info.player.height / 2.0f;
        // The per-frame vertical step at 60 fps spreads one jump over duration frames. For
        // example, a jump_distance of 120 with a duration of 20 gives 6 per frame. step_angle is
        // two fifths of the tilt, so a tilt of 30 turns 12 degrees per frame.
        final float step_y = utilidades.level_info.jump_distance / utilidades.level_info.duration;
        final float step_angle = utilidades.level_info.player.inclinacion * 2.0f / 5.0f;

        // Both hit flags are cleared so that a leftover true value is not counted as a hit in the
        // first frame.
        utilidades.tocando = false;
        utilidades.tocando_ant = false;
        segundos = 0;

        updatehandler = new IUpdateHandler() {
            @Override
            public void onUpdate(final float pSecondsElapsed) {
                // engine_stopped is true during the countdown and while paused, so movement, hits
                // and score all freeze together.
                if (!utilidades.engine_stopped) {
                    segundos += pSecondsElapsed;
                    // One bonus is added per full second. The counter is reset to 0 rather than
                    // reduced by 1, so any fraction past the second is dropped: 0.98 + 0.05 gives
                    // 1.03, which adds the bonus and restarts at 0.
                    if (segundos >= 1) {
                        utilidades.score[utilidades.nivel_dificultad] += utilidades.SCORE_TIME[utilidades.nivel_dificultad];
                        segundos = 0;
                    }

                    // The bounds and steps are computed once in createScene and captured here, so
                    // they reflect the level and character settings at that moment.
                    CompruebaTodo(limite_inferior, limite_superior, step_y, step_angle);
                }
            }

            @Override
            public void reset() {}
        };
        registerUpdateHandler(updatehandler);
    }

    /**
     * Runs once per unpaused frame. It moves the player and chase entity vertically, updates
     * rotation, checks the end of the level and new hits, and then refreshes only the HUD texts
     * whose tracked values changed.
     */
    private void CompruebaTodo(float limite_inferior, float limite_superior, float step_y, final float step_angle) {

        float real_step_y, real_gravity;

        float sprite_y = utilidades.level_info.player.getY();
        final float sprite_angulo = utilidades.level_info.player.getRotation();

        // Movement steps are tuned for 60 fps and scaled to the measured frame rate
        if (fps > 0) {
            // At 30 fps a step of 6 becomes 60 / 30 * 6 = 12 per frame, so the distance covered
            // per second stays the same as at 60 fps.
            real_step_y = 60 / fps * step_y;
            real_gravity = 60 / fps * utilidades.level_info.gravity;
        } else {
            real_step_y = step_y;
            real_gravity = utilidades.level_info.gravity;
        }

        // Rotation moves toward rotate_to by step_angle per frame and snaps to the target when the
        // next step would overshoot it. Unlike the vertical step, it is not scaled by fps.
        if (sprite_angulo < utilidades.level_info.player.rotate_to) {
            if (sprite_angulo + step_angle > utilidades.level_info.player.rotate_to) {
                utilidades.level_info.player.setRotation(utilidades.level_info.player.rotate_to);
            } else {
                utilidades.level_info.player.setRotation(sprite_angulo + step_angle);
            }
        } else if (sprite_angulo > utilidades.level_info.player.rotate_to) {
            if (sprite_angulo - step_angle < utilidades.level_info.player.rotate_to) {
                utilidades.level_info.player.setRotation(utilidades.level_info.player.rotate_to);
            } else {
                utilidades.level_info.player.setRotation(sprite_angulo - step_angle);
            }
        }

        // Rising toward y_to. If the step reaches or passes the target but stays under the top
        // limit, y_to is raised to the new position, so the rise ends exactly there. For example,
        // y 100, target 104 and step 6 move to 106 and set the target to 106. If the step is short
        // of the target, the sprite simply moves. Past the top limit it is clamped.
        if (sprite_y < utilidades.level_info.player.y_to) {
            if (sprite_y + real_step_y >= utilidades.level_info.player.y_to && sprite_y + real_step_y <= limite_superior) {
                utilidades.level_info.player.y_to = sprite_y + real_step_y;
                utilidades.level_info.player.move(0, real_step_y);
                // The chase entity always moves by the same vertical offset as the player, so the
                // two stay vertically aligned.
                utilidades.level_info.chase.move(0, real_step_y);

            } else if (sprite_y + real_step_y <= limite_superior) {
                utilidades.level_info.player.move(0, real_step_y);
                utilidades.level_info.chase.move(0, real_step_y);
            } else {
                utilidades.level_info.player.y_to = limite_superior;
                utilidades.level_info.player.move(0, limite_superior - sprite_y);
                utilidades.level_info.chase.move(0, limite_superior - sprite_y);
            }
        } else if (sprite_y > utilidades.level_info.player.y_to) {
            if (sprite_y - real_step_y <= utilidades.level_info.player.y_to && sprite_y - real_step_y >= limite_inferior) {
                utilidades.level_info.player.y_to = sprite_y - real_step_y;
                utilidades.level_info.player.move(0, -real_step_y);
                utilidades.level_info.chase.move(0, -real_step_y);
            } else if (sprite_y - real_step_y >= limite_inferior) {
                utilidades.level_info.player.move(0, -real_step_y);
                utilidades.level_info.chase.move(0, -real_step_y);
            } else {
                utilidades.level_info.player.y_to = limite_inferior;
                utilidades.level_info.player.move(0, limite_inferior - sprite_y);
                utilidades.level_info.chase.move(0, limite_inferior - sprite_y);
            }
        } else {
            if (sprite_y <= limite_inferior) {
                utilidades.level_info.player.y_to = limite_inferior;
                utilidades.level_info.player.rotate_to = 0;
                utilidades.level_info.player.move(0, limite_inferior - sprite_y);
                utilidades.level_info.chase.move(0, limite_inferior - sprite_y);
            } else if (sprite_y >= limite_superior) {
                utilidades.level_info.player.y_to = limite_superior - 1;
                utilidades.level_info.player.rotate_to = 0;
                utilidades.level_info.player.move(0, limite_superior - sprite_y - 1);
                utilidades.level_info.chase.move(0, limite_superior - sprite_y - 1);
            } else {
                // In free fall, y_to is lowered by the same gravity step as the sprite, so both
                // stay equal and this branch runs again next frame, giving a steady fall.
                utilidades.level_info.player.move(0, -real_gravity);
                utilidades.level_info.chase.move(0, -real_gravity);
                utilidades.level_info.player.y_to -= real_gravity;
                utilidades.level_info.player.rotate_to = 0;
            }
        }

        // Once the player reaches the last screen width of the level, the parallax stops, because
        // the bounded camera cannot scroll further.
        if (utilidades.level_info.player.getX() >= utilidades.level_info.width - utilidades.game_info.width) {
            if (utilidades.level_info.parallax != null) {
                utilidades.level_info.parallax.setParallaxChangePerSecond(0);
            }
        }

        // The level counts as completed when the player's left edge passes the level width.
        // NivelCompletado then unregisters this handler.
        if (utilidades.level_info.player.getX() - utilidades.level_info.player.width / 2.0f >= utilidades.level_info.width) {
            NivelCompletado();
        }

        // A hit is counted only when tocando is true and differs from tocando_ant, so a contact
        // that stays set is not counted twice while tocando_ant also holds true.
        if (utilidades.tocando_ant != utilidades.tocando && utilidades.tocando == true) {
            vibrador.vibrate(200);
            // Extra lives granted by the character are used up before any level life. The
            // remaining count goes to SetDeadTemp2.
            if (utilidades.level_lives_adicional > 0) {
                utilidades.level_lives_adicional -= 1;
                utilidades.level_info.player.SetDeadTemp2(utilidades.level_lives_adicional);
                utilidades.SonidoMuerte();
            } else {
                // Otherwise one level life is lost, and the death sound plays only if lives
                // remain. At zero lives without inmunidad the game ends. With inmunidad, or with
                // lives left, the player only gets SetDeadTemp and play goes on.
                if (utilidades.level_lives > 0) {
                    QuitaVida(1);
                    if (utilidades.level_lives > 0)
                        utilidades.SonidoMuerte();
                }
                if (utilidades.level_lives == 0 && !utilidades.inmunidad) {
                    FinPartida();
                } else {
                    utilidades.level_info.player.SetDeadTemp();
                }
            }
        }

        // Each HUD text is rebuilt only when its value differs from the _ant copy kept in
        // utilidades, which avoids formatting new strings every frame.
        if (utilidades.score_ant != utilidades.score[utilidades.nivel_dificultad]) {
            setScoreText(utilidades.score[utilidades.nivel_dificultad]);
            utilidades.score_ant = utilidades.score[utilidades.nivel_dificultad];
        }

        if (utilidades.estrellas_ant != utilidades.level_info.nestrellas) {
            setEstrellasText(utilidades.level_info.nestrellas, utilidades.level_info.total_estrellas);
            utilidades.estrellas_ant = utilidades.level_info.nestrellas;
        }

        if (utilidades.doblones_ant != utilidades.level_info.ndoblones) {
            setDoblonesText(utilidades.level_info.ndoblones, utilidades.level_info.total_doblones);
            utilidades.doblones_ant = utilidades.level_info.ndoblones;
        }

        if (utilidades.cofres_ant != utilidades.level_info.ncofres) {
            setCofresText(utilidades.level_info.ncofres, utilidades.level_info.total_cofres);
            utilidades.cofres_ant = utilidades.level_info.ncofres;
        }

        // setLivesText also writes the value back into level_lives, which leaves it unchanged here
        // because the argument is level_lives itself.
        if (utilidades.lives_ant != utilidades.level_lives) {
            setLivesText(utilidades.level_lives);
            utilidades.lives_ant = utilidades.level_lives;
        }
    }

    /**
     * Fades the game over text out while doubling its size over the given duration. It clears the
     * camera's chase entity so the view stops following the player, and stops the parallax.
     */
    private void DisplayGameOver(final float duration) {

        AlphaModifier auxmodifier1 = new AlphaModifier(duration, 1.0f, 0.0f);
        ScaleModifier auxmodifier2 = new ScaleModifier(duration, 1, 2);

        center_text.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));
        center_text.setText(activity.getResources().getText(R.string.texto_game_over).toString());
        center_text.setVisible(true);

        camera.setChaseEntity(null);

        game_over_displayed = true;
        if (utilidades.level_info.parallax != null) {
            utilidades.level_info.parallax.setParallaxChangePerSecond(0);
        }
    }

    /**
     * Same banner animation as game over with the stage-completed text. The camera keeps following
     * the player.
     */
    private void DisplayLevelCompleted(final float duration) {

        AlphaModifier auxmodifier1 = new AlphaModifier(duration, 1.0f, 0.0f);
        ScaleModifier auxmodifier2 = new ScaleModifier(duration, 1, 2);

        center_text.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));
        center_text.setText(activity.getResources().getText(R.string.texto_stage_completed).toString());
        center_text.setVisible(true);

        level_completed_displayed = true;
        if (utilidades.level_info.parallax != null) {
            utilidades.level_info.parallax.setParallaxChangePerSecond(0);
        }
    }

    /**
     * Shows all six popup elements, then freezes sprite updates and sets engine_stopped, which
     * also stops the per-frame step and the score timer.
     */
    private void DisplayPause() {

        popup_pause_resume.setVisible(true);
        popup_pause_exit.setVisible(true);
        popup_pause_options.setVisible(true);
        popup_pause_text_resume.setVisible(true);
        popup_pause_text_exit.setVisible(true);
        popup_pause_text_options.setVisible(true);

        pause_displayed = true;

        ParaSprites(true);

        utilidades.engine_stopped = true;
    }

    /**
     * Exact reverse of DisplayPause: hides the popup, resumes sprite updates and parallax, and
     * clears engine_stopped.
     */
    private void RemovePause() {

        popup_pause_resume.setVisible(false);
        popup_pause_exit.setVisible(false);
        popup_pause_options.setVisible(false);
        popup_pause_text_resume.setVisible(false);
        popup_pause_text_exit.setVisible(false);
        popup_pause_text_options.setVisible(false);

        pause_displayed = false;

        ParaSprites(false);

        utilidades.engine_stopped = false;
    }

    @Override
    public void onBackKeyPressed() {
        utilidades.SonidoBoton();
        if (!game_over_displayed && !level_completed_displayed && game_playing) {
            if (utilidades.engine_stopped) {
                RemovePause();
            } else {
                DisplayPause();
            }
        }
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    @Override
    public void disposeScene() {

        resourcesManager.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (utilidades.level_info.entities != null) {
                    for (final LevelInfo.ZEntity entity : utilidades.level_info.entities) {
                        if (entity.sonido != null) entity.sonido.LiberaSonido();
                    }
                }
            }
        });

        camera.setHUD(null);
        camera.setCenter(utilidades.game_info.width / 2, utilidades.game_info.height / 2);
        camera.setChaseEntity(null);

        utilidades.SetFullScreen(resourcesManager.activity, false);
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

        if (pSceneTouchEvent.isActionDown() && !game_over_displayed && !pause_displayed) {

            final MotionEvent event = pSceneTouchEvent.getMotionEvent();
            final float X = event.getX(0);

            if (X > ancho_pantalla_2) {
                if (utilidades.options_controls_left_up) {
                    utilidades.level_info.player.down(utilidades.level_info.jump_distance);
                } else {
                    utilidades.level_info.player.up(utilidades.level_info.jump_distance);
                }
            } else {
                if (utilidades.options_controls_left_up) {
                    utilidades.level_info.player.up(utilidades.level_info.jump_distance);
                } else {
                    utilidades.level_info.player.down(utilidades.level_info.jump_distance);
                }
            }
        }
        return false;
    }

    /**
     * The HUD is stored in utilidades.gameHUD so that the pause buttons, and the options flow, can
     * reach it and hide it.
     */
    private void createHUD() {
        utilidades.gameHUD = new HUD();
        camera.setHUD(utilidades.gameHUD);
    }

    /**
     * Builds every HUD element, sets up the pause popup, and attaches them all at the end. Each
     * Text starts with a 40-space placeholder so that it has room for the longer strings set
     * later.
     */
    private void AttachInfoHUD() {

        GameInfo.Texture texture;

        final TextureManager tm = resourcesManager.activity.getTextureManager();

        // The FPS text is created only when it will be shown. The attach step below checks the
        // same flag.
        if (utilidades.show_fps) {
            fpsText = new Text(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.03f, resourcesManager.font_hud, "                                        ", new TextOptions(HorizontalAlign.LEFT), vbom);
        }

        // Positions are fractions of the game area: the score sits at 11% of the width and 95.3%
        // of the height. An anchor x of 0 makes the x value the text's left edge, so longer
        // numbers grow to the right.
        scoreText = new Text(utilidades.game_info.width * 0.11f, utilidades.game_info.height * 0.953f, resourcesManager.font_hud, "                                        ", new TextOptions(HorizontalAlign.LEFT), vbom);
        scoreText.setAnchorCenterX(0);
        setScoreText(utilidades.score[utilidades.nivel_dificultad]);

        texture = utilidades.game_info.Get("premios", "estrella", tm);
        final Sprite estrellaSprite = new Sprite(utilidades.game_info.width * 0.44f, utilidades.game_info.height * 0.953f, texture.region, vbom);

        // Each counter starts 3.68% of the game width to the right of its icon's center and shows
        // collected/total, formatted with %d.
        estrellasText = new Text(estrellaSprite.getX() + utilidades.game_info.width * 0.0368f, utilidades.game_info.height * 0.953f, resourcesManager.font_hud, "                                        ", new TextOptions(HorizontalAlign.LEFT), vbom);
        estrellasText.setAnchorCenterX(0);
        estrellasText.setText(new Formatter().format("%d", utilidades.level_info.nestrellas) + "/" + new Formatter().format("%d", utilidades.level_info.total_estrellas));
        estrellaSprite.setScale(0.6f);

        texture = utilidades.game_info.Get("premios", "doblon", tm);
        final Sprite doblonSprite = new Sprite(utilidades.game_info.width * 0.582f, utilidades.game_info.height * 0.953f, texture.region, vbom);
        doblonesText = new Text(doblonSprite.getX() + utilidades.game_info.width * 0.0368f, utilidades.game_info.height * 0.953f, resourcesManager.font_hud, "                                        ", new TextOptions(HorizontalAlign.LEFT), vbom);
        doblonesText.setAnchorCenterX(0);
        doblonesText.setText(new Formatter().format("%d", utilidades.level_info.ndoblones) + "/" + new Formatter().format("%d", utilidades.level_info.total_doblones));
        doblonSprite.setScale(0.6f);

        texture = utilidades.game_info.Get("premios", "cofre", tm);
        final Sprite cofreSprite = new Sprite(utilidades.game_info.width * 0.724f, utilidades.game_info.height * 0.953f, texture.region, vbom);
        cofresText = new Text(cofreSprite.getX() + utilidades.game_info.width * 0.0368f, utilidades.game_info.height * 0.953f, resourcesManager.font_hud, "                                        ", new TextOptions(HorizontalAlign.LEFT), vbom);
        cofresText.setAnchorCenterX(0);
        cofresText.setText(new Formatter().format("%d", utilidades.level_info.ncofres) + "/" + new Formatter().format("%d", utilidades.level_info.total_cofres));
        cofreSprite.setScale(0.6f);

        // The lives icon uses the character sprite chosen for the current difficulty, named by
        // appending the personaje value.
        texture = utilidades.game_info.Get("personajes", "pez_payaso_" + utilidades.personaje[utilidades.nivel_dificultad], tm);
        final Sprite pezSprite = new Sprite(utilidades.game_info.width * 0.887f, utilidades.game_info.height * 0.953f, texture.region, vbom);
        livesText = new Text(pezSprite.getX() + utilidades.game_info.width * 0.0375f, utilidades.game_info.height * 0.953f, resourcesManager.font_hud, "                                        ", new TextOptions(HorizontalAlign.LEFT), vbom);
        livesText.setAnchorCenterX(0);
        livesText.setText("" + new Formatter().format("%d", utilidades.level_lives));
        pezSprite.setScale(0.8f);

        // Alpha blending is set so that the AlphaModifier fades applied to this text blend with
        // the scene behind it.
        center_text = new Text(utilidades.game_info.width / 2.0f, utilidades.game_info.height / 2.0f, resourcesManager.font_game, "                                        ", vbom);
        center_text.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        center_text.setVisible(false);

        // One texture serves both click hints and one serves both arrows. The click hints are
        // drawn at twice their size.
        texture = utilidades.game_info.Get("menus", "ayuda_click", tm);
        ayuda_left_click = new Sprite(utilidades.game_info.width * 0.15f, utilidades.game_info.height * 0.2f, texture.region, vbom);
        ayuda_right_click = new Sprite(utilidades.game_info.width * 0.85f, utilidades.game_info.height * 0.22f, texture.region, vbom);
        texture = utilidades.game_info.Get("menus", "ayuda_flecha", tm);
        ayuda_left_flecha = new Sprite(utilidades.game_info.width * 0.15f, utilidades.game_info.height * 0.55f, texture.region, vbom);
        ayuda_right_flecha = new Sprite(utilidades.game_info.width * 0.85f, utilidades.game_info.height * 0.55f, texture.region, vbom);

        ayuda_left_click.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ayuda_right_click.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ayuda_left_flecha.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        ayuda_right_flecha.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        ayuda_left_click.setScale(2);
        ayuda_right_click.setScale(2);
        ayuda_left_click.setAlpha(0.0f);
        ayuda_right_click.setAlpha(0.0f);
        ayuda_left_flecha.setAlpha(0.0f);
        ayuda_right_flecha.setAlpha(0.0f);
        // One arrow is turned 180 degrees so that each side's arrow points the way a tap on that
        // side moves the player, following the same option that onSceneTouchEvent checks.
        if (utilidades.options_controls_left_up)
            ayuda_right_flecha.setRotation(180);
        else
            ayuda_left_flecha.setRotation(180);

		/**
         * Pausa
		 *
		 */

        popup_pause_text_resume = new Text(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.75f, resourcesManager.font_game, activity.getResources().getText(R.string.texto_resume).toString(), vbom) {
            // Dithering is turned on before this label is drawn.
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pause_displayed && !utilidades.vengo_de_pause && pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    RemovePause();
                }
                return true;
            }
        };
        utilidades.gameHUD.registerTouchArea(popup_pause_text_resume);

        popup_pause_text_options = new Text(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.5f, resourcesManager.font_game, activity.getResources().getText(R.string.texto_menu_options).toString(), vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Hides the whole HUD and sets vengo_de_pause before switching to the options
                // scene. That flag keeps all three pause buttons inactive until it is cleared.
                if (pause_displayed && !utilidades.vengo_de_pause && pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    utilidades.gameHUD.setVisible(false);
                    utilidades.vengo_de_pause = true;
                    SceneManager.getInstance().setOptionsScene();
                }
                return true;
            }
        };
        utilidades.gameHUD.registerTouchArea(popup_pause_text_options);

        popup_pause_text_exit = new Text(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.25f, resourcesManager.font_game, activity.getResources().getText(R.string.texto_exit).toString(), vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Fades the music out, switches to the level selector and releases this level's
                // resources through disposeScene.
                if (pause_displayed && !utilidades.vengo_de_pause && pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    utilidades.FadeOutMusicGame(0.01f);
                    SceneManager.getInstance().setLevelSelectorScene();
                    disposeScene();
                }

                return true;
            }
        };
        utilidades.gameHUD.registerTouchArea(popup_pause_text_exit);

        // The three board sprites share the center x and the three heights of the pause labels,
        // forming the popup background, and start hidden with them.
        texture = utilidades.game_info.Get("menus", "tablon_1", tm);
        popup_pause_resume = new Sprite(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.75f, texture.region, vbom);

        texture = utilidades.game_info.Get("menus", "tablon_2", tm);
        popup_pause_exit = new Sprite(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.5f, texture.region, vbom);

        texture = utilidades.game_info.Get("menus", "tablon_3", tm);
        popup_pause_options = new Sprite(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.25f, texture.region, vbom);

        popup_pause_resume.setVisible(false);
        popup_pause_exit.setVisible(false);
        popup_pause_options.setVisible(false);
        popup_pause_text_resume.setVisible(false);
        popup_pause_text_exit.setVisible(false);
        popup_pause_text_options.setVisible(false);

        // The attach order sets the draw order: later children draw on top. The boards therefore
        // cover the counters and banner, and the pause labels sit above the boards.
        if (utilidades.show_fps) utilidades.gameHUD.attachChild(fpsText);
        utilidades.gameHUD.attachChild(scoreText);
        utilidades.gameHUD.attachChild(estrellaSprite);
        utilidades.gameHUD.attachChild(estrellasText);
        utilidades.gameHUD.attachChild(doblonSprite);
        utilidades.gameHUD.attachChild(doblonesText);
        utilidades.gameHUD.attachChild(cofreSprite);
        utilidades.gameHUD.attachChild(cofresText);
        utilidades.gameHUD.attachChild(pezSprite);
        utilidades.gameHUD.attachChild(livesText);
        utilidades.gameHUD.attachChild(ayuda_left_flecha);
        utilidades.gameHUD.attachChild(ayuda_left_click);
        utilidades.gameHUD.attachChild(ayuda_right_flecha);
        utilidades.gameHUD.attachChild(ayuda_right_click);
        utilidades.gameHUD.attachChild(center_text);
        utilidades.gameHUD.attachChild(popup_pause_resume);
        utilidades.gameHUD.attachChild(popup_pause_exit);
        utilidades.gameHUD.attachChild(popup_pause_options);
        utilidades.gameHUD.attachChild(popup_pause_text_resume);
        utilidades.gameHUD.attachChild(popup_pause_text_exit);
        utilidades.gameHUD.attachChild(popup_pause_text_options);
    }

    /**
     * Lowers level_lives by num and redraws the counter at once. CompruebaTodo's lives_ant check
     * then finds the new value on the same frame.
     */
    private void QuitaVida(final int num) {
        utilidades.level_lives -= num;
        livesText.setText("" + new Formatter().format("%d", utilidades.level_lives));
    }

    /**
     * The label is read from resources. Only for the language code HI is a wider gap of seven
     * spaces used before the number, and other languages use one space.
     */
    private void setScoreText(final int score) {
        if (utilidades.lang.equalsIgnoreCase("HI"))
            scoreText.setText(activity.getResources().getText(R.string.texto_score).toString() + "       " + new Formatter().format("%d", score));
        else
            scoreText.setText(activity.getResources().getText(R.string.texto_score).toString() + " " + new Formatter().format("%d", score));
    }

    private void setEstrellasText(final int n, final int total) {
        estrellasText.setText(new Formatter().format("%d", n) + "/" + new Formatter().format("%d", total));
    }

    private void setDoblonesText(final int n, final int total) {
        doblonesText.setText(new Formatter().format("%d", n) + "/" + new Formatter().format("%d", total));
    }

    private void setCofresText(final int n, final int total) {
        cofresText.setText(new Formatter().format("%d", n) + "/" + new Formatter().format("%d", total));
    }

    /**
     * Stores num as the current lives before redrawing, so the counter always shows level_lives.
     */
    private void setLivesText(final int num) {
        utilidades.level_lives = num;
        livesText.setText("" + new Formatter().format("%d", utilidades.level_lives));
    }

    /**
     * Camera bounds are set to the level size so that a following camera never shows space outside
     * the level. The character switch runs after the level is created and before createScene
     * derives step_y, which is why changing duration here changes the jump speed.
     */
    private void loadLevel(final String nivel, final int level) {

        camera.setBounds(0, 0, utilidades.level_info.width, utilidades.level_info.height);
        camera.setBoundsEnabled(true);

        utilidades.level_info.CreateScene(this, vbom, camera, resourcesManager.activity.getTextureManager());

        switch (utilidades.personaje[utilidades.nivel_dificultad]) {
            case 5:
                // Character 5 halves the jump duration, which doubles step_y: a duration of 20
                // becomes 10 and a step of 6 becomes 12.
                utilidades.level_info.duration /= 2;
                utilidades.level_lives_adicional = 0;
                break;
            case 7:
                // Characters 7 and 8 grant one and two extra hits that CompruebaTodo uses up
                // before any level life.
                utilidades.level_lives_adicional = 1;
                break;
            case 8:
                utilidades.level_lives_adicional = 2;
                break;
            default:
                utilidades.level_info.duration /= 1;
                utilidades.level_lives_adicional = 0;
                break;
        }
    }

    private void NivelCompletado() {
        // Records the completion and plays the celebration, then fades the scene and moves on.
        // Progress flags are written to utilidades and saved through
        // ActualizaPreferenciasDeValores before the fade.
        utilidades.FadeOutMusicGame(0.01f);
        utilidades.SonidoLevelCompleted();

        DisplayLevelCompleted(2f);

        // The emitters are switched on one at a time with a 200 ms pause and a sound between them.
        // These waits run on the UI thread.
        resourcesManager.activity.runOnUiThread(new Runnable() {
            public void run() {
                for (int i = 0; i < MAX_FIREWORKS; i++) {
                    fireworks[i].setParticlesSpawnEnabled(true);
                    utilidades.SonidoFirework();
                    SystemClock.sleep(200);
                }
            }
        });

        final int id = level;
        // last_level_completed only ever grows, so replaying an earlier level does not lower it.
        if (utilidades.last_level_completed[utilidades.nivel_dificultad] < id) {
            utilidades.last_level_completed[utilidades.nivel_dificultad] = id;
        }

        // level_anillo advances only when the level it points to is completed. For example, with
        // anillo 7, finishing 7 gives 8 while finishing 3 leaves 7. Finishing level 20 while it is
        // 20 wraps it to 1 and counts one more full pass in ncompletados.
        if (id == 20 && utilidades.level_anillo[utilidades.nivel_dificultad] == 20) {
            utilidades.level_anillo[utilidades.nivel_dificultad] = 1;
            utilidades.ncompletados[utilidades.nivel_dificultad]++;
        } else if (id == utilidades.level_anillo[utilidades.nivel_dificultad])
            utilidades.level_anillo[utilidades.nivel_dificultad]++;

        /** PANTALLAS DE UNA **/
        utilidades.pantallas_de_una[utilidades.nivel_dificultad][id] = true;
        // The current level is marked first, so this completion counts toward the check, which
        // requires every index from 1 to MAX_LEVELS - 1 to be set.
        boolean juego_de_una = true;
        for (int h = 1; h < utilidades.MAX_LEVELS; h++) {
            if (utilidades.pantallas_de_una[utilidades.nivel_dificultad][h] == false) {
                juego_de_una = false;
            }
        }
        if (ResourcesManager.getInstance().activity.getGameHelper().isSignedIn()) {
            if (juego_de_una && !utilidades.logro_enviado_terminar_juego_de_una[utilidades.nivel_dificultad]) {
                // The achievement id is a string resource looked up by name, built from a prefix
                // and the difficulty. For difficulty 2 the name is terminar_juego_de_una_2.
                // Locale.ENGLISH keeps the digits ASCII on any device locale.
                Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("terminar_juego_de_una_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad), "string", activity.getPackageName())));
                utilidades.logro_enviado_terminar_juego_de_una[utilidades.nivel_dificultad] = true;
            }
        }

        /***************************************/
        /**Para los logros que hay que
         * interar de nivel en nivel**/
        if (ResourcesManager.getInstance().activity.getGameHelper().isSignedIn()) {
            // Levels are grouped in blocks of five. A block's achievement unlocks when a level
            // inside that block is completed and last_level_completed has reached the block's last
            // level. For example, replaying level 8 after reaching 12 unlocks block 2 if it was
            // not sent already.
            if (id >= 1 && id <= 5) {
                if (utilidades.last_level_completed[utilidades.nivel_dificultad] >= 5 && !utilidades.logro_enviado_pasar_bloque_1[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_1_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad), "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_1[utilidades.nivel_dificultad] = true;
                }
            }
            if (id >= 6 && id <= 10) {
                if (utilidades.last_level_completed[utilidades.nivel_dificultad] >= 10 && !utilidades.logro_enviado_pasar_bloque_2[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_2_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad), "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_2[utilidades.nivel_dificultad] = true;
                }
            }
            if (id >= 11 && id <= 15) {
                if (utilidades.last_level_completed[utilidades.nivel_dificultad] >= 15 && !utilidades.logro_enviado_pasar_bloque_3[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_3_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad), "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_3[utilidades.nivel_dificultad] = true;
                }
            }
            if (id >= 16 && id <= 20) {
                if (utilidades.last_level_completed[utilidades.nivel_dificultad] >= 20 && !utilidades.logro_enviado_pasar_bloque_4[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_4_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad), "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_4[utilidades.nivel_dificultad] = true;
                }
            }
        }
        /**************************************************/

        /** MUERTOS EN NIVELES **/
        if (utilidades.level_lives == utilidades.lives[utilidades.nivel_dificultad]) {
            // A level counts as cleared without dying only when the lives left equal the full
            // starting count. Extra lives from the character are used up separately, so they do
            // not affect this test.
            utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][id] = true;

            if (ResourcesManager.getInstance().activity.getGameHelper().isSignedIn()) {
                // Each of the four block achievements needs all five of its levels flagged, and
                // the _sin_morir suffix picks its resource name. The per-difficulty sent flag
                // keeps it from being sent twice.
                if (utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][1] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][2] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][3] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][4] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][5] &&
                        !utilidades.logro_enviado_pasar_bloque_1_sin_morir[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_1_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_sin_morir", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_1_sin_morir[utilidades.nivel_dificultad] = true;
                }
                if (utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][6] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][7] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][8] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][9] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][10] &&
                        !utilidades.logro_enviado_pasar_bloque_2_sin_morir[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_2_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_sin_morir", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_2_sin_morir[utilidades.nivel_dificultad] = true;
                }
                if (utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][11] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][12] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][13] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][14] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][15] &&
                        !utilidades.logro_enviado_pasar_bloque_3_sin_morir[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_3_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_sin_morir", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_3_sin_morir[utilidades.nivel_dificultad] = true;
                }
                if (utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][16] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][17] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][18] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][19] &&
                        utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][20] &&
                        !utilidades.logro_enviado_pasar_bloque_4_sin_morir[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_4_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_sin_morir", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_4_sin_morir[utilidades.nivel_dificultad] = true;
                }
            }
        }
        /**************************************************/

        /** CONSEGUIDO TODO EN NIVELES **/
        if (utilidades.level_info.total_doblones == utilidades.level_info.ndoblones &&
                utilidades.level_info.total_cofres == utilidades.level_info.ncofres &&
                utilidades.level_info.total_estrellas == utilidades.level_info.nestrellas) {
            // A level counts as fully collected only when doubloons, chests and stars all match
            // their totals. The block achievements below use the _cogiendo_todo suffix and follow
            // the same five-level rule.
            utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][id] = true;

            if (ResourcesManager.getInstance().activity.getGameHelper().isSignedIn()) {
                if (utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][1] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][2] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][3] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][4] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][5] &&
                        !utilidades.logro_enviado_pasar_bloque_1_all_items[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_1_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_cogiendo_todo", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_1_all_items[utilidades.nivel_dificultad] = true;
                }
                if (utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][6] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][7] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][8] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][9] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][10] &&
                        !utilidades.logro_enviado_pasar_bloque_2_all_items[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_2_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_cogiendo_todo", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_2_all_items[utilidades.nivel_dificultad] = true;
                }
                if (utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][11] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][12] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][13] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][14] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][15] &&
                        !utilidades.logro_enviado_pasar_bloque_3_all_items[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_3_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_cogiendo_todo", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_3_all_items[utilidades.nivel_dificultad] = true;
                }
                if (utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][16] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][17] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][18] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][19] &&
                        utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][20] &&
                        !utilidades.logro_enviado_pasar_bloque_4_all_items[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("pasar_bloque_4_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad) + "_cogiendo_todo", "string", activity.getPackageName())));
                    utilidades.logro_enviado_pasar_bloque_4_all_items[utilidades.nivel_dificultad] = true;
                }
            }
        }
        /****************************************************/

        utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());
        // Removing the per-frame handler stops movement, score and hit checks, so nothing more
        // happens during the fade-out.
        this.unregisterUpdateHandler(updatehandler);

        // After a two-second fade, level 20 leads to the end scene and any other level to the
        // level-completed scene. The fireworks are then switched off and the level's resources
        // released.
        registerEntityModifier(new FadeOutModifier(2, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
            }

            @Override
            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                if (level == 20) {
                    SceneManager.getInstance().loadEndScene();
                } else {
                    SceneManager.getInstance().setLevelCompletedScene();
                }
                for (int i = 0; i < MAX_FIREWORKS; i++) {
                    fireworks[i].setParticlesSpawnEnabled(false);
                }
                disposeScene();
            }
        }));
    }

    private void FinPartida() {
        // The game_over_displayed guard makes repeated calls do nothing. The player is marked
        // dead, and both moving entities are stopped before the banner.
        if (!game_over_displayed) {
            utilidades.FadeOutMusicGame(0.01f);
            utilidades.SonidoGameOver();
            utilidades.level_info.player.SetDead();
            utilidades.level_info.player.Stop();
            utilidades.level_info.chase.Stop();

            DisplayGameOver(2f);

            // Deaths in level 1 are counted per difficulty, and the achievement is tried only when
            // the count is exactly 5. The sent flag keeps it from being sent again.
            if (level == 1) {
                utilidades.muerto_en_primer_nivel[utilidades.nivel_dificultad]++;
                if (utilidades.muerto_en_primer_nivel[utilidades.nivel_dificultad] == 5 && ResourcesManager.getInstance().activity.getGameHelper().isSignedIn() && !utilidades.logro_enviado_muerto_en_la_primera[utilidades.nivel_dificultad]) {
                    Games.Achievements.unlock(resourcesManager.activity.getGameHelper().getApiClient(), activity.getString(activity.getResources().getIdentifier("muerto_en_la_primera_" + new Formatter(Locale.ENGLISH).format("%d", utilidades.nivel_dificultad), "string", activity.getPackageName())));
                    utilidades.logro_enviado_muerto_en_la_primera[utilidades.nivel_dificultad] = true;
                }
            }

            utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());
            this.unregisterUpdateHandler(updatehandler);

            // The whole scene fades out over three seconds before the game over scene replaces it
            // and this level is released.
            registerEntityModifier(new AlphaModifier(3, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {

                @Override
                public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
                }

                @Override
                public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
                    SceneManager.getInstance().setGameOverScene();
                    disposeScene();
                }
            }));
        }
    }

    /**
     * Runs the ready/go countdown. The background thread only waits, while the visual changes are
     * posted to the engine's update thread. The parameters are the ready and go durations in
     * milliseconds.
     */
    private class ReadyGoThread extends AsyncTask<Integer, Float, Integer> {
        @Override
        protected Integer doInBackground(final Integer... milisegundos) {

            // The modifiers and texts are changed on the engine's update thread, which walks them
            // every frame; this thread only waits out the ready and go times.
            resourcesManager.activity.runOnUpdateThread(new Runnable() {
                public void run() {
                    // With 2000 ms the ready text fades out and doubles in size over 2 s.
                    AlphaModifier auxmodifier1 = new AlphaModifier(milisegundos[0] / 1000.0f, 1.0f, 0.0f);
                    ScaleModifier auxmodifier2 = new ScaleModifier(milisegundos[0] / 1000.0f, 1, 2);
                    center_text.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));
                    center_text.setVisible(true);
                    center_text.setText(activity.getResources().getText(R.string.texto_ready).toString());

                    // The arrows fade in and grow from 0.8 to full size over half the ready time:
                    // 1 s for 2000 ms.
                    auxmodifier1 = new AlphaModifier(milisegundos[0] / 2000.0f, 0.0f, 1.0f);
                    auxmodifier2 = new ScaleModifier(milisegundos[0] / 2000.0f, 0.8f, 1.0f);
                    ayuda_left_flecha.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));
                    auxmodifier1 = new AlphaModifier(milisegundos[0] / 2000.0f, 0.0f, 1.0f);
                    auxmodifier2 = new ScaleModifier(milisegundos[0] / 2000.0f, 0.8f, 1.0f);
                    ayuda_right_flecha.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));

                    // Each click hint blinks in 0.4 s and out 0.4 s for 2000 ms, repeated four
                    // times, which gives 3.2 s of blinking, longer than the 2.5 s countdown.
                    auxmodifier1 = new AlphaModifier(milisegundos[0] / 5000.0f, 0.0f, 1.0f);
                    AlphaModifier auxmodifier3 = new AlphaModifier(milisegundos[0] / 5000.0f, 1.0f, 0.0f);
                    ayuda_left_click.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(auxmodifier1, auxmodifier3), 4));
                    auxmodifier1 = new AlphaModifier(milisegundos[0] / 5000.0f, 0.0f, 1.0f);
                    auxmodifier3 = new AlphaModifier(milisegundos[0] / 5000.0f, 1.0f, 0.0f);
                    ayuda_right_click.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(auxmodifier1, auxmodifier3), 4));
                }
            });

            // Waits out the ready phase on the background thread before posting the go step.
            SystemClock.sleep(milisegundos[0]);

            resourcesManager.activity.runOnUpdateThread(new Runnable() {
                public void run() {
                    // The go text uses the second duration: with 500 ms it fades and doubles over
                    // 0.5 s, while the arrows fade out and shrink back to 0.8 in 0.25 s.
                    AlphaModifier auxmodifier1 = new AlphaModifier(milisegundos[1] / 1000.0f, 1.0f, 0.0f);
                    ScaleModifier auxmodifier2 = new ScaleModifier(milisegundos[1] / 1000.0f, 1, 2);
                    center_text.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));
                    center_text.setText(activity.getResources().getText(R.string.texto_go).toString());
                    auxmodifier1 = new AlphaModifier(milisegundos[1] / 2000.0f, 1.0f, 0.0f);
                    auxmodifier2 = new ScaleModifier(milisegundos[1] / 2000.0f, 1, 0.8f);
                    ayuda_left_flecha.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));
                    auxmodifier1 = new AlphaModifier(milisegundos[1] / 2000.0f, 1.0f, 0.0f);
                    auxmodifier2 = new ScaleModifier(milisegundos[1] / 2000.0f, 1, 0.8f);
                    ayuda_right_flecha.registerEntityModifier(new ParallelEntityModifier(auxmodifier1, auxmodifier2));
                }
            });

            // Waits out the go phase before the final reset and the hand-off to onPostExecute.
            SystemClock.sleep(milisegundos[1]);

            resourcesManager.activity.runOnUpdateThread(new Runnable() {
                public void run() {
                    // Resets the scale and alpha changed by the go animation; onPostExecute hides the text.
                    center_text.setScale(1, 1);
                    center_text.setAlpha(0.99f);
                }
            });

            return milisegundos[0];
        }

        @Override
        protected void onProgressUpdate(Float... values) {
        }

        @Override
        protected void onPreExecute() {
            game_over_displayed = false;
            level_completed_displayed = false;

            pause_displayed = false;

            utilidades.engine_stopped = true;

            game_playing = false;
        }

        @Override
        protected void onPostExecute(Integer milisegundos) {

            center_text.setVisible(false);

            ParaSprites(false);

            utilidades.engine_stopped = false;

            game_playing = true;
        }
    }
}
