/*
 * Drives the options screen from the main menu and checks each toggle three ways: the live state,
 * the sprite the screen reports for that item, and the saved preference. Difficulty taps cycle
 * from the default Medium through Hard to Kids and store the chosen index. Going back to the map
 * then shows the doblones saved under that index, which proves that each difficulty keeps its own
 * counters.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J15: options from the main menu: music, effects, controls, difficulty (each keeps its own progress); OK/BACK → main menu. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	@Test
	public void togglesAndDifficulties() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Storing version 49 keeps start-up from resetting what is seeded here. Doblones are keyed
		// by difficulty index: 7 under index 0 and 400 under index 1.
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_DOBLONES + 0, 7)
				.putInt(utilidades.PREFERENCIAS_DOBLONES + 1, 400).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		// Options on the main menu.
		game.tap(243, 180);
		assertEquals(SceneType.SCENE_MENU_OPTIONS, game.sceneType());

		game.tap(176, 259); // music off
		assertFalse(utilidades.menu_music.isPlaying());
		// The music item switches to the off sprite, and the saved option becomes false.
		assertTrue(game.lines().contains("  item 0 sprite menus/options_off.png at (176,259)"));
		assertFalse(prefs.getBoolean(utilidades.PREFERENCIAS_OPTIONS_MUSICA, true));
		game.tap(176, 259); // on
		assertTrue(utilidades.menu_music.isPlaying());

		game.tap(365, 259); // effects off: the controls click is silent
		game.screen();
		game.tap(180, 194);
		// With effects off, the controls tap adds no sound line. It still flips the left-up
		// controls option on and swaps that item's sprite.
		assertFalse(game.screen().contains("sound:"));
		assertFalse(prefs.getBoolean(utilidades.PREFERENCIAS_OPTIONS_SONIDO, true));
		assertTrue(prefs.getBoolean(utilidades.PREFERENCIAS_OPTIONS_CONTROLS_LEFT_UP, false));
		assertTrue(game.lines().contains("  item 2 sprite menus/options_controls_left_up.png at (180,194)"));
		game.tap(365, 259); // effects on
		assertTrue(prefs.getBoolean(utilidades.PREFERENCIAS_OPTIONS_SONIDO, false));

		assertTrue(game.texts().contains("Difficulty: Medium"));
		game.tap(373, 194);
		assertTrue(game.texts().contains("Difficulty: Hard"));
		game.tap(373, 194);
		assertTrue(game.texts().contains("Difficulty: Kids"));
		// Two taps from Medium give Medium → Hard → Kids, and Kids is stored as index 0.
		assertEquals(0, prefs.getInt(utilidades.PREFERENCIAS_NIVEL_DIFICULTAD, -1));
		game.tap(432, 65); // OK
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		game.tap(243, 240);
		// With Kids chosen, the map reads the 7 seeded under index 0.
		assertTrue(game.texts().contains("7")); // kids' doblones
		game.back();

		game.tap(243, 180);
		// One more tap wraps Kids back to Medium. BACK then leaves options just as OK did.
		game.tap(373, 194);
		assertTrue(game.texts().contains("Difficulty: Medium"));
		game.back();
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		game.tap(243, 240);
		// Medium's 400 shows and Kids' 7 does not, so the map reads only the current difficulty's
		// values.
		assertTrue(game.texts().contains("400")); // medium's doblones
		assertFalse(game.texts().contains("7"));
	}
}
