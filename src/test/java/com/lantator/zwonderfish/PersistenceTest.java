/*
 * Seeds the preferences an earlier run would leave, all under difficulty 0, then starts the game
 * and checks that each value surfaces. Music off means no music line on the screen. The options
 * sprites show both toggles off and left-up controls. The map shows the lives, doblones, score,
 * level markers, full stars and ring. The shop shows the raised life price and the bought fish.
 * Finally the stored values still match the seed after start-up has rewritten them.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: options, difficulty, progress, purchases and stars saved by an earlier run come back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

	@Test
	public void savedStateComesBack() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Per-difficulty keys append index 0, which matches the seeded difficulty 0. The "0_n"
		// keys pair that index with a second number.
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_NIVEL_DIFICULTAD, 0)
				.putBoolean(utilidades.PREFERENCIAS_OPTIONS_MUSICA, false).putBoolean(utilidades.PREFERENCIAS_OPTIONS_SONIDO, false)
				.putBoolean(utilidades.PREFERENCIAS_OPTIONS_CONTROLS_LEFT_UP, true)
				.putInt(utilidades.PREFERENCIAS_DOBLONES + 0, 42).putInt(utilidades.PREFERENCIAS_SCORE + 0, 1234)
				.putInt(utilidades.PREFERENCIAS_LIVES + 0, 6).putInt(utilidades.PREFERENCIAS_LIVE_PRIZE + 0, 300)
				.putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 0, 3).putInt(utilidades.PREFERENCIAS_LEVEL_ANILLO + 0, 4)
				.putInt(utilidades.PREFERENCIAS_NCOMPLETADOS + 0, 3)
				.putBoolean(utilidades.PREFERENCIAS_LOGROS_LEVEL_COMPLETED_ + "0_1", true)
				.putBoolean(utilidades.PREFERENCIAS_LOGROS_ALL_ITEMS_ + "0_2", true)
				.putInt(utilidades.PREFERENCIAS_PERSONAJE + 0, 3).putInt(utilidades.PREFERENCIAS_PERSONAJE_PRIZE + "0_3", 0).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		// The music option is saved as off, so no music line appears.
		assertFalse(game.screen().contains("music:"));
		game.tap(243, 180); // options
		// Difficulty 0 is labelled Kids.
		assertTrue(game.texts().contains("Difficulty: Kids"));
		assertTrue(game.lines().containsAll(java.util.List.of("  item 0 sprite menus/options_off.png at (176,259)",
				"  item 1 sprite menus/options_off.png at (365,259)", "  item 2 sprite menus/options_controls_left_up.png at (180,194)")));
		game.back();

		game.tap(243, 240); // the map
		// 6 lives, 42 doblones and a score of 1234, all straight from the seed.
		assertTrue(game.texts().containsAll(java.util.List.of("6", "42", "1234")));
		assertTrue(game.lines().contains("  item 4 sprite menus/completados_00002.png at (464,248)"));
		assertTrue(game.lines().contains("  item 5 sprite menus/completados_00001.png at (500,200)"));
		// Two full stars, matching the two LOGROS flags seeded true.
		assertEquals(2, game.lines().stream().filter(l -> l.contains("estrella_llena")).count());
		// The ring sprite carries the seeded ring level 4 and sits at the same point as item 4.
		assertTrue(game.lines().stream().anyMatch(l -> l.startsWith("  item 9999 sprite decorations/anillo_4.png") && l.endsWith("at (464,248)")));

		game.tap(366, 162); // shop: the raised price; colours: the bought fish, selected
		// The seeded life price of 300 replaces the shop's usual 150.
		assertTrue(game.texts().contains("300"));
		game.tap(375, 259);
		// Character 3, seeded with prize 0, is marked owned and selected.
		assertTrue(game.lines().contains("  text \"Owned\" at (135,156)"));
		assertTrue(game.lines().contains("  sprite shop/slash_verde.png at (135,204)"));
		assertEquals(42, prefs.getInt(utilidades.PREFERENCIAS_DOBLONES + 0, 0)); // start-up rewrites what it read
		assertFalse(prefs.getBoolean(utilidades.PREFERENCIAS_OPTIONS_MUSICA, true));
	}
}
