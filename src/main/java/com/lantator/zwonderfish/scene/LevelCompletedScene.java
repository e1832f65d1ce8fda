/*
 * Shows the end-of-level results screen. It lays out the background, animated prize icons,
 * counters, share and rate buttons, and three fireworks. A repeating 0.35 s timer then counts the
 * level's stars, then doubloons, then chests up to the totals in utilidades.level_info, one item
 * per tick. Each counted item adds a per-difficulty reward to the global doubloon and score
 * arrays. When every count matches, the timer saves those values once, sets recuento_finalizado,
 * and keeps the fireworks on for eleven more ticks. The back key and the ok button leave for the
 * level selector only after that flag is set.
 */
package com.lantator.zwonderfish.scene;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.plus.PlusShare;
import com.lantator.zwonderfish.Fireworks;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;

public class LevelCompletedScene extends BaseScene
{

    Sprite background;

    /**
     * Each Text/int pair is one tally row. The int is how many items of that kind have been
     * counted so far, and the Text shows it as "counted / total".
     */
    Text doblones;
    int ndoblones = 0;

    Text cofres;
    int ncofres = 0;

    Text estrellas;
    int nestrellas = 0;

    Text vidas;
    int nvidas = 0;

    Text score_total;
    Text doblones_total;

    Text level_completed;

    Text texto_rate;

    /**
     * Static, so it is shared by every instance of this scene. It stays false until the tally
     * timer sees all counts match, and it gates both leaving the screen and saving preferences.
     */
    static boolean recuento_finalizado = false;

    /**
     * Counts timer ticks after the tally has completed. The timer stops the fireworks and
     * unregisters itself once this passes 10.
     */
    public static int cont;

    private static final String TAG = "Z-Wonder Fish: LevelCompletedScene";

    /**
     * Reassigned for each of the three fireworks in createScene(), so after setup it holds the
     * third emitter.
     */
    public static PointParticleEmitter particleEmitter;
    public static Fireworks fireworks_1, fireworks_2,fireworks_3;


    @Override
    public void createScene (String url, int level)
    {

        // Analytics
        if (utilidades.tracker != null)
        {
            // Builds a screen name from collected/total pairs, e.g. "Level 3 completed,
            // Doblones:5/10, Cofres:1/2, Estrellas:2/3 Vidas:1/3". Analytics is skipped entirely
            // when no tracker exists.
            utilidades.tracker.setScreenName("Level " + level + " completed, Doblones:" + utilidades.level_info.ndoblones + "/"
                    + utilidades.level_info.total_doblones + ", Cofres:" + utilidades.level_info.ncofres + "/"
                    + utilidades.level_info.total_cofres + ", Estrellas:" + utilidades.level_info.nestrellas + "/"
                    + utilidades.level_info.total_estrellas + " Vidas:" + utilidades.level_info.nvidas + "/" + utilidades.level_info.total_vidas);

            utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
        }

        createBackground();

        createScene();

        // The flag is static and may still be true from an earlier completed level. It is cleared
        // here so back and ok stay inert until this screen's own tally finishes.
        recuento_finalizado = false;

    }

    @Override
    public void onBackKeyPressed()
    {
        // The button sound plays even when the press is ignored because the tally is still
        // running.
        utilidades.SonidoBoton();

        if (recuento_finalizado)
            SceneManager.getInstance().setLevelSelectorScene();


    }

    @Override
    public SceneManager.SceneType getSceneType()
    {
        return SceneManager.SceneType.SCENE_LEVEL_COMPLETED;
    }

    @Override
    public void disposeScene()
    {

    }

    private void createBackground()
    {
        background = new Sprite(0, 0, resourcesManager.menu_options_background_region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                // Runs before every draw, so dithering is switched on in the GL state each frame
                // this sprite renders.
                pGLState.enableDither();
            }
        };

        // Sprites here are positioned by their anchor, which defaults to the center. Half the
        // screen width and height therefore centers the background.
        background.setPosition(utilidades.game_info.width / 2.0f, utilidades.game_info.height / 2.0f);

