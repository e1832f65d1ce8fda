/*
 * Opens the map with 17 levels completed and a stored score in slot 1, then checks the level
 * buttons' frames at four map positions and that no leaderboard score was submitted.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.google.android.gms.games.Games;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map's rules (SceneManager.setLevelSelectorScene, UpdateLevelReleased): each block of five open
 * levels has its own button, the rest are locked; a signed-out player's higher score is not submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelMapRulesTest {

	@Test
	public void blocksAndSignedOutScore() {
		// No signed-in preference is set, so the player counts as signed out while score 9000 is
		// stored in slot 1.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 17)
				.putInt(utilidades.PREFERENCIAS_SCORE + 1, 9000).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240);
		List<String> lines = game.lines();
		// Items 6, 11, 18 and 19 fall in different blocks of five, and each block shows its own
		// frame.
		assertTrue(lines.contains("  item 6 sprite menus/completados_00003.png at (500,123)"));
		assertTrue(lines.contains("  item 11 sprite menus/completados_00004.png at (241,42)"));
		assertTrue(lines.contains("  item 18 sprite menus/completados_00005.png at (130,272)"));
		assertTrue(lines.contains("  item 19 sprite menus/completados_00001.png at (185,275)"));
		// Nothing was submitted, and score_google slot 1 stays 0.
		assertTrue(Games.Leaderboards.getSubmittedScores().isEmpty());
		assertEquals(0, utilidades.score_google[1]);
	}
}
