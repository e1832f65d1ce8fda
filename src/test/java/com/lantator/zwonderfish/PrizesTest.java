package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J8: level 2, steered through the star, a doblón, the extra life (lives 2 → 3) and the chest: each to its HUD counter. */
@RunWith(RobolectricTestRunner.class)
public class PrizesTest {

	@Test
	public void collectStarDoblonLifeAndChest() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 1).commit();
		GameDriver game = GameDriver.start(null);
		game.playLevel(354, 275); // level 2
		game.waitFor("Go!", 8);
		assertTrue(game.texts().containsAll(java.util.List.of("0/1", "0/2", "2")));
		StringBuilder heard = new StringBuilder(game.screen());
		// seconds after "Go!" of each tap: climbs keep the fish at the star and doblón's height,
		// then near the top for the extra life; two dives take it down to the chest
		float[] climbs = {1.4f, 2.8f, 5f, 5.8f, 6.5f, 7.2f, 8f, 8.8f, 9.8f, -11f, -11.6f};
		float t = 0;
		for (float at : climbs) {
			game.waitSeconds(Math.abs(at) - t);
			game.tap(at > 0 ? 400 : 100, 162);
			t = Math.abs(at) + 0.1f;
			heard.append(game.screen());
		}
		game.waitSeconds(2.5f);
		heard.append(game.screen());
		// HUD after the score: stars, doblones, chests, lives
		assertEquals(java.util.List.of("1/1", "1/2", "1/1", "3"), game.texts().subList(1, 5));
		assertEquals(3, utilidades.level_lives);
		for (String sound : new String[] {"sonido_estrella", "sonido_vida_extra"})
			assertTrue(heard.toString().contains("sound: sounds/" + sound + ".mp3 x1"));
		assertEquals(2, heard.toString().split("sonido_doblon", -1).length - 1); // the doblón and the chest
		// with the extra life taken, the results tally still ends and BACK leaves it
		for (int i = 0; i < 60 && game.sceneType() != SceneType.SCENE_LEVEL_COMPLETED; i++)
			game.waitSeconds(0.5f);
		game.waitSeconds(5);
		game.back();
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
	}
}