        attachChild(background);
    }

    private void createScene()
    {
        AnimatedSprite cofre, doblon, estrella,  pez_contento, redes_sociales_fb, redes_sociales_gp, ok, rate;
        GameInfo.Texture texture;
        long cadencia[];
        int i;
        Sprite doblon_2, estrella_2;

        // One texture manager is used for every game_info.Get(group, name, tm) lookup. Each lookup
        // returns a texture carrying the region and its frame count.
        TextureManager tm=resourcesManager.activity.getTextureManager();

        texture=utilidades.game_info.Get("premios", "doblon", tm);

        doblon = new AnimatedSprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        doblon.setScale(1.0f);
        // Builds one 66 ms duration per frame for animate(). For example, a 15-frame strip loops
        // in 15 × 66 = 990 ms.
        cadencia= new long[texture.frames];
        for(i=0;i<cadencia.length;i++)
            cadencia[i]=66;
        // Plays frames 0 through frames-1 and loops forever.
        doblon.animate(cadencia, 0, texture.frames-1, true);

        texture=utilidades.game_info.Get("premios", "cofre", tm);
        cofre = new AnimatedSprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        cofre.setScale(1.0f);
        cadencia= new long[texture.frames];
        for(i=0;i<cadencia.length;i++)
            cadencia[i]=66;
        cofre.animate(cadencia, 0, texture.frames-1, true);

        texture=utilidades.game_info.Get("premios", "estrella", tm);
        estrella = new AnimatedSprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        cadencia= new long[texture.frames];
        for(i=0;i<cadencia.length;i++)
            cadencia[i]=66;
        estrella.animate(cadencia, 0, texture.frames-1, true);
        estrella.setScale(1.0f);

        texture=utilidades.game_info.Get("decorations", "pez_contento", tm);
        pez_contento = new AnimatedSprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        cadencia= new long[texture.frames];
        for(i=0;i<cadencia.length;i++)
            cadencia[i]=66;
        pez_contento.animate(cadencia, 0, texture.frames-1, true);

        texture=utilidades.game_info.Get("shop", "ok", tm);
        ok = new AnimatedSprite(0, 0 , texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                // Acts only on finger release. Returning true consumes down and move events too,
                // so they do not reach other touch areas.
                if (pSceneTouchEvent.isActionUp())
                {
                    utilidades.SonidoBoton();
                    // Same gate as the back key: ok does nothing while counting is in progress.
                    if (recuento_finalizado)
                        SceneManager.getInstance().setLevelSelectorScene();
                }

                return true;
            }
        };
        // Touch callbacks fire only for registered areas. Without this the overridden
        // onAreaTouched would never run.
        registerTouchArea(ok);

        texture=utilidades.game_info.Get("menus", "redes_sociales_googleplus", resourcesManager.activity.getTextureManager() );
        redes_sociales_gp = new AnimatedSprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                if (pSceneTouchEvent.isActionUp())
                {
                    utilidades.SonidoBoton();

                    // Formats the share message with the level number. The message also replaces
                    // the title text, so the on-screen heading changes after sharing.
                    String straux= String.format(activity.getResources().getString(R.string.texto_redes_sociales_stage_completed), level);
                    level_completed.setText(straux);

					// Builds a Google+ share intent carrying the message and the store page as
					// content URL. It is launched with request code 0.
					Intent shareIntent = new PlusShare.Builder(resourcesManager.activity).setType("text/plain").setText(straux).setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.lantator.zwonderfish")).getIntent();
					resourcesManager.activity.startActivityForResult(shareIntent, 0);

                }

                return true;
            }
        };
        registerTouchArea(redes_sociales_gp);

        texture=utilidades.game_info.Get("menus", "redes_sociales_facebook", resourcesManager.activity.getTextureManager() );
        redes_sociales_fb = new AnimatedSprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                if (pSceneTouchEvent.isActionUp())
                {
                    int level_block;

                    // Groups levels in blocks of five: 1–5 → 1, 6–10 → 2, 11–15 → 3. Anything
                    // else, including 0 or levels above 15, falls to 4. For example, level 12 → 3.
                    if (level>=1 && level<=5)
                        level_block=1;
                    else if (level>=6 && level<=10)
                        level_block=2;
                    else if (level>=11 && level<=15)
                        level_block=3;
                    else
                        level_block=4;

                    utilidades.SonidoBoton();
                    // Hands the activity, the score-sharing mode, the current difficulty's score,
                    // the block and the level to the Facebook flow. The score is read at tap time,
                    // so it includes whatever the tally has added so far.
                    utilidades.facebookLogin(resourcesManager.activity, utilidades.REDES_SOCIALES_PUNTUACION, utilidades.score[utilidades.nivel_dificultad], level_block, level);

                }

                return true;
            }
        };
        registerTouchArea(redes_sociales_fb);

        texture=utilidades.game_info.Get("menus", "rate", resourcesManager.activity.getTextureManager() );
        rate = new AnimatedSprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
                if (pSceneTouchEvent.isActionUp())
                {

                    utilidades.SonidoBoton();
                    // The market: scheme opens the store app directly. The flags keep the store
                    // out of this task's back stack and open it as a separate document/task.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try
                    {
                        resourcesManager.activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e)
                    {
                        resourcesManager.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }


                }

                return true;
            }
        };
        registerTouchArea(rate);


        texture=utilidades.game_info.Get("shop", "doblon", resourcesManager.activity.getTextureManager() );
        doblon_2 = new Sprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        // Small shop icons at 30% scale, placed beside the running totals.
        doblon_2.setScale(0.3f);

        texture=utilidades.game_info.Get("shop", "estrella", resourcesManager.activity.getTextureManager() );
        estrella_2 = new Sprite(0, 0, texture.region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        estrella_2.setScale(0.3f);

        // The placeholder string sets the Text's character capacity: 30 here, and 20 for the HUD
        // texts below. Later setText calls must fit within it.
        level_completed = new Text(0, 0, resourcesManager.font_game, "012345678901234567890123456789", vbom);
        String straux= String.format(activity.getResources().getString(R.string.texto_stage_x_completed), level);
        level_completed.setText(straux);
        // Hindi titles are scaled to 90%.
        if (utilidades.lang.equalsIgnoreCase("HI"))
            level_completed.setScale(0.9f);

        doblones = new Text(0, 0, resourcesManager.font_hud, "01234567890123456789", vbom);
        // Shows the field's current value, 0 on a fresh scene, until the timer starts counting.
        doblones.setText(ndoblones + " / " + utilidades.level_info.total_doblones);

        cofres = new Text(0, 0, resourcesManager.font_hud, "01234567890123456789", vbom);
        cofres.setText(ncofres+" / "+utilidades.level_info.total_cofres);

        estrellas = new Text(0, 0, resourcesManager.font_hud, "01234567890123456789", vbom);
        estrellas.setText(nestrellas + " / " + utilidades.level_info.total_estrellas);

        doblones_total = new Text(0, 0, resourcesManager.font_hud, "01234567890123456789", vbom);
        doblones_total.setText("" + utilidades.doblones[utilidades.nivel_dificultad]);

        score_total = new Text(0, 0, resourcesManager.font_hud, "01234567890123456789", vbom);
        score_total.setText("" + utilidades.score[utilidades.nivel_dificultad]);

        // Text for the rate button. It is sized by the localized string itself.
        texto_rate = new Text(0, 0, resourcesManager.font_hud, activity.getResources().getString(R.string.texto_rate_us), vbom);


        // Positions are fractions of screen size, with heights given as fractions of 800 so the
        // layout scales. For example, 600/800 = 0.75 of the height. With the y axis pointing up,
        // that puts the title in the upper part of the screen.
        level_completed.setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * (600f / 800f));
        estrella.setPosition(utilidades.game_info.width * 0.3f, utilidades.game_info.height * (480f / 800f));
        // Each counter sits 10% of screen width right of its icon, on the same row.
        estrellas.setPosition(estrella.getX() + utilidades.game_info.width * 0.1f, estrella.getY());
        doblon.setPosition(utilidades.game_info.width * 0.3f, utilidades.game_info.height * (384f / 800f));
        doblones.setPosition(doblon.getX() + utilidades.game_info.width * 0.1f, doblon.getY());
        cofre.setPosition(utilidades.game_info.width * 0.3f, utilidades.game_info.height * (288f / 800f));
        cofres.setPosition(cofre.getX() + utilidades.game_info.width * 0.1f, cofre.getY());

        // A right anchor pins the total's right edge at icon x + 0.32·width, and the shop icon's
        // left anchor starts at that same x. The icon therefore hugs the number however many
        // digits it grows. For example, at width 1280 the star row's total ends at 384 + 409.6 =
        // 793.6.
        score_total.setAnchorCenterX(1.0f);
        score_total.setPosition(estrella.getX() + utilidades.game_info.width * 0.32f, estrella.getY());
        estrella_2.setAnchorCenterX(0.0f);
        estrella_2.setPosition(score_total.getX(), score_total.getY());

        doblones_total.setAnchorCenterX(1.0f);
        doblones_total.setPosition(doblon.getX() + utilidades.game_info.width * 0.32f, doblon.getY());
        doblon_2.setAnchorCenterX(0.0f);
        doblon_2.setPosition(doblones_total.getX(), doblones_total.getY());

        pez_contento.setPosition(utilidades.game_info.width * 0.8f, utilidades.game_info.height * 0.5f);

        ok.setPosition(utilidades.game_info.width * 0.8f, utilidades.game_info.height * 0.2f);

        redes_sociales_gp.setPosition(utilidades.game_info.width * 0.56f, utilidades.game_info.height * 0.2f);

        redes_sociales_fb.setPosition(utilidades.game_info.width * 0.66f, utilidades.game_info.height * 0.2f);

        rate.setPosition(utilidades.game_info.width * 0.21f, utilidades.game_info.height * 0.2f);
        // Left-anchored so the text starts 5% of width right of the rate button, whatever its
        // length.
        texto_rate.setAnchorCenterX(0.0f);
        texto_rate.setPosition(rate.getX() + utilidades.game_info.width * 0.05f, rate.getY());

        attachChild(level_completed);

        attachChild(estrella);
        attachChild(estrellas);
        attachChild(estrella_2);

        attachChild(doblon);
        attachChild(doblones);
        attachChild(doblon_2);

        attachChild(cofre);
        attachChild(cofres);

        attachChild(score_total);
        attachChild(doblones_total);

        attachChild(pez_contento);

        attachChild(ok);

        attachChild(redes_sociales_gp);

        attachChild(redes_sociales_fb);

        attachChild(rate);
        attachChild(texto_rate);



        // The timer compares these against level_info, so they must start at zero for the tally to
        // count every item.
        ndoblones = 0;
        ncofres = 0;
        nestrellas = 0;
        nvidas = 0;

        // One particle texture is shared by all three fireworks.
        texture=utilidades.game_info.Get("particles", "particle_point", resourcesManager.activity.getTextureManager() );

        // Each Fireworks gets its own emitter placed at the same point as its center. Left,
        // center-high and right positions spread the bursts.
        particleEmitter = new PointParticleEmitter(utilidades.game_info.width*0.3f, utilidades.game_info.height*0.5f);
        final Fireworks fireworks_1 = new Fireworks(utilidades.game_info.width*0.3f, utilidades.game_info.height*0.5f, 300, particleEmitter, texture.region, 1.0f, 0.5f, 0.5f, 100, utilidades.game_info.width, utilidades.game_info.height, vbom);
        attachChild(fireworks_1);

        particleEmitter = new PointParticleEmitter(utilidades.game_info.width*0.5f, utilidades.game_info.height*0.6f);
        final Fireworks fireworks_2 = new Fireworks(utilidades.game_info.width*0.5f, utilidades.game_info.height*0.6f, 300, particleEmitter, texture.region, 1.0f, 0.5f, 0.5f, 100, utilidades.game_info.width, utilidades.game_info.height, vbom);
        attachChild(fireworks_2);

        particleEmitter = new PointParticleEmitter(utilidades.game_info.width*0.7f, utilidades.game_info.height*0.5f);
        final Fireworks fireworks_3 = new Fireworks(utilidades.game_info.width*0.7f, utilidades.game_info.height*0.5f, 300, particleEmitter, texture.region, 1.0f, 1.0f, 0.5f, 100, utilidades.game_info.width, utilidades.game_info.height, vbom);
        attachChild(fireworks_3);

        // Spawning is turned off at creation and switched on in sequence by the runnable below.
        fireworks_1.setParticlesSpawnEnabled(false);
        fireworks_2.setParticlesSpawnEnabled(false);
        fireworks_3.setParticlesSpawnEnabled(false);

        // Runs on the UI thread. It starts each firework with a sound, 200 ms apart, and
        // SystemClock.sleep blocks that thread for about 600 ms in total.
        resourcesManager.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                fireworks_1.setParticlesSpawnEnabled(true);
                utilidades.SonidoFirework();
                SystemClock.sleep(200);
                fireworks_2.setParticlesSpawnEnabled(true);
                utilidades.SonidoFirework();
                SystemClock.sleep(200);
                fireworks_3.setParticlesSpawnEnabled(true);
                utilidades.SonidoFirework();
                SystemClock.sleep(200);
            }
        });

        // Static, so it is reset for each new screen before the timer ticks.
        cont = 0;


        // Each tick advances at most one item, because the else-if chain counts stars first, then
        // doubloons, then chests. For example, with 2 stars, 3 doubloons and 1 chest, ticks 1–2
        // count stars, 3–5 doubloons and 6 the chest. Tick 6 also completes the tally (cont 0→1),
        // and tick 17 is the first where cont > 10, so the timer stops about 6 s in. With nothing
        // collected, the first tick completes at once.
        ITimerCallback timerCallback = new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                if (nestrellas<utilidades.level_info.nestrellas)
                {
                    utilidades.SonidoEstrella();
                    nestrellas++;
                    estrellas.setText(nestrellas+" / "+utilidades.level_info.total_estrellas);
                    // Rewards go straight into the global per-difficulty arrays. They are written
                    // to preferences when the tally completes.
                    utilidades.doblones[utilidades.nivel_dificultad]+=utilidades.DOBLONES_ESTRELLA[utilidades.nivel_dificultad];
                    utilidades.score[utilidades.nivel_dificultad]+=utilidades.SCORE_ESTRELLA[utilidades.nivel_dificultad];
                }
                else if (ndoblones < utilidades.level_info.ndoblones)
                {
                    utilidades.SonidoDoblon();
                    ndoblones++;

                    doblones.setText(ndoblones + " / " + utilidades.level_info.total_doblones);

                    utilidades.doblones[utilidades.nivel_dificultad]+=utilidades.DOBLONES_DOBLON[utilidades.nivel_dificultad];
                    utilidades.score[utilidades.nivel_dificultad]+=utilidades.SCORE_DOBLON[utilidades.nivel_dificultad];
                }
                else if (ncofres < utilidades.level_info.ncofres)
                {
                    // Chests reuse the doubloon sound but add their own chest rewards.
                    utilidades.SonidoDoblon();
                    ncofres++;

                    cofres.setText(ncofres+" / "+utilidades.level_info.total_cofres);

                    utilidades.doblones[utilidades.nivel_dificultad]+=utilidades.DOBLONES_COFRE[utilidades.nivel_dificultad];
                    utilidades.score[utilidades.nivel_dificultad]+=utilidades.SCORE_COFRE[utilidades.nivel_dificultad];
                }

                // The totals are refreshed every tick, including the idle ticks after completion.
                doblones_total.setText(utilidades.doblones[utilidades.nivel_dificultad]+" ");
                score_total.setText(utilidades.score[utilidades.nivel_dificultad]+" ");

                if (ndoblones == utilidades.level_info.ndoblones && ncofres == utilidades.level_info.ncofres && nestrellas == utilidades.level_info.nestrellas)
                {
                    // The flag makes preferences save only on the first completing tick. Later
                    // ticks reach this branch again but skip the save.
                    if (!recuento_finalizado)
                        utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());
                    recuento_finalizado = true;
                    // Fireworks keep running for 11 ticks after completion. Then they stop
                    // spawning and this timer removes itself, which ends all further ticks.
                    if (cont > 10)
                    {
                        fireworks_1.setParticlesSpawnEnabled(false);
                        fireworks_2.setParticlesSpawnEnabled(false);
                        fireworks_3.setParticlesSpawnEnabled(false);

                        unregisterUpdateHandler(pTimerHandler);
                    }
                    cont++;
                }
            }
        };

        // Repeats every 0.35 s on the scene's update loop, until the callback unregisters it.
        registerUpdateHandler(new TimerHandler(0.35f, true, timerCallback));
    }
}
