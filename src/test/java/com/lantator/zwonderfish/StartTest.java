package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the splash with the version and "loading", then the main menu with its items, music and banner;
 * a player who was signed in to Google Play Games is signed in again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashThenMainMenu() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putBoolean(utilidades.PREFERENCIAS_CONECTADO_GOOGLE, true).commit();
		GameDriver game = GameDriver.start(null);
		assertEquals(SceneType.SCENE_SPLASH, game.sceneType());
		assertTrue(game.texts().contains("V1.49"));
		game.waitSeconds(1);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		assertTrue(game.texts().containsAll(java.util.List.of("Play", "Options", "Ranking", "Achievements", "Credits", "Share")));
		assertTrue(game.screen().contains("music: music/menu_music.ogg"));
		assertEquals(utilidades.PUBLICIDAD_ADMOB_ID, utilidades.adview_admob.getAdUnitId());
		assertNotNull(utilidades.adview_admob.getParent());
		assertTrue(game.activity.getGameHelper().isSignedIn());
	}
}
