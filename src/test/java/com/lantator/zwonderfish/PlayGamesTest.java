/*
 * Signs in to Google Play Games from the ranking's info screen and checks that a leaderboard
 * intent is sent. It then replays level 1 to earn the block-1 achievement. Leaving the results for
 * the map submits the score once, which shows both in the lists the Games classes keep and in the
 * screen output. Finally it signs out from options. Each assertion reads what the game sent, so
 * the order of scenes matters: the submission happens on reaching the map, not on the results
 * screen.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J16: the ranking while signed out leads to the info screen, signing in there opens the leaderboard;
 * replaying level 1 signed in (levels 1-5 done before) unlocks the block-1 achievement and the map submits
 * the higher score (once); options sign out (label, saved).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	@Test
	public void signInRankingAchievementScoreSignOut() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Levels 1-5 are done on medium (index 1), so replaying level 1 is expected to unlock the
		// block-1 achievement.
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 5).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		// Ranking while signed out opens the info screen instead of the leaderboard.
		game.tap(243, 114);
		assertEquals(SceneType.SCENE_INFO_GOOGLE, game.sceneType());
		// Signing in there returns to the menu, opens the first leaderboard and saves the
		// signed-in flag.
		game.tap(270, 65);
		game.waitSeconds(0.5f);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		Intent leaderboard = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Leaderboards.ACTION_VIEW_LEADERBOARD, leaderboard.getAction());
		assertEquals(game.activity.getString(R.string.hall_of_fame_1), leaderboard.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
		assertTrue(prefs.getBoolean(utilidades.PREFERENCIAS_CONECTADO_GOOGLE, false));

		// Map, level 1, skip the story, wait for loading, touch to play, then 30 s for the level
		// to finish.
		for (String line : List.of("tap 243 240", "wait 1", "tap 299 275", "wait 1", "tap 270 162", "wait 6", "tap 270 162", "wait 30"))
			game.act(line);
		assertEquals(SceneType.SCENE_LEVEL_COMPLETED, game.sceneType());
		// Exactly one achievement is unlocked, and the screen output reports it by name.
		assertEquals(List.of(game.activity.getString(R.string.pasar_bloque_1_1)), Games.Achievements.getUnlocked());
		assertTrue(game.screen().contains("achievement: ach_pasar_bloque_1_1\n"));
		// OK on the results leads to the map, where the submission happens.
		game.tap(432, 65);
		game.waitSeconds(0.5f);
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		assertTrue(utilidades.score[1] > 0);
		// One submission carries the level's score. That score is also saved under the Google
		// score key for index 1, so a later visit to the map can compare against it.
		assertEquals(List.of(new Leaderboards.SubmittedScore(game.activity.getString(R.string.hall_of_fame_1), utilidades.score[1])),
				Games.Leaderboards.getSubmittedScores());
		assertEquals(utilidades.score[1], prefs.getInt(utilidades.PREFERENCIAS_SCORE_GOOGLE + 1, 0));
		assertTrue(game.screen().contains("score: lb_hall_of_fame_1 " + utilidades.score[1] + "\n"));
		game.back();
		game.tap(243, 240); // the map again, no higher score: nothing more is sent
		// The score equals the saved one and is not higher, so the list stays at one entry.
		assertEquals(1, Games.Leaderboards.getSubmittedScores().size());

		game.back();
		game.waitSeconds(0.5f);
		game.tap(243, 180);
		assertTrue(game.screen().contains("text \"Log out\" at (167,123)"));
		// The login item flips its label to "Log in" and clears the saved flag.
		game.tap(110, 123);
		assertTrue(game.screen().contains("text \"Log in\" at (162,123)"));
		assertFalse(prefs.getBoolean(utilidades.PREFERENCIAS_CONECTADO_GOOGLE, true));
	}
}
