package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14: shop → colours; buy two fish, a cancelled one stays unbought, one too dear, select an owned one; saved; back → shop → map; it is the fish in play. */
@RunWith(RobolectricTestRunner.class)
public class CharacterShopTest {

	@Test
	public void buyAndSelectFishThenPlayWithIt() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_DOBLONES + 1, 100).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240); // Play → map
		game.tap(366, 162); // shop
		game.tap(375, 259); // colours
		assertEquals(SceneType.SCENE_SHOP_PLAYER, game.sceneType());
		assertTrue(game.lines().contains("  sprite shop/slash_verde.png at (135,292)"));

		game.tap(270, 291); // fish 1 (5)
		game.tap(324, 81);
		game.tap(270, 204); // fish 4 (10)
		game.tap(324, 81);
		assertTrue(game.screen().contains("analytics: Comprado personaje 4"));
		assertTrue(game.lines().contains("  sprite shop/slash_verde.png at (270,204)"));
		game.tap(405, 291); // fish 2 (5): cancelled, then a tap where its OK was buys nothing
		game.tap(216, 81);
		game.tap(324, 81);
		assertEquals(5, utilidades.personaje_prize[1][2]);
		game.tap(405, 116); // fish 8 (290): no OK, tapping its place buys nothing
		game.tap(324, 81);
		game.tap(216, 81);
		game.tap(270, 291); // fish 1 again: owned, selected for free
		game.tap(324, 81);
		assertTrue(game.screen().contains("analytics: Seleccionado personaje 1"));
		assertTrue(game.texts().contains("85"));
		assertEquals(1, prefs.getInt(utilidades.PREFERENCIAS_PERSONAJE + 1, 0));
		assertEquals(0, prefs.getInt(utilidades.PREFERENCIAS_PERSONAJE_PRIZE + 1 + "_4", -1));
		assertEquals(290, prefs.getInt(utilidades.PREFERENCIAS_PERSONAJE_PRIZE + 1 + "_8", -1));
		assertEquals(85, prefs.getInt(utilidades.PREFERENCIAS_DOBLONES + 1, 0));

		game.tap(416, 32); // back → shop → map
		assertEquals(SceneType.SCENE_SHOP, game.sceneType());
		game.tap(405, 65);
		game.tap(299, 275); // level 1: story, tap to skip, loading, tap to play
		game.waitSeconds(1);
		game.tap(270, 162);
		game.waitFor("Touch to play", 15);
		game.tap(270, 162);
		game.waitSeconds(1);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertTrue(game.lines().stream().anyMatch(l -> l.startsWith("  sprite personajes/pez_payaso_1.png")));
	}
}
