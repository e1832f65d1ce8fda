/*
 * Walks all 20 levels from the map in one run. Each level's button is found through
 * GameDriver.lines, the level is loaded and started, and then it is left through the pause menu
 * back to the map.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every level file loads through the game: each entity's texture resolves in game_info and the level starts. */
@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest {

	@Test
	public void everyLevelLoadsAndStarts() {
		// Last level completed 19 in slot 1 opens all 20 levels.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 19).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240);
		for (int level = 1; level <= 20; level++) {
			// Finds the level's button by its line and taps the listed centre. A line ending "at
			// (500,123)" gives a tap at 500, 123.
			String button = "  item " + level + " sprite menus/completados_";
			String line = game.lines().stream().filter(l -> l.startsWith(button)).findFirst().orElseThrow();
			String[] at = line.substring(line.indexOf('(') + 1, line.indexOf(')')).split(",");
			game.tap(Float.parseFloat(at[0]), Float.parseFloat(at[1]));
			if (level == 1)
				game.tap(270, 162); // skips the story
			game.waitFor("Touch to play", 15);
			// A negative texture_index marks an entity whose graphic did not resolve.
			for (LevelInfo.ZEntity entity : utilidades.level_info.entities)
				assertTrue("level " + level + ": " + entity.type + "/" + entity.graphic, entity.texture_index >= 0);
			game.tap(270, 162);
			game.waitFor("Ready?", 5);
			assertEquals("level " + level, SceneType.SCENE_GAME, game.sceneType());
			assertNotNull(LevelInfo.player);
			game.waitSeconds(3);
			game.back(); // pause, then exit to the map
			game.tap(270, 81);
			// Leaves time for the map to come back before its scene type and the next level's
			// button are read.
			game.waitSeconds(2.5f);
			assertEquals(SceneType.SCENE_LEVEL_SELECTOR, game.sceneType());
		}
	}
}
