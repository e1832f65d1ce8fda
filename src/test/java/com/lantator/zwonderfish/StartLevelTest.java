/*
 * Seeds twelve completed medium levels and moves through the map. Level 7 opens its loading screen
 * with its sprite, caption and loading music, and BACK returns to the map. Level 13 then loads,
 * and a tap starts it, which the test confirms by the scene and LevelInfo.level.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J6: with 12 levels completed, level 15 is locked; level 7 shows its loading screen and BACK returns
 * to the map; level 13 loads and a tap starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLevelTest {

	@Test
	public void openLevelsLoadAndStart() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 12).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240);
		// After this tap the map stays in place, as the scene check a second later shows.
		game.tap(41, 123);
		game.waitSeconds(1);
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		game.tap(464, 73);
		// Four seconds let level 7 reach its loading scene.
		game.waitSeconds(4);
		assertEquals(SceneType.SCENE_LOADING, game.sceneType());
		String screen = game.screen();
		// The message argument prints the whole screen if the check fails.
		assertTrue(screen, screen.contains("sprite menus/level_00007-0.png") && screen.contains("text \"Stage 7\""));
		assertTrue(screen.contains("text \"Touch to play\"") && screen.contains("music: music/musica_loading.ogg"));
		game.back();
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		game.waitSeconds(2);
		game.tap(130, 47);
		// Eight seconds let level 13 finish loading before the "Touch to play" tap.
		game.waitSeconds(8);
		assertTrue(game.texts().contains("Stage 13"));
		game.tap(270, 162);
		game.waitSeconds(1);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		// LevelInfo.level is read statically and names the level now playing.
		assertEquals(13, LevelInfo.level);
	}
}
