package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J11: BACK in level 2 pauses (the world and the score stop; a tap on the play area does nothing); Resume goes
 * on; Options from pause: the music toggle stops the game music, difficulty stays locked, BACK returns to the
 * paused game; Exit leads to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void pauseResumeOptionsExit() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 1).commit();
		GameDriver game = GameDriver.start(null);
		for (String line : List.of("wait 1", "tap 243 240", "wait 1", "tap 354 275", "wait 3", "tap 270 162", "wait 5", "back"))
			game.act(line);
		assertTrue(game.texts().containsAll(List.of("Resume", "Options", "Exit")));
		int score = utilidades.score[1];
		float y = utilidades.level_info.player.getY();
		game.tap(60, 250);
		game.waitSeconds(2);
		assertEquals(score, utilidades.score[1]);
		assertEquals(y, utilidades.level_info.player.getY(), 0);

		game.tap(270, 243); // Resume
		assertFalse(game.texts().contains("Resume"));
		game.waitSeconds(1);
		assertTrue(utilidades.score[1] > score);

		game.back();
		game.tap(270, 162); // Options
		assertEquals(SceneType.SCENE_MENU_OPTIONS, game.sceneType());
		assertTrue(utilidades.game_music.isPlaying());
		game.tap(175, 259); // music off
		assertFalse(utilidades.game_music.isPlaying());
		assertFalse(utilidades.options_musica);
		game.tap(345, 194); // difficulty: locked
		assertEquals(1, utilidades.nivel_dificultad);
		game.back();
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertTrue(game.texts().contains("Resume"));
		assertTrue(utilidades.gameHUD.isVisible());

		game.tap(270, 81); // Exit
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
	}
}
