/*
 * Builds and runs the credits screen: a background, an OK button that returns to the menu, a
 * container of credit lines, and five particle fireworks. The credit lines are stacked downward at
 * negative y inside one container, and a looping 40-second modifier raises that container's y so
 * the lines scroll past. The fireworks are created with spawning off. One timer switches them on
 * one by one after a delay, and a repeating timer moves their emitters to new random points. The
 * container and the firework arrays are static, so the back key, the OK button and disposeScene
 * act on whatever the most recent createScene stored there.
 */
package com.lantator.zwonderfish.scene;


import com.belsavo.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;
import com.lantator.zwonderfish.Fireworks;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;

public class CreditsScene extends BaseScene {
    private static final String TAG = "Z-Wonder Fish: CreditsScene";

    /**
     * Starts false and becomes true once the scroll modifier finishes its first full pass; the
     * loop keeps it true after that.
     */
    boolean reto_completado = false;
    /**
     * Sizes both static arrays and bounds every loop over them, so all code in this class that
     * touches fireworks or emitters depends on this count.
     */
    private static final int MAX_FIREWORKS = 5;
    /**
     * Static, so each createScene overwrites the entries, and the repeating reposition timer moves
     * the emitters of the latest scene. Entry i is the emitter passed to fireworks[i], so moving
     * it moves that firework's spawn point.
     */
    public static PointParticleEmitter particleEmitter[] = new PointParticleEmitter[MAX_FIREWORKS];
    /**
     * Filled by createScene with spawning off. disposeScene reads every entry, so it needs
     * createScene to have run first, or it would hit null entries.
     */
    public static Fireworks fireworks[] = new Fireworks[MAX_FIREWORKS];

