package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the splash with the version and "loading", then the main menu with its items, music and banner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashThenMainMenu() {
		GameDriver game = GameDriver.start(null);
		assertEquals(SceneType.SCENE_SPLASH, game.sceneType());
		assertTrue(game.texts().contains("V1.49"));
		game.waitSeconds(1);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		assertTrue(game.texts().containsAll(java.util.List.of("Play", "Options", "Ranking", "Achievements", "Credits", "Share")));
		assertTrue(game.screen().contains("music: music/menu_music.ogg"));
		assertEquals(utilidades.PUBLICIDAD_ADMOB_ID, utilidades.adview_admob.getAdUnitId());
		assertNotNull(utilidades.adview_admob.getParent());
	}
}
