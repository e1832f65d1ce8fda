/*
 * Checks the intents the game launches. The share screen sends a send intent with the share text.
 * The results screen for level 1 sends one with the stage-completed text, which also appears on
 * screen. The rate button sends a view intent to the store page. Each is read with Robolectric's
 * getNextStartedActivity right after its tap.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J18: share the game on Google+ from the share screen, then level 1's result from the results screen; rate. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndRateTest {

	@Test
	public void shareAndRate() {
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(3);
		// Share on the main menu, then its share button.
		game.tap(479, 60);
		game.tap(243, 65);
		Intent share = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(game.activity.getString(R.string.texto_redes_sociales_compartir), share.getStringExtra(Intent.EXTRA_TEXT));
		game.back();

		// Same route as the Play Games test: map, level 1, skip the story, load, play until the
		// results.
		for (String line : List.of("wait 1", "tap 243 240", "wait 1", "tap 299 275", "wait 1", "tap 270 162", "wait 6", "tap 270 162", "wait 30"))
			game.act(line);
		assertEquals(SceneType.SCENE_LEVEL_COMPLETED, game.sceneType());
		game.tap(302, 65);
		// The stage text is formatted with stage number 1.
		String stage = game.activity.getString(R.string.texto_redes_sociales_stage_completed, 1);
		share = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(stage, share.getStringExtra(Intent.EXTRA_TEXT));
		// The screen shows the same text with its outer whitespace trimmed.
		assertTrue(game.texts().contains(stage.trim()));
		game.tap(113, 65);
		Intent rate = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate button opens the market link for this package.
		assertEquals("market://details?id=com.lantator.zwonderfish", rate.getDataString());
	}
}
