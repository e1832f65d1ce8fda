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
 * J10: level 1 played to its end (every item, no death): "Stage completed", the results tally (BACK while it
 * runs is ignored) turns 1 star, 3 doblones and 1 chest into score and doblones; OK → the map with level 2
 * open, the ring on it and both stars of level 1 full; all of it saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteLevelTest {

	@Test
	public void completeLevelOne() {
		GameDriver game = GameDriver.start(null);
		for (String line : List.of("wait 1", "tap 243 240", "wait 1", "tap 299 275", "wait 1", "tap 270 162", "wait 6", "tap 270 162", "wait 15"))
			game.act(line);
		for (int i = 0; i < 100 && !game.texts().contains("Stage completed!"); i++)
			game.waitSeconds(0.25f);
		assertTrue(game.screen().contains("sound: sounds/sonido_level_completed.mp3"));
		int score = utilidades.score[1];
		for (int i = 0; i < 20 && game.sceneType() != SceneType.SCENE_LEVEL_COMPLETED; i++)
			game.waitSeconds(0.25f);
		game.back(); // the tally is still counting
		assertEquals(SceneType.SCENE_LEVEL_COMPLETED, game.sceneType());
		game.waitSeconds(3);
		assertTrue(game.texts().containsAll(List.of("Stage 1 completed!", "1 / 1", "3 / 3", String.valueOf(score + 250 + 3 * 100 + 500), "8")));

		game.tap(432, 65); // OK
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		List<String> lines = game.lines();
		assertTrue(lines.contains("  item 2 sprite menus/completados_00002.png at (354,275)"));
		assertTrue(lines.contains("  item 3 sprite menus/completados_00001.png at (410,272)"));
		assertTrue(lines.contains("  item 9999 sprite decorations/anillo_1.png #0 at (354,275)"));
		assertEquals(2, lines.stream().filter(l -> l.contains("estrella_llena") && l.endsWith(",248)")).count());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(1, prefs.getInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 0));
		assertEquals(2, prefs.getInt(utilidades.PREFERENCIAS_LEVEL_ANILLO + 1, 0));
		assertTrue(prefs.getBoolean(utilidades.PREFERENCIAS_LOGROS_LEVEL_COMPLETED_ + "1_1", false));
		assertTrue(prefs.getBoolean(utilidades.PREFERENCIAS_LOGROS_ALL_ITEMS_ + "1_1", false));
		assertEquals(8, prefs.getInt(utilidades.PREFERENCIAS_DOBLONES + 1, 0));
		assertEquals(score + 1050, prefs.getInt(utilidades.PREFERENCIAS_SCORE + 1, 0));
	}
}
