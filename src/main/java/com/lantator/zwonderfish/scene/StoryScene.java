/*
 * Plays an eight-panel story sequence with captions, then loads the game scene. createScene starts
 * looping intro music when music is enabled and builds the panel sprites and one caption Text. It
 * then starts a single chain of entity modifiers in which each finished animation registers the
 * next one, so the whole timeline lives in nested onModifierFinished callbacks. The chain ends
 * with a five-second timer that disposes the scene and loads the game scene. Lifting a finger
 * anywhere skips straight to the same game scene load, and the back key goes to the level selector
 * instead; all three exits run disposeScene first.
 */
package com.lantator.zwonderfish.scene;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Scene that is also its own touch listener; registering itself in createScene lets
 * onSceneTouchEvent receive touches anywhere on the scene.
 */
public class StoryScene extends BaseScene implements IOnSceneTouchListener {

	private static final String TAG = "Z-Wonder Fish: StoryScene";

	/**
	 * Caption shown under the panels; its text is swapped at the start of each caption fade, so
	 * the change happens while it is transparent.
	 */
	Text texto;
	/**
	 * Story panels in play order; each stays null if its texture lookup in createScene returns
	 * null, which is why disposeScene checks each one.
	 */
	Sprite story_00001, story_00002, story_00003, story_00004, story_00005, story_00006, story_00007, story_00008;

	@Override
	public void createScene(String url, int level) {
		// Music is only created when the music option is on; otherwise utilidades.story_music is
		// not touched here.
		if (utilidades.options_musica) {
			try {
				// Loading the asset can throw IOException; it is caught and printed, so the story
				// still runs without music.
				utilidades.story_music = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_intro.ogg");
				// Looping keeps the intro track going for the whole story, which runs roughly 55
				// seconds when it is not skipped.
				utilidades.story_music.setLooping(true);
				utilidades.FadeInMusicStory(0.01f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		GameInfo.Texture texture;
		TextureManager tm = resourcesManager.activity.getTextureManager();

		// Routes touches on this scene to onSceneTouchEvent, where lifting a finger skips the
		// story.
		setOnSceneTouchListener(this);

		// Each panel is looked up with the menus group and its name; only a non-null texture
		// yields a sprite and attaches it, so draw order follows this order and a later panel is
		// drawn over an earlier one.
		texture = utilidades.game_info.Get("menus", "story_00001", tm);
		// The anonymous subclass turns GL dithering on just before this sprite is drawn, after the
		// default preDraw setup, on every frame.
		if (texture != null)story_00001 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00001);

		texture = utilidades.game_info.Get("menus", "story_00002", tm);
		if (texture != null)story_00002 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00002);

		texture = utilidades.game_info.Get("menus", "story_00003", tm);
		if (texture != null)story_00003 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00003);

		texture = utilidades.game_info.Get("menus", "story_00004", tm);
		if (texture != null)story_00004 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00004);

