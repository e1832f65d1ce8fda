package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13's rules: no level unlock once stage 19 is done; stars keep their price (+2500 each) until the doblones run out. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

	@Test
	public void unlockCapAndStarsPrice() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_NIVEL_DIFICULTAD, 0)
				.putInt(utilidades.PREFERENCIAS_DOBLONES + 0, 12).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 0, 19).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240);
		game.tap(366, 162);
		game.tap(159, 152); // level unlock: not offered
		assertFalse(game.lines().stream().anyMatch(l -> l.contains("shop/background")));
		for (int i = 0; i < 3; i++) { // stars: 5, 5, then 2 left is too few
			game.tap(375, 152);
			game.tap(324, 81);
		}
		assertTrue(game.lines().stream().anyMatch(l -> l.contains("shop/background"))); // the refused popup stays
		game.tap(216, 81);
		assertTrue(game.texts().containsAll(java.util.List.of("5", "2")));
		assertEquals(5000, prefs.getInt(utilidades.PREFERENCIAS_SCORE + 0, 0));
		assertEquals(2, prefs.getInt(utilidades.PREFERENCIAS_DOBLONES + 0, 0));
		assertEquals(5, prefs.getInt(utilidades.PREFERENCIAS_STARS_PRIZE + 0, 0));
		assertEquals(19, prefs.getInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 0, 0));
	}
}
