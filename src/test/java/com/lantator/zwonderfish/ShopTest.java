package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: map → shop; buy an extra life and a level unlock, cancel and BACK buy nothing, too few doblones buy nothing, stars; back → map; saved. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void buyLifeAndLevelThenRefusals() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_DOBLONES + 1, 400).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240); // Play → map
		game.tap(366, 162); // shop
		assertEquals(SceneType.SCENE_SHOP, game.sceneType());
		assertTrue(game.texts().containsAll(java.util.List.of("150", "100", "5", "400")));

		game.tap(159, 259); // extra life: popup
		assertTrue(game.texts().contains("An extra life. Keep it for when you need it."));
		game.tap(324, 81); // OK
		assertTrue(game.screen().contains("sound: sounds/sonido_doblon.mp3"));
		assertTrue(game.texts().containsAll(java.util.List.of("300", "250")));
		game.tap(159, 152); // level unlock
		game.tap(324, 81);
		assertTrue(game.texts().containsAll(java.util.List.of("200", "150")));

		game.tap(375, 152); // stars: cancel, then BACK closes the popup only
		game.tap(216, 81);
		game.tap(375, 152);
		game.back();
		assertEquals(SceneType.SCENE_SHOP, game.sceneType());
		game.tap(159, 259); // a life costs 300 now: no OK, tapping its place buys nothing
		assertFalse(game.lines().contains("  sprite shop/ok.png #0 at (324,81)"));
		game.tap(324, 81);
		game.tap(216, 81);
		assertEquals(150, utilidades.doblones[1]);
		assertEquals(3, utilidades.lives[1]);

		game.tap(405, 65); // back → map, refreshed
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		assertTrue(game.texts().containsAll(java.util.List.of("3", "150")));
		assertTrue(game.lines().contains("  item 2 sprite menus/completados_00002.png at (354,275)"));
		assertEquals(150, prefs.getInt(utilidades.PREFERENCIAS_DOBLONES + 1, 0));
		assertEquals(3, prefs.getInt(utilidades.PREFERENCIAS_LIVES + 1, 0));
		assertEquals(1, prefs.getInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 0));
		assertEquals(300, prefs.getInt(utilidades.PREFERENCIAS_LIVE_PRIZE + 1, 0));
		assertEquals(200, prefs.getInt(utilidades.PREFERENCIAS_LEVEL_PRIZE + 1, 0));
	}
}
