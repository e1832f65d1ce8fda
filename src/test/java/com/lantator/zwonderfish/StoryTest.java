/*
 * Opens level 1 from the map into the story and checks its first caption and the intro music after
 * 5 s. BACK returns to the map. The test then reopens the story, waits 8 s for a later caption,
 * and taps to skip straight to stage 1's loading scene.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: level 1 tells the story with captions; BACK returns to the map; a tap skips to loading stage 1. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	@Test
	public void storyBackThenSkip() {
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240);
		game.tap(299, 275);
		assertEquals(SceneType.SCENE_STORY, game.sceneType());
		game.waitSeconds(5);
		assertTrue(game.texts().contains("Once upon a time, in a quiet reef..."));
		assertTrue(game.screen().contains("music: music/musica_intro.ogg"));
		game.back();
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		// Two seconds pass on the map before level 1 is tapped again.
		game.waitSeconds(2);
		game.tap(299, 275);
		game.waitSeconds(8);
		assertTrue(game.texts().contains("...lived a little clownfish and his sweetheart."));
		// A tap during the story skips it, and loading for stage 1 starts at once.
		game.tap(270, 162);
		assertEquals(SceneType.SCENE_LOADING, game.sceneType());
		assertTrue(game.texts().contains("Stage 1"));
	}
}
