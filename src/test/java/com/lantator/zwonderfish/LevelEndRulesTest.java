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
 * The level-end rules J10 rests on, on a replay of level 2 (levels 1-3 done, the ring on 3) with a death and
 * no item taken: the last level completed stays 3, the ring stays on 3, neither star is earned, and a tally
 * with nothing to count lets OK through at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelEndRulesTest {

	@Test
	public void replayWithADeathEarnsNothing() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 3)
				.putInt(utilidades.PREFERENCIAS_LEVEL_ANILLO + 1, 3).commit();
		GameDriver game = GameDriver.start(null);
		for (String line : List.of("wait 1", "tap 243 240", "wait 1", "tap 354 275", "wait 3", "tap 270 162", "wait 15"))
			game.act(line);
		for (int i = 0; i < 60 && game.sceneType() != SceneType.SCENE_LEVEL_COMPLETED; i++)
			game.waitSeconds(0.5f);
		assertTrue(game.screen().contains("sound: sounds/sonido_muerte.mp3"));
		assertEquals(1, utilidades.level_lives); // of 2
		assertTrue(game.texts().containsAll(List.of("0 / 1", "0 / 2")));
		game.waitSeconds(0.5f);
		game.tap(432, 65);
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		assertEquals(3, prefs.getInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 0));
		assertEquals(3, prefs.getInt(utilidades.PREFERENCIAS_LEVEL_ANILLO + 1, 0));
		assertFalse(prefs.getBoolean(utilidades.PREFERENCIAS_LOGROS_LEVEL_COMPLETED_ + "1_2", true));
		assertFalse(prefs.getBoolean(utilidades.PREFERENCIAS_LOGROS_ALL_ITEMS_ + "1_2", true));
		List<String> lines = game.lines();
		assertTrue(lines.contains("  item 9999 sprite decorations/anillo_1.png #0 at (410,272)"));
		assertEquals(0, lines.stream().filter(l -> l.contains("estrella_llena")).count());
	}
}
