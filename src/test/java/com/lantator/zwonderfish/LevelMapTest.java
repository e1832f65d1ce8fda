package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmittedScore;
import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J4: "Play" opens the map with the lives, score and doblones of the difficulty, levels open up to the
 * last completed + 1, the earned stars and the ring; the higher score goes to the leaderboard;
 * BACK returns to the main menu; the 5th visit shows an interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelMapTest {

	@Test
	public void mapShowsProgressOfTheDifficulty() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putBoolean(utilidades.PREFERENCIAS_CONECTADO_GOOGLE, true)
				.putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 3).putInt(utilidades.PREFERENCIAS_NCOMPLETADOS + 1, 3)
				.putInt(utilidades.PREFERENCIAS_LEVEL_ANILLO + 1, 4).putInt(utilidades.PREFERENCIAS_LIVES + 1, 4)
				.putInt(utilidades.PREFERENCIAS_SCORE + 1, 5000).putInt(utilidades.PREFERENCIAS_SCORE_GOOGLE + 1, 1000)
				.putInt(utilidades.PREFERENCIAS_DOBLONES + 1, 12).putInt(utilidades.PREFERENCIAS_SCORE + 0, 777)
				.putBoolean(utilidades.PREFERENCIAS_LOGROS_LEVEL_COMPLETED_ + "1_2", true)
				.putBoolean(utilidades.PREFERENCIAS_LOGROS_ALL_ITEMS_ + "1_3", true).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putInt("preferencias_numero_interstitial", 3).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240);
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		List<String> lines = game.lines();
		assertTrue(game.texts().containsAll(List.of("4", "5000", "12")));
		assertFalse(game.texts().contains("777"));
		assertTrue(lines.contains("  item 4 sprite menus/completados_00002.png at (464,248)"));
		assertTrue(lines.contains("  item 5 sprite menus/completados_00001.png at (500,200)"));
		// Level 2's no-death star (left, under it) and level 3's all-items star (right) are full.
		assertTrue(lines.contains("  item 9999 sprite menus/estrella_llena.png at (346,248)"));
		assertTrue(lines.contains("  item 9999 sprite menus/estrella_llena.png at (418,245)"));
		assertEquals(2, lines.stream().filter(l -> l.contains("estrella_llena")).count());
		assertTrue(lines.contains("  item 9999 sprite decorations/anillo_4.png #0 at (464,248)"));
		assertEquals(List.of(new SubmittedScore("lb_hall_of_fame_1", 5000)), Games.Leaderboards.getSubmittedScores());
		assertEquals(0, utilidades.adview_admob_interstitial.getShowCount());
		game.back();
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		game.tap(243, 240);
		assertEquals(1, utilidades.adview_admob_interstitial.getShowCount());
		assertEquals(1, Games.Leaderboards.getSubmittedScores().size());
	}
}
