/*
 * Builds and runs the shop screen, where the player spends the doblones balance of the current
 * difficulty (utilidades.nivel_dificultad) on an extra life, on unlocking a level, or on a star
 * score bonus. createScene lays out shelves, animated item sprites, price labels and a hidden
 * confirmation popup. Tapping an item stores its code in item_selected and calls SacaPopUp. The OK
 * button then applies the purchase, raises that item's price, saves the values, refreshes the
 * labels and calls EscondePopUp. The pop_up_visible flag keeps item taps, OK and the back key in
 * step with whether the popup is showing, and every balance, price and progress value lives in
 * static arrays of utilidades indexed by difficulty.
 */
package com.lantator.zwonderfish.scene;

import com.google.android.gms.analytics.HitBuilders;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.util.Formatter;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * resourcesManager, vbom and activity are not declared here; they come from BaseScene and are used
 * for fonts, the background region, sprite buffers and string resources.
 */
public class ShopScene extends BaseScene {

    private static final String TAG = "Z-Wonder Fish: ShopScene";

    /**
     * Item codes shared by item_selected, the tipo argument of SacaPopUp and the switch in the OK
     * handler. The colores item has no code because it opens another scene instead of a popup.
     */
    private static final int SHOP_EXTRA_LIVE = 1;
    private static final int SHOP_UNBLOCK_LEVEL = 2;
    private static final int SHOP_STARS = 3;

    Sprite background;
    AnimatedSprite desbloqueo_nivel;
    Sprite estante_0001;
    Sprite estante_0002;
    Sprite estante_0003;
    Sprite estante_0004;
    AnimatedSprite colores;
    AnimatedSprite estrella;
    AnimatedSprite vida_extra;
    Sprite live_prize_doblon;
    Sprite level_prize_doblon;
    Sprite star_prize_doblon;
    Text live_prize_text;
    Text level_prize_text;
    Text star_prize_text;
    AnimatedSprite doblon_score;
    Sprite back;
    /**
     * The popup parts, from background_popup through cancel, start hidden; SacaPopUp shows the
     * ones for one item and EscondePopUp hides all of them.
     */
    Sprite background_popup;
    AnimatedSprite vida_extra_popup;
    AnimatedSprite desbloqueo_nivel_popup;
    AnimatedSprite estrellas_popup;
    AnimatedSprite doblon_score_popup;
    Sprite ok;
    Sprite cancel;
    Text popup_text;
    Text prize_popup_text;

    /**
     * Set by an item's touch handler just before SacaPopUp and read by the OK handler to pick the
     * purchase. It starts at 0, which matches no case, so OK does nothing until an item has been
     * chosen.
     */
    int item_selected;

    /**
     * True from SacaPopUp until EscondePopUp. Item taps and OK check it, because hidden sprites
     * still get touches; the back key checks it to close the popup instead of leaving the scene.
     */
    boolean pop_up_visible = false;

    /**
     * Scratch values reused for each animated sprite in createScene: one frame duration per frame
     * in cadencia, fps frames per second and ms milliseconds per frame.
     */
    long[] cadencia;
    int fps;
    long ms;

    @Override
    public void createScene(String levelpackfullpath, int place) {
        // The background is attached first so that everything createScene attaches afterwards is
        // drawn over it. Both createScene arguments are ignored.
        createBackground();
        createScene();
    }

    @Override
    public void onBackKeyPressed()
    {
        // The button sound plays on every back press, whether it closes the popup or leaves the
        // shop.
        utilidades.SonidoBoton();
        // While a popup is open, back only closes it, and the player stays in the shop.
        if(pop_up_visible)
        {
            EscondePopUp();
        }
        else {
            SceneManager.getInstance().setLevelSelectorScene();
        }
    }

    @Override
    public SceneManager.SceneType getSceneType()
    {
        return SceneManager.SceneType.SCENE_SHOP;
    }

    @Override
    public void disposeScene()
    {

    }

