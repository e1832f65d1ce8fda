package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the tracks follow the music option, fade between scenes, pause in the background and play again on return. */
@RunWith(RobolectricTestRunner.class)
public class MusicLifecycleTest {

	@Test
	public void musicFollowsOptionScenesAndLifecycle() {
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		assertTrue(utilidades.menu_music.isPlaying());
		game.act("pause");
		assertFalse(utilidades.menu_music.isPlaying());
		game.act("resume");
		assertTrue(utilidades.menu_music.isPlaying());

		game.tap(243, 180); // options: music off stays off across the background
		game.tap(165, 259);
		game.act("pause");
		game.act("resume");
		assertFalse(utilidades.menu_music.isPlaying());
		game.tap(165, 259);
		game.back();

		game.tap(243, 240); // map → level 1: the menu track fades out, the story track fades in
		game.tap(299, 275);
		assertEquals(SceneType.SCENE_STORY, game.sceneType());
		game.waitSeconds(1.25f); // the fades run one after the other: 1 s out, then 1 s in
		assertTrue(utilidades.menu_music.getVolume() < 0.9f && utilidades.story_music.getVolume() > 0.1f);
		game.waitSeconds(1.25f);
		assertFalse(utilidades.menu_music.isPlaying());
		assertTrue(utilidades.story_music.isPlaying() && utilidades.story_music.getVolume() > 0.99f);
		game.back(); // back to the map: the story track fades out, the menu track fades back in
		game.waitSeconds(2.5f);
		assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		assertFalse(utilidades.story_music.isPlaying());
		assertTrue(utilidades.menu_music.isPlaying() && utilidades.menu_music.getVolume() > 0.99f);

		game.tap(299, 275); // the story again, to the background and back
		game.waitSeconds(2.5f);
		game.act("pause");
		assertFalse(utilidades.story_music.isPlaying());
		game.act("resume");
		assertTrue(utilidades.story_music.isPlaying());
	}
}
