/*
 * Drives the game through the last level to the ending scene and on to the map, checking what is
 * saved and drawn on the way. Preferences stored before start put the player at level 20 with nine
 * lives. The checks then follow a fixed path: the ending scene ignores BACK, a tap once "Touch to
 * continue" shows opens the stage 20 results, and OK leads back to the level map.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J12: level 20 played to its end (levels 1-19 done, the ring on 20) → the ending scene, which ignores BACK until
 * "Touch to continue"; a tap → the results for stage 20; OK → the map, the ring wrapped to level 1 as anillo_2.
 */
@RunWith(RobolectricTestRunner.class)
public class EndingTest {

	@Test
	public void finishLevelTwenty() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Version 49 with levels 1-19 done opens level 20 at start; the ring sits on level 20, and
		// 9 lives are set.
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 19)
				.putInt(utilidades.PREFERENCIAS_LEVEL_ANILLO + 1, 20).putInt(utilidades.PREFERENCIAS_LIVES + 1, 9).commit();
		GameDriver game = GameDriver.start(null);
		// Opens the map, starts level 20 at (241,275), skips its story and lets it play for 40 s.
		for (String line : List.of("wait 1", "tap 243 240", "wait 1", "tap 241 275", "wait 3", "tap 270 162", "wait 40"))
			game.act(line);
		// The scene is polled once per game second, for at most 60 s, until the ending arrives.
		for (int i = 0; i < 60 && game.sceneType() != SceneType.SCENE_END; i++)
			game.waitSeconds(1);
		assertEquals(SceneType.SCENE_END, game.sceneType());
		assertTrue(game.screen().contains("music: music/musica_intro.ogg"));
		game.waitSeconds(3);
		assertTrue(game.texts().contains(game.activity.getString(R.string.texto_end_1)));
		// On reaching the ending, the ring has already wrapped to level 1 and the completion count
		// is 1.
		assertEquals(1, prefs.getInt(utilidades.PREFERENCIAS_LEVEL_ANILLO + 1, 0));
		assertEquals(1, prefs.getInt(utilidades.PREFERENCIAS_NCOMPLETADOS + 1, 0));
		// BACK during the ending animation must leave the scene unchanged.
		game.back(); // ignored during the animation
		assertEquals(SceneType.SCENE_END, game.sceneType());

		// The prompt appears only after the ending text has run, so the test waits a further 18 s.
		game.waitSeconds(18);
		assertTrue(game.texts().contains("Touch to continue"));
		game.tap(270, 162);
		assertEquals(SceneType.SCENE_LEVEL_COMPLETED, game.sceneType());
		assertTrue(game.texts().contains("Stage 20 completed!"));
		game.waitSeconds(5);
		game.tap(432, 65);
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		// Level 1 is at (299,275), where the ring now shows as anillo_2.
		assertTrue(game.lines().contains("  item 9999 sprite decorations/anillo_2.png #0 at (299,275)"));
	}
}
