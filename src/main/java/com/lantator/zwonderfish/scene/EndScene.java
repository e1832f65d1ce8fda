/*
 * Plays a short ending cutscene: two animated fish glide toward the centre from opposite screen
 * edges while a looping track plays, and a pulsing hearts sprite fades in between them. A chain of
 * nested modifier callbacks shows a series of captions, fades the whole picture out, then zooms in
 * a final caption. When that finishes, the fin_animacion flag is set and a prompt starts to bob.
 * From then on, a touch or the back key moves to the level-completed scene and disposes this one.
 */
package com.lantator.zwonderfish.scene;

import android.opengl.GLES20;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Also acts as its own scene touch listener, so taps anywhere on the screen reach
 * onSceneTouchEvent.
 */
public class EndScene extends BaseScene implements IOnSceneTouchListener {
    private static final String TAG="Z-Wonder Fish: EndScene";
    /**** createScene -void- ****************************************************************************/
    Sprite background;
    /**
     * The sprites and texts are fields, not locals, because the modifier callbacks and
     * disposeScene reach them after createScene has returned.
     */
    AnimatedSprite pez_payaso;
    AnimatedSprite pez_payaso_novia;
    AnimatedSprite corazones;
    Text texto;
    Text texto2;

    @Override
    public void createScene(String pDirectory,int num_men){
        try{
            // A new looping Music object is made each time the scene is built. If the asset fails
            // to load, the error is only printed and musica stays unset.
            musica = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_intro.ogg");
            musica.setLooping(true);
            musica.play();
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextureManager texturemanager = resourcesManager.activity.getTextureManager();
        // Touches arrive from the start, but onSceneTouchEvent ignores them until fin_animacion is
        // set.
        setOnSceneTouchListener(this);
        GameInfo.Texture texture;

        // Each sprite's texture and frame count are looked up by category and name in game_info. A
        // sprite is made and attached only when the lookup returns a texture.
        texture =  utilidades.game_info.Get("menus", "background_end", texturemanager);
        if (texture!=null) {
            // Each preDraw override turns on GL dithering before drawing, which smooths colour
            // banding in the images.
            background = new Sprite(0,0, texture.region, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            attachChild(background);
        }

        // The hero's texture name is chosen from the personaje array, indexed by the current
        // difficulty level.
        texture =  utilidades.game_info.Get("personajes", "pez_payaso_"+utilidades.personaje[utilidades.nivel_dificultad], texturemanager);
        if (texture != null) {
            pez_payaso = new AnimatedSprite(0,0, texture.region, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            attachChild(pez_payaso);
        }
        // Only the first frames-3 frames of the hero are played, each for 41 ms. For example, with
        // 10 frames, 7 durations are built and frames 0 to 6 loop.
        long[] duraciones = new long[texture.frames-3];
        long duracion=41;
        for (int i = 0; i < duraciones.length; i++) {
            duraciones[i] = duracion;
        }
        // The durations array length must equal lastFrame minus firstFrame plus one, which here is
        // (frames-4)-0+1 = frames-3.
        pez_payaso.animate(duraciones,0,texture.frames-4,true);


        texture =  utilidades.game_info.Get("personajes", "pez_payaso_novia", texturemanager);
        if (texture != null) {
            pez_payaso_novia = new AnimatedSprite(0,0, texture.region, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            attachChild(pez_payaso_novia);
        }
        // The companion fish loops all of its frames, each for 41 ms.
        duraciones = new long[texture.frames];
        duracion=41;
        for (int i = 0; i < duraciones.length; i++) {
            duraciones[i]=duracion;
        }
        pez_payaso_novia.animate(duraciones,0,texture.frames-1,true);

        texture =  utilidades.game_info.Get("obstaculos", "corazones_00001", texturemanager);
        if (texture != null) {
            corazones = new AnimatedSprite(0,0, texture.region, vbom) {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            attachChild(corazones);
        }
        // The hearts loop all of their frames at a slower 71 ms per frame.
        duraciones = new long[texture.frames];
        duracion=71;
        for (int i = 0; i < duraciones.length; i++) {
            duraciones[i]=duracion;
        }
        corazones.animate(duraciones,0,texture.frames-1,true);

        // The 50-character placeholder sets the Text's capacity, so later setText calls can show
        // captions up to that length. It is cleared at once, so nothing shows before the first
        // caption.
        texto = new Text(utilidades.game_info.width*0.5f, utilidades.game_info.height*0.5f, resourcesManager.font_game_3,"01234567890123456789012345678901234567890123456789",new TextOptions(HorizontalAlign.CENTER), vbom);
        texto.setText("");
        attachChild(texto);

        texto2 = new Text(utilidades.game_info.width*0.5f,  utilidades.game_info.height*0.5f, resourcesManager.font_naranja_2,"01234567890123456789012345678901234567890123456789",new TextOptions(HorizontalAlign.CENTER), vbom);
        // The final prompt text is set here, but it stays invisible (alpha 0) until the end of the
        // animation chain fades it in.
        texto2.setText(activity.getResources().getText(R.string.texto_end_4).toString());
        attachChild(texto2);

        // Every sprite is drawn at double size.
        pez_payaso.setScale(2.0f, 2.0f);
        pez_payaso_novia.setScale(2.0f, 2.0f);
        corazones.setScale(2.0f,2.0f);

        background.setPosition(utilidades.game_info.width*0.5f,utilidades.game_info.height*0.5f);
        // The two fish start just off opposite edges, at 10% of the width to the left and right of
        // the screen. They meet near the centre, at 42% and 58% of the width.
        pez_payaso.setPosition(-utilidades.game_info.width*0.1f,utilidades.game_info.height*0.4f);
        pez_payaso_novia.setPosition(utilidades.game_info.width*1.1f,utilidades.game_info.height*0.4f);
        corazones.setPosition(utilidades.game_info.width*0.5f,utilidades.game_info.height*0.55f);

        texto.setPosition(utilidades.game_info.width*0.5f,utilidades.game_info.height*0.15f);
        // Both texts share the bottom caption spot. texto is moved to the centre later for the
        // final caption.
        texto2.setPosition(utilidades.game_info.width*0.5f,utilidades.game_info.height*0.15f);

        // Standard alpha blending is set on every entity, so the fade modifiers change how
        // see-through they look.
        background.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        pez_payaso.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        pez_payaso_novia.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        corazones.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        texto.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        texto2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The hearts and both texts start fully see-through and are revealed by fade-ins later in
        // the sequence.
        corazones.setAlpha(0.0f);
        texto.setAlpha(0.0f);
        texto2.setAlpha(0.0f);

        // This modifier drives the whole timeline. It waits 1 s, then eases the hero in over 4 s.
        // Its start callback, at time 0, begins the caption chain, and its end callback, at 5 s,
        // fades in the hearts.
        pez_payaso.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.0f), new MoveXModifier(4.0f, -utilidades.game_info.width*0.1f, utilidades.game_info.width*0.42f, EaseSineIn.getInstance())) {
            @Override
            protected void onModifierStarted(IEntity pItem) {
                super.onModifierStarted(pItem);
                // Caption 1 waits 2 s, fades in over 1 s, stays 2 s, then fades out over 1 s. That
                // is 6 s in total, so it ends at 6 s.
                texto.setText(activity.getResources().getText(R.string.texto_end_1).toString());
                texto.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2),new FadeInModifier(1), new DelayModifier(2), new FadeOutModifier(1)) {
                    @Override
                    protected void onModifierStarted(IEntity pItem) {
                        super.onModifierStarted(pItem);
                    }

                    @Override
                    protected void onModifierFinished(IEntity pItem) {
                        super.onModifierFinished(pItem);
                        // Caption 2 is swapped in only after caption 1 has fully faded out. It
                        // fades in over 1 s and is then held for 6 s, ending at 13 s.
                        texto.setText(activity.getResources().getText(R.string.texto_end_2).toString());
                        texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(1), new DelayModifier(2), new DelayModifier(4)) {
                            @Override
                            protected void onModifierStarted(IEntity pItem) {
                                super.onModifierStarted(pItem);
                            }

                            @Override
                            protected void onModifierFinished(IEntity pItem) {
                                super.onModifierFinished(pItem);
                                // At 13 s, every entity except texto2 fades out over 1 s. The
                                // chain goes on from texto's fade-out, which ends at 14 s.
                                background.registerEntityModifier(new FadeOutModifier(1));
                                pez_payaso.registerEntityModifier(new FadeOutModifier(1));
                                pez_payaso_novia.registerEntityModifier(new FadeOutModifier(1));
                                corazones.registerEntityModifier(new FadeOutModifier(1));
                                texto.registerEntityModifier(new FadeOutModifier(1) {
                                    @Override
                                    protected void onModifierStarted(IEntity pItem) {
                                        super.onModifierStarted(pItem);
                                    }

                                    @Override
                                    protected void onModifierFinished(IEntity pItem) {
                                        super.onModifierFinished(pItem);
                                        // The final caption is moved to the screen centre before
                                        // it is revealed.
                                        texto.setText(activity.getResources().getText(R.string.texto_end_3).toString());
                                        texto.setPosition(utilidades.game_info.width*0.5f,utilidades.game_info.height*0.5f);
                                        // In a parallel modifier, the text fades in over 1 s and
                                        // grows from scale 0 to 2.3 over 2 s. It finishes only
                                        // when its longest child, the 4 s delay, is done, at 18 s.
                                        texto.registerEntityModifier(new ParallelEntityModifier(new FadeInModifier(1), new ScaleModifier(2.0f, 0.0f, 2.3f, EaseSineOut.getInstance()),new DelayModifier(4)) {
                                            @Override
                                            protected void onModifierStarted(IEntity pItem) {
                                                super.onModifierStarted(pItem);
                                            }

                                            @Override
                                            protected void onModifierFinished(IEntity pItem) {
                                                super.onModifierFinished(pItem);
                                                // From this point on, a touch or the back key may
                                                // leave the scene.
                                                fin_animacion=true;
                                                // The prompt waits 1 s and fades in, then loops
                                                // forever: up by 3% of the screen width over 0.2 s,
                                                // and back down over 0.2 s. The bob is measured from
                                                // texto2's Y position at the time this line runs.
                                                texto2.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1),new FadeInModifier(1), new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.2f,texto2.getY(),texto2.getY()+utilidades.game_info.width*0.03f,EaseSineOut.getInstance()), new MoveYModifier(0.2f,texto2.getY()+utilidades.game_info.width*0.03f,texto2.getY(),EaseSineIn.getInstance()))))) ;
                                            }
                                        });

                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                // The hearts fade in once the hero has arrived, at 5 s.
                corazones.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(1)));
            }
        });
        // The companion fish uses the same 1 s delay and 4 s ease as the hero, so the two arrive
        // at the same moment. The trailing 4 s delay has no callback work attached.
        pez_payaso_novia.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1),new MoveXModifier(4.0f, utilidades.game_info.width*1.1f, utilidades.game_info.width*0.58f, EaseSineIn.getInstance()),new DelayModifier(4)) {
            @Override
            protected void onModifierStarted(IEntity pItem) {
                super.onModifierStarted(pItem);
            }

            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
            }
        });

    }
    /**** onBackKeyPressed -void- ***********************************************************************/
    @Override
    public void onBackKeyPressed(){
        // The back key does nothing until the animation chain has finished.
        if(fin_animacion){
            SceneManager.getInstance().setLevelCompletedScene();
            disposeScene();
        }
    }
    /**** getSceneType -SceneType- **********************************************************************/
    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_END;
    }
    /**** disposeScene -void- ***************************************************************************/
    private Music musica;
    /**
     * This flag is set only by the last callback in the modifier chain. Input handlers read it to
     * decide whether leaving the scene is allowed.
     */
    boolean fin_animacion=false;

    @Override
    public void disposeScene(){
        // Each entity is checked for null because one whose texture lookup failed was never
        // created.
        if(background !=null)background.detachSelf();
        if(pez_payaso !=null)pez_payaso.detachSelf();
        if(pez_payaso_novia !=null)pez_payaso_novia.detachSelf();
        if(corazones !=null)corazones.detachSelf();
        if(texto !=null)texto.detachSelf();

        // Stopping the music here keeps the looping track from playing on in the next scene;
        // releasing it frees its player, as a new one is made each time the scene is shown.
        musica.stop();
        musica.release();

        detachSelf();
        // The scene detaches itself from its parent and then frees its own resources.
        dispose();
    }


    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Only a press (action down) after the animation has finished plays the button sound and
        // switches scenes.
        if(fin_animacion){
            if (pSceneTouchEvent.isActionDown()) {
                utilidades.SonidoBoton();
                SceneManager.getInstance().setLevelCompletedScene();
                disposeScene();
            }
        }
        // The event is always reported as unhandled, even when it caused a scene change.
        return false;
    }
}
