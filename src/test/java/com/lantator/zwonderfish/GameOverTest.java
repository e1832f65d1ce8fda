/*
 * Takes level 4 through game over twice in one run using GameDriver, checking the scene type,
 * texts and game-over sound at each stage.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9: level 4 with one life: the fish sinks onto the coral → "Game over" → the retry screen naming stage 4 → OK replays it; cancel → map. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	@Test
	public void gameOverRetryThenCancel() {
		// The preferences are written before start so the game's first read finds them: version
		// 49, last level completed 3 in slot 1 so level 4 opens, and 1 life.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 3)
				.putInt(utilidades.PREFERENCIAS_LIVES + 1, 1).commit();
		GameDriver game = GameDriver.start(null);
		game.playLevel(464, 248); // level 4
		for (int attempt = 1; attempt <= 2; attempt++) {
			game.waitFor("Ready?", 5);
			assertEquals(SceneType.SCENE_GAME, game.sceneType());
			assertTrue(game.texts().containsAll(java.util.List.of("Ready?", "1")));
			// The 6.5 s must cover the sinking onto the coral.
			game.waitSeconds(6.5f);
			assertTrue(game.texts().containsAll(java.util.List.of("Game over", "0")));
			assertTrue(game.screen().contains("sound: sounds/sonido_game_over.mp3 x1"));
			game.waitSeconds(5);
			assertEquals(SceneType.SCENE_GAME_OVER, game.sceneType());
			assertTrue(game.texts().contains("Retry stage 4?"));
			// The second pass's checks hold only if OK put the level back into play. Cancel ends
			// the loop, and the scene must then be the level selector.
			game.tap(attempt == 1 ? 351 : 189, 65); // OK, then cancel
		}
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
	}
}
