/*
 * Seeds version 48 with non-default values and checks that start-up replaces them. The version
 * becomes 49, difficulty returns to medium (index 1), sound is back on and index 0's doblones drop
 * to zero. The Google sign-in flag survives. The medium map then shows a fresh start with only
 * level 1 open.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20's rule: a stored version below 49 resets progress and options once, and the current version is stored. */
@RunWith(RobolectricTestRunner.class)
public class VersionResetTest {

	@Test
	public void version48ResetsOnce() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Each seeded value differs from its default, so a reset shows in every check.
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 48).putInt(utilidades.PREFERENCIAS_NIVEL_DIFICULTAD, 0)
				.putBoolean(utilidades.PREFERENCIAS_OPTIONS_SONIDO, false).putInt(utilidades.PREFERENCIAS_DOBLONES + 0, 400)
				.putInt(utilidades.PREFERENCIAS_DOBLONES + 1, 300).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 6)
				.putBoolean(utilidades.PREFERENCIAS_CONECTADO_GOOGLE, true).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		assertEquals(49, prefs.getInt(utilidades.PREFERENCIAS_VERSION, 0));
		assertEquals(1, prefs.getInt(utilidades.PREFERENCIAS_NIVEL_DIFICULTAD, -1));
		assertTrue(prefs.getBoolean(utilidades.PREFERENCIAS_OPTIONS_SONIDO, false));
		// The 400 seeded under index 0 is now 0.
		assertEquals(0, prefs.getInt(utilidades.PREFERENCIAS_DOBLONES + 0, -1));
		assertTrue(prefs.getBoolean(utilidades.PREFERENCIAS_CONECTADO_GOOGLE, false)); // kept
		game.tap(243, 240); // the map of medium: nothing earned, only level 1 open
		// The counters read 2 and 0 instead of anything seeded, such as the 300 doblones under
		// index 1.
		assertTrue(game.texts().containsAll(java.util.List.of("2", "0")));
		// The level-2 marker shows completados_00001, not the completados_00002 it shows once a
		// level unlock is bought.
		assertTrue(game.lines().contains("  item 2 sprite menus/completados_00001.png at (354,275)"));
	}
}