    private void createBackground()
    {
        background = new Sprite(0, 0, resourcesManager.menu_options_background_region, vbom){
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                // Turns on GL dithering each time this sprite is about to draw. Every sprite in
                // this scene carries the same override.
                pGLState.enableDither();
            }
        };
        // Sprites are positioned by their centre unless the anchor is changed, so half the screen
        // width and height centres the background.
        background.setPosition(utilidades.game_info.width / 2.0f, utilidades.game_info.height / 2.0f);
        attachChild(background);
    }

    private void createScene()
    {
        GameInfo.Texture texture;

        // The texture manager is passed to game_info.Get, which returns a GameInfo.Texture whose
        // region and frame count are used below.
        TextureManager tm = resourcesManager.activity.getTextureManager();

        // A single shelf region is shared by four shelf sprites, which differ only in the
        // positions set near the end of this method.
        texture = utilidades.game_info.Get("shop", "estante", tm);
        estante_0001 = new Sprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        estante_0002 = new Sprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        estante_0003 = new Sprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        estante_0004 = new Sprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        texture = utilidades.game_info.Get("premios", "vida_extra", tm);
        vida_extra = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            // Acts on touch release only, so a press followed by a release opens one popup rather
            // than two.
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    // A tap while a popup is already open still plays the sound but does not
                    // replace the popup or change item_selected.
                    if(pop_up_visible == false) {
                        item_selected = SHOP_EXTRA_LIVE;
                        SacaPopUp(SHOP_EXTRA_LIVE);
                    }
                }
                // Returning true marks the touch as handled for every action, including the down
                // and move events that are ignored here.
                return true;
            }
        };
        registerTouchArea(vida_extra);
        // One duration per frame: with fps 15, ms is 1000 / 15 = 66 by integer division, so an
        // 8-frame texture would give eight entries of 66 ms and loop about every 528 ms.
        cadencia = new long[texture.frames];
        fps = 15;
        ms = 1000 / fps;
        for (int i = 0; i < cadencia.length; i++) cadencia[i] = ms;
        // Plays from frame 0 to the last frame and repeats forever, because the final argument is
        // true.
        vida_extra.animate(cadencia, 0, texture.frames - 1, true);
        vida_extra.setScale(1.5f);

        texture = utilidades.game_info.Get("premios", "desbloqueo_nivel", tm);
        desbloqueo_nivel = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    // The unlock item only opens a popup while last_level_completed for this
                    // difficulty is below 19. At 19 or more, the tap plays the sound and nothing
                    // else happens.
                    if (utilidades.last_level_completed[utilidades.nivel_dificultad] < 19) {
                        if(pop_up_visible == false) {
                            item_selected = SHOP_UNBLOCK_LEVEL;
                            SacaPopUp(SHOP_UNBLOCK_LEVEL);
                        }
                    }
                }
                return true;
            }
        };
        registerTouchArea(desbloqueo_nivel);
        cadencia = new long[texture.frames];
        fps = 15;
        ms = 1000 / fps;
        for (int i = 0; i < cadencia.length; i++) cadencia[i] = ms;
        desbloqueo_nivel.animate(cadencia, 0, texture.frames - 1, true);
        desbloqueo_nivel.setScale(1.5f);

        texture = utilidades.game_info.Get("premios", "colores", tm);
        colores = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    // This opens another shop scene directly. Unlike the other items, it opens no
                    // popup and involves no price; like them, it waits while a popup is open.
                    if(pop_up_visible == false)
                        SceneManager.getInstance().setShopPlayerScene();
                }
                return true;
            }
        };
        registerTouchArea(colores);
        cadencia = new long[texture.frames];
        fps = 15;
        ms = 1000 / fps;
        for (int i = 0; i < cadencia.length; i++) cadencia[i] = ms;
        colores.animate(cadencia, 0, texture.frames - 1, true);
        colores.setScale(1.5f);

        texture = utilidades.game_info.Get("premios", "estrella", tm);
        estrella = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    if(pop_up_visible == false) {
                        item_selected = SHOP_STARS;
                        SacaPopUp(SHOP_STARS);
                    }
                }
                return true;
            }
        };
        registerTouchArea(estrella);
        cadencia = new long[texture.frames];
        fps = 15;
        ms = 1000 / fps;
        for (int i = 0; i < cadencia.length; i++) cadencia[i] = ms;
        estrella.animate(cadencia, 0, texture.frames - 1, true);
        estrella.setScale(1.5f);

        // One doblon region serves the three small coin icons beside the item prices, each scaled
        // to 0.3.
        texture = utilidades.game_info.Get("shop", "doblon", tm);

        live_prize_doblon = new Sprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        live_prize_doblon.setScale(0.3f);
        star_prize_doblon = new Sprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        star_prize_doblon.setScale(0.3f);
        level_prize_doblon = new Sprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        level_prize_doblon.setScale(0.3f);

        texture = utilidades.game_info.Get("shop", "doblon", tm);

        // The coin beside the balance at the bottom of the screen is not registered as a touch
        // area, so it is display only.
        doblon_score = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

        };
        texture = utilidades.game_info.Get("shop", "ok", tm);
        // The back button is drawn with the "ok" region. On release it goes to the level selector
        // scene.
        back = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    SceneManager.getInstance().setLevelSelectorScene();
                }
                return true;
            }
        };
        registerTouchArea(back);

        texture = utilidades.game_info.Get("shop", "background", tm);

        // The popup backdrop is centred on screen later and stays hidden until SacaPopUp shows it.
        background_popup = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

        };
        background_popup.setVisible(false);

        texture = utilidades.game_info.Get("shop", "ok", tm);
        ok = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // the hidden button still receives touches, so only act while the popup is shown
                if (pSceneTouchEvent.isActionUp() && pop_up_visible) {
                     switch(item_selected){
                         case SHOP_EXTRA_LIVE:
                            // The balance is checked again against the current price rather than
                            // trusting that OK was shown. A balance equal to the price is enough:
                            // 120 − 120 = 0 passes and leaves 0.
                            if(utilidades.doblones[utilidades.nivel_dificultad] - utilidades.live_prize[utilidades.nivel_dificultad] >= 0) {
                                // The doblon sound and every change below happen only on a
                                // successful check. When the check fails, nothing happens and the
                                // popup stays open.
                                utilidades.SonidoDoblon();

                                // A Google Analytics screen-view hit named after the purchase is
                                // sent only when a tracker exists.
                                if (utilidades.tracker != null) {
                                    utilidades.tracker.setScreenName("Comprado vida extra");
                                    utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
                                }

                                // The balance is charged the old price before the price is raised.
                                // With a price of 100 and an increment of 50, the player pays 100
                                // and the next extra life costs 150.
                                utilidades.lives[utilidades.nivel_dificultad]++;
                                utilidades.doblones[utilidades.nivel_dificultad] -= utilidades.live_prize[utilidades.nivel_dificultad];
                                utilidades.live_prize[utilidades.nivel_dificultad] += utilidades.LIVE_PRIZE_INCREMENT[utilidades.nivel_dificultad];

                                // The updated arrays are handed to ActualizaPreferenciasDeValores
                                // with the application context before the labels are refreshed.
                                utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());

                                // Both the shop balance label and the balance label on the other
                                // shop screen are static in utilidades, so both are refreshed
                                // here.
                                utilidades.shop_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
                                utilidades.shopplayer_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
                                live_prize_text.setText("" + (new Formatter()).format("%d", utilidades.live_prize[utilidades.nivel_dificultad]));
                                utilidades.shopplayer_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));

                                // The popup closes only after a completed purchase.
                                EscondePopUp();
                            }
                            break;
                        case SHOP_UNBLOCK_LEVEL:
                            if(utilidades.doblones[utilidades.nivel_dificultad] - utilidades.level_prize[utilidades.nivel_dificultad] >= 0) {
                                utilidades.SonidoDoblon();
                                if(utilidades.tracker != null) {
                                    utilidades.tracker.setScreenName("Comprado unblock level");
                                    utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
                                }

                                // Both last_level_completed and level_anillo advance by exactly
                                // one per purchase.
                                utilidades.last_level_completed[utilidades.nivel_dificultad]++;
                                utilidades.level_anillo[utilidades.nivel_dificultad]++;
                                utilidades.doblones[utilidades.nivel_dificultad] -= utilidades.level_prize[utilidades.nivel_dificultad];
                                utilidades.level_prize[utilidades.nivel_dificultad] += utilidades.LEVEL_PRIZE_INCREMENT[utilidades.nivel_dificultad];

                                utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());

                                // The level number passed on is one past the new last completed
                                // level. If last_level_completed was 7, it becomes 8, and 9 is
                                // passed to UpdateLevelReleased.
                                SceneManager.getInstance().UpdateLevelReleased((utilidades.last_level_completed[utilidades.nivel_dificultad] + 1));

                                utilidades.shop_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
                                utilidades.shopplayer_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
                                level_prize_text.setText("" + (new Formatter()).format("%d", utilidades.level_prize[utilidades.nivel_dificultad]));
                                utilidades.shopplayer_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));

                                EscondePopUp();
                            }
                            break;
                        case SHOP_STARS:
                            if(utilidades.doblones[utilidades.nivel_dificultad] - utilidades.stars_prize[utilidades.nivel_dificultad] >= 0) {
                                utilidades.SonidoDoblon();
                                if(utilidades.tracker != null) {
                                    utilidades.tracker.setScreenName("Comprado stars");
                                    utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
                                }

                                // The bonus is NSTARS times SCORE_ESTRELLA for this difficulty.
                                // For example, 3 stars at 100 points each add 300 to score.
                                utilidades.score[utilidades.nivel_dificultad] = utilidades.score[utilidades.nivel_dificultad] + (utilidades.NSTARS[utilidades.nivel_dificultad] * utilidades.SCORE_ESTRELLA[utilidades.nivel_dificultad]);
                                utilidades.doblones[utilidades.nivel_dificultad] -= utilidades.stars_prize[utilidades.nivel_dificultad];
                                utilidades.stars_prize[utilidades.nivel_dificultad] += utilidades.STARS_PRIZE_INCREMENT[utilidades.nivel_dificultad];

                                utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());

                                utilidades.shop_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
                                utilidades.shopplayer_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
                                star_prize_text.setText("" + (new Formatter()).format("%d", utilidades.stars_prize[utilidades.nivel_dificultad]));
                                utilidades.shopplayer_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));

                                EscondePopUp();
                            }
                            break;
                     }
                }
                return true;
            }
        };
        // OK is registered while hidden; the pop_up_visible check in its handler keeps it inert
        // until SacaPopUp runs.
        registerTouchArea(ok);
        ok.setVisible(false);
        texture = utilidades.game_info.Get("shop", "cancel", tm);
        cancel = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Cancel has no popup check. When no popup is shown, EscondePopUp just sets the
                // same hidden state again.
                if (pSceneTouchEvent.isActionUp()) {
                    utilidades.SonidoBoton();
                    EscondePopUp();
                }
                return true;
            }
        };
        registerTouchArea(cancel);
        cancel.setVisible(false);

        // The popup holds its own copies of the item images, not registered for touch and scaled
        // to 1.7 instead of 1.5. Only the copy for the chosen item is shown.
        texture = utilidades.game_info.Get("premios", "vida_extra", tm);
        vida_extra_popup = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        vida_extra_popup.setVisible(false);
        cadencia = new long[texture.frames];
        fps = 15;
        ms = 1000 / fps;
        for (int i = 0; i < cadencia.length; i++) cadencia[i] = ms;
        vida_extra_popup.animate(cadencia, 0, texture.frames - 1, true);
        vida_extra_popup.setScale(1.7f);

        texture = utilidades.game_info.Get("premios", "desbloqueo_nivel", tm);
        desbloqueo_nivel_popup = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        desbloqueo_nivel_popup.setVisible(false);
        cadencia = new long[texture.frames];
        fps = 15;
        ms = 1000 / fps;
        for (int i = 0; i < cadencia.length; i++) cadencia[i] = ms;
        desbloqueo_nivel_popup.animate(cadencia, 0, texture.frames - 1, true);
        desbloqueo_nivel_popup.setScale(1.7f);

        texture = utilidades.game_info.Get("premios", "estrella", tm);
        estrellas_popup = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }

        };
        estrellas_popup.setVisible(false);
        cadencia = new long[texture.frames];
        fps = 15;
        ms = 1000 / fps;
        for (int i = 0; i < cadencia.length; i++) cadencia[i] = ms;
        estrellas_popup.animate(cadencia, 0, texture.frames - 1, true);
        estrellas_popup.setScale(1.7f);

        texture = utilidades.game_info.Get("shop", "doblon", tm);
        doblon_score_popup = new AnimatedSprite(0, 0, texture.region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        doblon_score_popup.setVisible(false);
        // This coin sits beside the price text inside the popup.
        doblon_score_popup.setScale(0.6f);

        // In AndEngine, the length of the initial string sets how many characters the Text can
        // hold later. These price labels can take up to 30 characters.
        live_prize_text = new Text(0, 0, resourcesManager.font_hud, "012345678901234567890123456789", vbom);
        live_prize_text.setText("" + (new Formatter()).format("%d", utilidades.live_prize[utilidades.nivel_dificultad]));
        level_prize_text = new Text(0, 0, resourcesManager.font_hud, "012345678901234567890123456789", vbom);
        level_prize_text.setText("" + (new Formatter()).format("%d", utilidades.level_prize[utilidades.nivel_dificultad]));
        star_prize_text = new Text(0, 0, resourcesManager.font_hud, "012345678901234567890123456789", vbom);
        star_prize_text.setText("" + (new Formatter()).format("%d", utilidades.stars_prize[utilidades.nivel_dificultad]));

        // The balance label is stored in utilidades so that code outside this scene can refresh
        // it. Its left anchor makes it grow to the right from its position.
        utilidades.shop_doblones_text = new Text(0, 0, resourcesManager.font_game, "012345678901234567890123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        utilidades.shop_doblones_text.setAnchorCenterX(0);
        utilidades.shop_doblones_text.setText("" + (new Formatter()).format("%d", utilidades.doblones[utilidades.nivel_dificultad]));

        // The popup description gets a 90-character capacity because it holds a full sentence from
        // the string resources, not a number.
        popup_text = new Text(0, 0, resourcesManager.font_hud, "012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        popup_text.setVisible(false);
        popup_text.setAnchorCenterX(0);
        prize_popup_text = new Text(0, 0, resourcesManager.font_game, "012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        prize_popup_text.setVisible(false);
        prize_popup_text.setAnchorCenterX(0);

        // Positions are fractions of the game size. The shelves form a two-by-two grid at 30% and
        // 70% of the width and 75% and 42% of the height.
        estante_0001.setPosition(utilidades.game_info.width * 0.30f, utilidades.game_info.height * 0.75f);
        estante_0002.setPosition(utilidades.game_info.width * 0.30f, utilidades.game_info.height * 0.42f);
        estante_0003.setPosition(utilidades.game_info.width * 0.70f, utilidades.game_info.height * 0.75f);
        estante_0004.setPosition(utilidades.game_info.width * 0.70f, utilidades.game_info.height * 0.42f);
        // Each item sits 5% of the height above its shelf's centre and 0.5% of the width to its
        // left. On an 800 × 480 layout, vida_extra lands at (236, 384).
        vida_extra.setPosition(utilidades.game_info.width * 0.295f, utilidades.game_info.height * 0.80f);
        colores.setPosition(utilidades.game_info.width * 0.695f, utilidades.game_info.height * 0.80f);
        desbloqueo_nivel.setPosition(utilidades.game_info.width * 0.295f, utilidades.game_info.height * 0.47f);
        estrella.setPosition(utilidades.game_info.width * 0.695f, utilidades.game_info.height * 0.47f);
        // A price text is anchored at its right edge and its coin at its left edge, and both get
        // the same point. The number therefore ends where the coin begins.
        live_prize_text.setAnchorCenterX(1.0f);
        level_prize_text.setAnchorCenterX(1.0f);
        star_prize_text.setAnchorCenterX(1.0f);
        live_prize_doblon.setAnchorCenterX(0.0f);
        level_prize_doblon.setAnchorCenterX(0.0f);
        star_prize_doblon.setAnchorCenterX(0.0f);
        live_prize_text.setPosition(utilidades.game_info.width * 0.31f, utilidades.game_info.height * 0.65f);
        // The coin copies the text's position only after the text has been placed, so this order
        // must be kept.
        live_prize_doblon.setPosition(live_prize_text.getX(), live_prize_text.getY());
        level_prize_text.setPosition(utilidades.game_info.width * 0.31f, utilidades.game_info.height * 0.32f);
        level_prize_doblon.setPosition(level_prize_text.getX(), level_prize_text.getY());
        star_prize_text.setPosition(utilidades.game_info.width * 0.695f, utilidades.game_info.height * 0.32f);
        star_prize_doblon.setPosition(star_prize_text.getX(), star_prize_text.getY());
        // The balance row is the coin at 44% of the width, the left-aligned balance from 52%, and
        // the back button at 75%, all at 20% of the height.
        doblon_score.setPosition(utilidades.game_info.width * 0.44f,utilidades.game_info.height * 0.20f);
        utilidades.shop_doblones_text.setPosition(utilidades.game_info.width * 0.52f,utilidades.game_info.height * 0.20f);
        back.setPosition(utilidades.game_info.width * 0.75f,utilidades.game_info.height * 0.20f);
        // The popup layout: backdrop centred, item image and description on one row at 70% of the
        // height, coin and price at 45%, and cancel and OK side by side at 25%.
        background_popup.setPosition(utilidades.game_info.width * 0.5f,utilidades.game_info.height * 0.5f);
        vida_extra_popup.setPosition(utilidades.game_info.width * 0.3f,utilidades.game_info.height * 0.7f);
        desbloqueo_nivel_popup.setPosition(utilidades.game_info.width * 0.3f,utilidades.game_info.height * 0.7f);
        estrellas_popup.setPosition(utilidades.game_info.width * 0.3f,utilidades.game_info.height * 0.7f);
        popup_text.setPosition(utilidades.game_info.width * 0.38f,utilidades.game_info.height * 0.7f);
        doblon_score_popup.setPosition(utilidades.game_info.width * 0.42f,utilidades.game_info.height * 0.45f);
        prize_popup_text.setPosition(utilidades.game_info.width * 0.48f,utilidades.game_info.height * 0.45f);
        ok.setPosition(utilidades.game_info.width * 0.6f,utilidades.game_info.height * 0.25f);
        cancel.setPosition(utilidades.game_info.width * 0.4f,utilidades.game_info.height * 0.25f);

        // Later children draw on top, so the shelves go first and the items after them.
        attachChild(estante_0001);
        attachChild(estante_0002);
        attachChild(estante_0003);
        attachChild(estante_0004);
        attachChild(colores);
        attachChild(estrella);
        attachChild(vida_extra);
        attachChild(desbloqueo_nivel);
        attachChild(live_prize_text);
        attachChild(level_prize_text);
        attachChild(star_prize_text);
        attachChild(live_prize_doblon);
        attachChild(level_prize_doblon);
        attachChild(star_prize_doblon);
        attachChild(doblon_score);
        attachChild(utilidades.shop_doblones_text);
        attachChild(back);
        // The popup parts are attached after all shop content so that, when shown, they cover it;
        // OK and cancel come last to sit above the backdrop.
        attachChild(background_popup);
        attachChild(vida_extra_popup);
        attachChild(desbloqueo_nivel_popup);
        attachChild(estrellas_popup);
        attachChild(popup_text);
        attachChild(prize_popup_text);
        attachChild(doblon_score_popup);
        attachChild(ok);
        attachChild(cancel);

    }

    /**
     * Fills the description and price for the given item code, then shows the backdrop, that
     * item's image, the coin, both texts and cancel, and sets pop_up_visible. A code other than
     * the three item codes does nothing.
     */
    private void SacaPopUp(int tipo){
        switch (tipo)
        {
            case SHOP_EXTRA_LIVE: // vida extra
                popup_text.setText(activity.getResources().getText(R.string.texto_tienda_vida_extra).toString());
                prize_popup_text.setText("" + (new Formatter()).format("%d", utilidades.live_prize[utilidades.nivel_dificultad]));
                background_popup.setVisible(true);
                popup_text.setVisible(true);
                vida_extra_popup.setVisible(true);
                doblon_score_popup.setVisible(true);
                prize_popup_text.setVisible(true);
                // OK appears only when the balance covers the price. With 40 doblones and a price
                // of 50, 40 − 50 = −10, so only cancel is offered.
                if (utilidades.doblones[utilidades.nivel_dificultad] - utilidades.live_prize[utilidades.nivel_dificultad] >= 0) {
                    ok.setVisible(true);
                }
                cancel.setVisible(true);
                pop_up_visible = true;
                break;
            case SHOP_UNBLOCK_LEVEL: // desbloqueo de nivel
                popup_text.setText(activity.getResources().getText(R.string.texto_tienda_desbloqueo_nivel).toString());
                prize_popup_text.setText("" + (new Formatter()).format("%d", utilidades.level_prize[utilidades.nivel_dificultad]));
                background_popup.setVisible(true);
                popup_text.setVisible(true);
                desbloqueo_nivel_popup.setVisible(true);
                doblon_score_popup.setVisible(true);
                prize_popup_text.setVisible(true);
                if (utilidades.doblones[utilidades.nivel_dificultad] - utilidades.level_prize[utilidades.nivel_dificultad] >= 0) {
                    ok.setVisible(true);
                }
                cancel.setVisible(true);
                pop_up_visible = true;
                break;
            case SHOP_STARS: // estrellas
                // The star text is a format string from the resources filled with the number of
                // stars and the score they add, the same product that the OK handler adds to
                // score.
                String straux = String.format(activity.getResources().getString(R.string.texto_tienda_estrellas), utilidades.NSTARS[utilidades.nivel_dificultad], utilidades.NSTARS[utilidades.nivel_dificultad] * utilidades.SCORE_ESTRELLA[utilidades.nivel_dificultad]);
                popup_text.setText(straux);
                prize_popup_text.setText("" + (new Formatter()).format("%d", utilidades.stars_prize[utilidades.nivel_dificultad]));
                background_popup.setVisible(true);
                popup_text.setVisible(true);
                estrellas_popup.setVisible(true);
                doblon_score_popup.setVisible(true);
                prize_popup_text.setVisible(true);
                if (utilidades.doblones[utilidades.nivel_dificultad] - utilidades.stars_prize[utilidades.nivel_dificultad] >= 0) {
                    ok.setVisible(true);
                }
                cancel.setVisible(true);
                pop_up_visible = true;
                break;
        }
    }

    /**
     * Hides every popup part, including all three item images, so it does not need to know which
     * item was shown. It leaves item_selected unchanged.
     */
    private void EscondePopUp() {
        background_popup.setVisible(false);
        popup_text.setVisible(false);
        vida_extra_popup.setVisible(false);
        desbloqueo_nivel_popup.setVisible(false);
        estrellas_popup.setVisible(false);
        doblon_score_popup.setVisible(false);
        prize_popup_text.setVisible(false);
        ok.setVisible(false);
        cancel.setVisible(false);
        pop_up_visible = false;
    }
}