    /**
     * Builds the whole scene in one pass and registers its timers; neither parameter is read here.
     */
    @Override
    public void createScene(String url, int level) {
        // fondo
        TextureManager gtm = resourcesManager.activity.getTextureManager();
        GameInfo.Texture texture_atlas;

        // Each atlas lookup can return null. The background and the OK button are skipped in that
        // case, so the scene still builds without them.
        texture_atlas = utilidades.game_info.Get("menus", "background_menu_credits", gtm);
        if( null != texture_atlas ) {
            PixelPerfectTiledTextureRegion textureRegion = texture_atlas.region;
            // The override only adds dithering on top of the normal pre-draw setup, to soften
            // colour banding when the background is drawn.
            Sprite background = new Sprite(0, 0, textureRegion, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            // Centers the background on the screen, using half the game width and height.
            background.setPosition(GameInfo.width / 2.0f, GameInfo.height / 2.0f);
            attachChild(background);
        }

            // boton ok
        texture_atlas = utilidades.game_info.Get("shop", "ok", gtm);
            // The button sits at 90% of the width and 24% of the height, over the scrolling text,
            // and is attached after the background so it draws on top.
            if( null != texture_atlas ) {
                PixelPerfectTiledTextureRegion textureRegion = texture_atlas.region;
                Sprite ok = new Sprite( 0, 0, textureRegion, vbom){
                    @Override
                    protected void preDraw(GLState pGLState, Camera pCamera) {
                        super.preDraw(pGLState, pCamera);
                        pGLState.enableDither();
                    }

                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        // cambio de escena y sonido
                        if ( pSceneTouchEvent.isActionUp() ) {
                            utilidades.SonidoBoton();
                            // Acts only on the finger lifting, so one tap switches scenes once
                            // rather than on both down and up. Always returning true consumes the
                            // event.
                            SceneManager.getInstance().setMenuScene();
                            disposeScene();
                        }
                        return true;
                    }
                };
                // Without this registration onAreaTouched is never called, even though the sprite
                // is drawn.
                registerTouchArea(ok);
                ok.setPosition(GameInfo.width*0.9f, GameInfo.height*0.24f);
                attachChild(ok);
            }

        // Stored in a static field shared with other code, so a new createScene replaces the
        // container that earlier scenes used.
        utilidades.creditos = new Entity();
        // Grey tint and half alpha on the parent; whether children inherit it depends on the
        // engine's colour handling.
        utilidades.creditos.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        attachChild(utilidades.creditos);
        // While ignoreUpdate is true the container skips its managed update, so the scroll
        // modifier registered below does not advance. Nothing in this class sets the flag back to
        // false.
        utilidades.creditos.setIgnoreUpdate(true);

        // textos
        float x = 0;
        float y = -50.0f;
        // One line step is 10% of screen height. With a height of 480 the step is 48: the fish
        // goes at -50 - 48 = -98, the studio line at -98 - 72 = -170, the development heading at
        // -170 - 72 = -242, and each name then sits 48 lower.
        float salto_linea = GameInfo.height*0.1f;
        // This region is used without a null check, unlike the background and button lookups.
        texture_atlas = utilidades.game_info.Get("personajes", "pez_payaso_0", gtm);

        // Pez principal
        Sprite sprite = new Sprite(GameInfo.width*0.5f, y-1.0f*salto_linea, texture_atlas.region, vbom);
        // Each entry reads its own y back so the next entry is placed relative to it. Inserting or
        // removing a line shifts every later one.
        utilidades.creditos.attachChild(sprite);
        x = sprite.getX();
        y = sprite.getY();

        // oneclickgames
        Text texto = new Text(GameInfo.width*0.5f, y-1.5f*salto_linea, resourcesManager.font_naranja_2, activity.getResources().getString(R.string.texto_credits_oneclickgames), vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        // Datos del juego y autores
        texto.setScale(1.1f);

        // Section headings use a 1.5-step gap and the orange credits font; names within a section
        // use a 1-step gap and the HUD font.
        texto = new Text(GameInfo.width*0.5f, y-1.5f*salto_linea, resourcesManager.font_credits_naranja, activity.getResources().getString(R.string.texto_credits_desarrollo), vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Desarrollador 1", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Desarrollador 2", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Desarrollador 3", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();




        texto = new Text(GameInfo.width*0.5f, y-1.5f*salto_linea, resourcesManager.font_credits_naranja, activity.getResources().getString(R.string.texto_credits_musica), vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Compositor 1", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Compositor 2", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        // Only half a step below the previous name, so the attribution line hugs the composer
        // names. The 0.7 scale applied after attaching does not change its position.
        texto = new Text(GameInfo.width*0.5f, y-0.5f*salto_linea, resourcesManager.font_hud, "CC ATTRIBUTION http://ccmixter.org/files/musico_ejemplo/40097", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();
        texto.setScale(0.7f);

        // Starts the tester section, again 1.5 steps below the attribution line.
        texto = new Text(GameInfo.width*0.5f, y-1.5f*salto_linea, resourcesManager.font_credits_naranja, activity.getResources().getString(R.string.texto_credits_betatesters), vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        // Thirty-one tester lines follow, each one step below the previous. Together they set how
        // far the list extends below the screen.
        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 1", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 2", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 3", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 4", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 5", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 6", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 7", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 8", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 9", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 10", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 11", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 12", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 13", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 14", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 15", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 16", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 17", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 18", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 19", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 20", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 21", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 22", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 23", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 24", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 25", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 26", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 27", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 28", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 29", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 30", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "Probador 31", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();

        // Sound attribution heading, followed by five smaller lines at 0.7 scale, one step apart.
        texto = new Text(GameInfo.width*0.5f, y-1.5f*salto_linea, resourcesManager.font_credits_naranja, activity.getResources().getString(R.string.texto_credits_cc_attribution), vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();
        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "http://www.freesound.org/people/usuario_sonido_1/sounds/174629/ CC", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();
        texto.setScale(0.7f);
        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "http://www.freesound.org/people/usuario_sonido_1/sounds/174629/ CC", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();
        texto.setScale(0.7f);
        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "http://www.freesound.org/people/usuario_sonido_2/sounds/209578/ PUBLIC DOMAIN", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();
        texto.setScale(0.7f);
        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "http://www.freesound.org/people/usuario_sonido_3/sounds/131292/ CC 0", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();
        texto.setScale(0.7f);
        texto = new Text(GameInfo.width*0.5f, y-1.0f*salto_linea, resourcesManager.font_hud, "http://soundbible.com/706-Swoosh-3.html CC ATTRIBUTION", vbom);
        utilidades.creditos.attachChild(texto);
        x = texto.getX();
        y = texto.getY();
        texto.setScale(0.7f);

        // Moves the container's y from its current value up by four screen widths over 40 seconds.
        // With a width of 800 that is 3200 units, or 80 units per second. Lines further down than
        // that distance never reach the screen.
        MoveYModifier creditos_modifier = new MoveYModifier( 40, utilidades.creditos.getY(), utilidades.creditos.getY()+4*GameInfo.width){
            @Override
            protected void onModifierStarted(IEntity pItem) {
                super.onModifierStarted(pItem);
            }

            @Override
            protected void onModifierFinished(final IEntity pItem) {
                super.onModifierFinished(pItem);
                // Set in the finish callback, so the flag turns true only after a whole 40-second
                // pass.
                if(!reto_completado)
                    reto_completado = true;
            }
        };
        // LoopEntityModifier with no count repeats the scroll without end, jumping back to the
        // start y each time.
        utilidades.creditos.registerEntityModifier(new LoopEntityModifier(creditos_modifier));

        // One generator serves both the initial placement and the repeating reposition timer,
        // which captures it.
        Random random = new Random();

        texture_atlas = utilidades.game_info.Get("particles", "particle_point", resourcesManager.activity.getTextureManager());
        for (int i = 0; i < CreditsScene.MAX_FIREWORKS; i++) {
            // The range mixes screen and level sizes: from 0.1 × level width up to 0.8 × screen
            // width plus that. If both widths are 800, x falls in 80..720.
            x = random.nextFloat()*GameInfo.width*0.8f+utilidades.level_info.width*0.1f;
            y = random.nextFloat()*GameInfo.height*0.8f+utilidades.level_info.height*0.1f;
            float r = random.nextFloat();
            float g = random.nextFloat();
            float b = random.nextFloat();
            // Each firework gets its own duration between 8 and 13 seconds, plus a random RGB
            // colour with each channel in 0..1.
            float duration = 8.0f+random.nextFloat()*5.0f;

            // Kept in the static array so the reposition timer can move this emitter later.
            particleEmitter[i] = new PointParticleEmitter(x,y);
            CreditsScene.fireworks[i] = new Fireworks(x, y, duration, CreditsScene.particleEmitter[i], texture_atlas.region, r, g, b,50, GameInfo.width, GameInfo.height, vbom);
            // Spawning stays off until the start timer below, so the scene opens with no
            // particles.
            CreditsScene.fireworks[i].setParticlesSpawnEnabled(false);
            this.attachChild(CreditsScene.fireworks[i]);
        }
        // esperamos 4 segundos y arrancamos todas las pirotecnias
        registerUpdateHandler(new TimerHandler( 4.0f, false, new ITimerCallback() {
            // Runs once, 4 seconds after registration, since this handler does not auto-reset.
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // Inicio de las pirotecnias
                for (int i=0; i<MAX_FIREWORKS; i++){
                    // One timer a firework, 500 ms apart, so they start half a second apart
                    // instead of all at once, without holding up any thread.
                    final int n = i;
                    // The delay is 0.5 × i seconds, measured from the 4-second mark, so fireworks
                    // start at 4.0, 4.5, 5.0, 5.5 and 6.0 seconds. For i = 0 the delay is zero, so
                    // the first one starts on the next update. The copy n is needed because the
                    // anonymous callback can only capture effectively final locals.
                    registerUpdateHandler(new TimerHandler(0.5f * i, new ITimerCallback() {
                        public void onTimePassed(final TimerHandler pTimerHandler) {
                            // Removing the handler here stops a finished one-shot timer from
                            // staying in the scene's update list.
                            unregisterUpdateHandler(pTimerHandler);
                            fireworks[n].setParticlesSpawnEnabled(true);
                        }
                    }));
                }
            }
        }));

        // a partir de 8 segundos y cada 8 segundos, movemos los emisores de posicion
        registerUpdateHandler(new TimerHandler( 8.0f, true, new ITimerCallback() {
            // Auto-reset is true, so this runs every 8 seconds, the first time 8 seconds after the
            // scene is built.
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                for (int i=0; i<MAX_FIREWORKS; i++){
                    float x = random.nextFloat()*GameInfo.width*0.8f+utilidades.level_info.width*0.1f;
                    float y = random.nextFloat()*GameInfo.height*0.8f+utilidades.level_info.height*0.1f;
                    // Moving the shared emitter's center changes where new particles of that
                    // firework appear. Particles already spawned keep their positions.
                    particleEmitter[i].setCenter(x, y);
                }
            }
        }));
    }

    /**
     * Same steps as the OK button: button sound, switch to the menu, then stop this scene's
     * updates and fireworks.
     */
    @Override
    public void onBackKeyPressed() {
        utilidades.SonidoBoton();
        SceneManager.getInstance().setMenuScene();
        disposeScene();
    }

    /**
     * Lets SceneManager identify this scene as the credits menu scene.
     */
    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_MENU_CREDITS;
    }

    /**
     * Stops the credit scroll and new firework particles. The entities and the timer handlers stay
     * registered on this scene.
     */
    @Override
    public void disposeScene() {
        utilidades.creditos.setIgnoreUpdate(true);
        // Apagamos las pirotecnias
        for (int i=0; i< MAX_FIREWORKS; i++) {
            // Needs every entry filled by createScene; a null entry would throw here.
            CreditsScene.fireworks[i].setParticlesSpawnEnabled(false);
        }
    }
}