		texture = utilidades.game_info.Get("menus", "story_00005", tm);
		if (texture != null)story_00005 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00005);

		texture = utilidades.game_info.Get("menus", "story_00006", tm);
		if (texture != null)story_00006 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00006);

		texture = utilidades.game_info.Get("menus", "story_00007", tm);
		if (texture != null)story_00007 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00007);

		texture = utilidades.game_info.Get("menus", "story_00008", tm);
		if (texture != null)story_00008 = new Sprite(0, 0, texture.region, vbom){@Override protected void preDraw(GLState pGLState, Camera pCamera) {super.preDraw(pGLState, pCamera);pGLState.enableDither();}};
		if (texture != null)attachChild(story_00008);

		// The fifty-character placeholder fixes the Text's capacity, since an AndEngine Text sizes
		// its buffers from its initial string, so every caption set later has to fit in that many
		// characters. Captions are centred horizontally.
		texto = new Text(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.5f, resourcesManager.font_game_3, "01234567890123456789012345678901234567890123456789", new TextOptions(HorizontalAlign.CENTER), vbom);
		// Clearing at once means nothing shows before the first caption; when utilidades.lang is
		// HI, in any letter case, the caption is drawn at 60 percent size.
		texto.setText("");if (utilidades.lang.equalsIgnoreCase("HI")){texto.setScale(0.6f);}
		attachChild(texto);

		// Standard alpha blending, so the alpha values driven by the fade modifiers render as
		// partial transparency over what lies behind. These calls use every panel directly, so
		// they rely on all eight lookups above having found a texture.
		story_00001.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		story_00002.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		story_00003.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		story_00004.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		story_00005.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		story_00006.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		story_00007.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		story_00008.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		texto.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Only the first panel and the caption start transparent; panel one fades in where it
		// stands, while the others stay opaque and enter by sliding.
		story_00001.setAlpha(0);
		texto.setAlpha(0);

		// Panel one sits at the horizontal centre; the other seven wait at one and a half screen
		// widths, off the right edge, until their slide-in modifier moves them.
		story_00001.setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.6f);
		story_00002.setPosition(utilidades.game_info.width * 1.5f, utilidades.game_info.height * 0.6f);
		story_00003.setPosition(utilidades.game_info.width * 1.5f, utilidades.game_info.height * 0.6f);
		story_00004.setPosition(utilidades.game_info.width * 1.5f, utilidades.game_info.height * 0.6f);
		story_00005.setPosition(utilidades.game_info.width * 1.5f, utilidades.game_info.height * 0.6f);
		story_00006.setPosition(utilidades.game_info.width * 1.5f, utilidades.game_info.height * 0.6f);
		story_00007.setPosition(utilidades.game_info.width * 1.5f, utilidades.game_info.height * 0.6f);
		story_00008.setPosition(utilidades.game_info.width * 1.5f, utilidades.game_info.height * 0.6f);
		// The caption sits at 12 percent of the screen height, below the panels, which are placed
		// at 60 percent.
		texto.setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.12f);

		// Chained story: each panel slides in, shows its captions and slides out; the last one leads to the game scene
		story_00001.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(3.00f), new FadeInModifier(1.00f)) {
			@Override
			protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				// The caption starts only after the panel is fully visible; each caption step is
				// fade in, hold, fade out, and the next step is registered from its finish
				// callback, so two never run on texto at once.
				texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
					@Override
					protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_1_1).toString());}
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
							@Override
							protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_1_2).toString());}
							@Override
							protected void onModifierFinished(IEntity pItem) {
								super.onModifierFinished(pItem);
								// Slides the panel left from its current x to minus half its
								// width, which puts its right edge at x 0 when positions are
								// centres, as the setPosition calls above use them; for an
								// 800-wide sprite at x 400 that is 400 to -400 over 1 s with sine
								// easing.
								story_00001.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, story_00001.getX(), -story_00001.getWidth() * 0.5f, EaseSineInOut.getInstance())) {
									@Override
									protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
									@Override
									protected void onModifierFinished(IEntity pItem) {
										super.onModifierFinished(pItem);
										// The next panel enters only after the previous one has
										// left. Its start is recomputed as screen width plus half
										// its own width, just past the right edge, e.g. 800 + 400
										// = 1200, and it eases to the centre, 400, in 1 s.
										story_00002.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, utilidades.game_info.width + story_00002.getWidth() * 0.5f, utilidades.game_info.width * 0.5f, EaseSineInOut.getInstance())) {
											@Override
											protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
											@Override
											protected void onModifierFinished(IEntity pItem) {
												super.onModifierFinished(pItem);
												texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
													@Override
													protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_2_1).toString());}
													@Override
													protected void onModifierFinished(IEntity pItem) {
														super.onModifierFinished(pItem);
														texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
															@Override
															protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_2_2).toString());}
															@Override
															protected void onModifierFinished(IEntity pItem) {
																super.onModifierFinished(pItem);
																// getX() is read when this modifier is built, after
																// the slide-in has finished, so the exit starts from
																// the centre.
																story_00002.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, story_00002.getX(), -story_00002.getWidth() * 0.5f, EaseSineInOut.getInstance())) {
																	@Override
																	protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																	@Override
																	protected void onModifierFinished(IEntity pItem) {
																		super.onModifierFinished(pItem);
																		// Panel three shows two captions like the first two
																		// panels but leaves by fading rather than sliding,
																		// see below.
																		story_00003.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, utilidades.game_info.width + story_00003.getWidth() * 0.5f, utilidades.game_info.width * 0.5f, EaseSineInOut.getInstance())) {
																			@Override
																			protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																			@Override
																			protected void onModifierFinished(IEntity pItem) {
																				super.onModifierFinished(pItem);
																				texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
																					@Override
																					protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_3_1).toString());}
																					@Override
																					protected void onModifierFinished(IEntity pItem) {
																						super.onModifierFinished(pItem);
																						// Panel three fades out over 0.5 s while its second
																						// caption plays, so it is invisible well before that
																						// caption's 3 s end.
																						story_00003.registerEntityModifier(new SequenceEntityModifier(new FadeOutModifier(0.50f)));
																						texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
																							@Override
																							protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_3_2).toString());}
																							@Override
																							protected void onModifierFinished(IEntity pItem) {
																								super.onModifierFinished(pItem);
																								// With the panel already transparent, this 0.01 s
																								// move only parks it off the left edge; its finish
																								// is what triggers panel four, so the chain keeps
																								// the same shape as for the other panels.
																								story_00003.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(0.01f, story_00003.getX(), -story_00003.getWidth() * 0.5f, EaseSineInOut.getInstance())) {
																									@Override
																									protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																									@Override
																									protected void onModifierFinished(IEntity pItem) {
																										super.onModifierFinished(pItem);
																										// Panel four repeats the pattern of panels one and
																										// two: slide in, two captions, slide out.
																										story_00004.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, utilidades.game_info.width + story_00004.getWidth() * 0.5f, utilidades.game_info.width * 0.5f, EaseSineInOut.getInstance())) {
																											@Override
																											protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																											@Override
																											protected void onModifierFinished(IEntity pItem) {
																												super.onModifierFinished(pItem);
																												texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
																													@Override
																													protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_4_1).toString());}
																													@Override
																													protected void onModifierFinished(IEntity pItem) {
																														super.onModifierFinished(pItem);
																														texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
																															@Override
																															protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_4_2).toString());}
																															@Override
																															protected void onModifierFinished(IEntity pItem) {
																																super.onModifierFinished(pItem);
																																story_00004.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, story_00004.getX(), -story_00004.getWidth() * 0.5f, EaseSineInOut.getInstance())) {
																																	@Override
																																	protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																	@Override
																																	protected void onModifierFinished(IEntity pItem) {
																																		super.onModifierFinished(pItem);
																																		// Panels five, six and seven each get a single
																																		// caption between slide in and slide out, so each
																																		// takes 1 + 3 + 1 = 5 s.
																																		story_00005.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, utilidades.game_info.width + story_00005.getWidth() * 0.5f, utilidades.game_info.width * 0.5f, EaseSineInOut.getInstance())) {
																																			@Override
																																			protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																			@Override
																																			protected void onModifierFinished(IEntity pItem) {
																																				super.onModifierFinished(pItem);
																																				texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
																																					@Override
																																					protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_5_1).toString());}
																																					@Override
																																					protected void onModifierFinished(IEntity pItem) {
																																						super.onModifierFinished(pItem);
																																						story_00005.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, story_00005.getX(), -story_00005.getWidth() * 0.5f, EaseSineInOut.getInstance())) {
																																							@Override
																																							protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																							@Override
																																							protected void onModifierFinished(IEntity pItem) {
																																								super.onModifierFinished(pItem);
																																								story_00006.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, utilidades.game_info.width + story_00006.getWidth() * 0.5f, utilidades.game_info.width * 0.5f, EaseSineInOut.getInstance())) {
																																									@Override
																																									protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																									@Override
																																									protected void onModifierFinished(IEntity pItem) {
																																										super.onModifierFinished(pItem);
																																										texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
																																											@Override
																																											protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_6_1).toString());}
																																											@Override
																																											protected void onModifierFinished(IEntity pItem) {
																																												super.onModifierFinished(pItem);
																																												story_00006.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, story_00006.getX(), -story_00006.getWidth() * 0.5f, EaseSineInOut.getInstance())) {
																																													@Override
																																													protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																													@Override
																																													protected void onModifierFinished(IEntity pItem) {
																																														super.onModifierFinished(pItem);
																																														story_00007.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, utilidades.game_info.width + story_00007.getWidth() * 0.5f, utilidades.game_info.width * 0.5f, EaseSineInOut.getInstance())) {
																																															@Override
																																															protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																															@Override
																																															protected void onModifierFinished(IEntity pItem) {
																																																super.onModifierFinished(pItem);
																																																texto.registerEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(2.00f), new FadeOutModifier(0.50f)) {
																																																	@Override
																																																	protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);texto.setText(activity.getResources().getText(R.string.texto_story_7_1).toString());}
																																																	@Override
																																																	protected void onModifierFinished(IEntity pItem) {
																																																		super.onModifierFinished(pItem);
																																																		story_00007.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, story_00007.getX(), -story_00007.getWidth() * 0.5f, EaseSineInOut.getInstance())) {
																																																			@Override
																																																			protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																																			@Override
																																																			protected void onModifierFinished(IEntity pItem) {
																																																				super.onModifierFinished(pItem);
																																																				// Panel eight slides in and is never moved out; it
																																																				// stays on screen until the scene is disposed.
																																																				story_00008.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(1.00f, utilidades.game_info.width + story_00008.getWidth() * 0.5f, utilidades.game_info.width * 0.5f, EaseSineInOut.getInstance())) {
																																																					@Override
																																																					protected void onModifierStarted(IEntity pItem) {super.onModifierStarted(pItem);}
																																																					@Override
																																																					protected void onModifierFinished(IEntity pItem) {
																																																						super.onModifierFinished(pItem);
																																																						// Set directly because the loop below is built
																																																						// without start callbacks; texto is at alpha 0 here,
																																																						// left by the previous caption's fade out.
																																																						texto.setText(activity.getResources().getText(R.string.texto_story_8_1).toString());
																																																						// Pulses the last caption without end, 0.5 + 1 + 0.5
																																																						// = 2 s per cycle, so about two and a half cycles
																																																						// play before the timer below fires.
																																																						texto.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new FadeInModifier(0.50f), new DelayModifier(1.00f), new FadeOutModifier(0.50f))));
																																																						// Five seconds after panel eight arrives, the story
																																																						// ends the same way a tap ends it.
																																																						registerUpdateHandler(new TimerHandler(5.00f, new ITimerCallback() {
																																																							@Override
																																																							public void onTimePassed(final TimerHandler pTimerHandler) {
																																																								// Removing the handler first keeps it from being
																																																								// updated again on this scene once disposal starts.
																																																								unregisterUpdateHandler(pTimerHandler);
																																																								disposeScene();
																																																								// Loads the game scene with the url and level held
																																																								// by resourcesManager.
																																																								SceneManager.getInstance().loadGameScene(engine, resourcesManager.url, resourcesManager.level);
																																																							}
																																																						}));
																																																					}
																																																				});
																																																			}
																																																		});
																																																	}
																																																});
																																															}
																																														});
																																													}
																																												});
																																											}
																																										});
																																									}
																																								});
																																							}
																																						});
																																					}
																																				});
																																			}
																																		});
																																	}
																																});
																															}
																														});
																													}
																												});
																											}
																										});
																									}
																								});
																							}
																						});
																					}
																				});
																			}
																		});
																	}
																});
															}
														});
													}
												});
											}
										});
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
	public void onBackKeyPressed() {
		// Back leaves the story for the level selector instead of the game, after the same
		// disposal as the other exits.
		disposeScene();
		SceneManager.getInstance().setLevelSelectorScene();
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		// Lets SceneManager tell this scene apart as the story scene.
		return SceneManager.SceneType.SCENE_STORY;
	}

	@Override
	public void disposeScene() {
		if (story_00001 != null)story_00001.detachSelf();
		if (story_00002 != null)story_00002.detachSelf();
		if (story_00003 != null)story_00003.detachSelf();
		if (story_00004 != null)story_00004.detachSelf();
		if (story_00005 != null)story_00005.detachSelf();
		if (story_00006 != null)story_00006.detachSelf();
		if (story_00007 != null)story_00007.detachSelf();
		if (story_00008 != null)story_00008.detachSelf();
		if (texto != null)texto.detachSelf();

		// Starts the story music's fade-out through utilidades before the scene goes away.
		utilidades.FadeOutMusicStory(0.01f);

		// Detaches the scene from its parent and then releases it with dispose; nothing in this
		// class uses the children after this.
		detachSelf();
		dispose();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only the finger lifting triggers the skip, so one tap acts once rather than on its down,
		// move and up events.
		if (pSceneTouchEvent.isActionUp()) {
			// Plays the button sound, then runs the same exit as the timer: dispose, then load the
			// game scene with resourcesManager's url and level.
			utilidades.SonidoBoton();
			disposeScene();
			SceneManager.getInstance().loadGameScene(engine, resourcesManager.url, resourcesManager.level);
		}
		// Returning false reports the event as not consumed by this listener.
		return false;
	}

}
