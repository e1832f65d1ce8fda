package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J7: level 1: "Ready?", "Go!"; the right half climbs, the left half dives, the fish sinks; a tap while
 * paused does nothing; the level scrolls, the shark passes, the sound zone plays once, one point a second.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {

	@Test
	public void playLevelOne() {
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(243, 240); // Play → map
		game.tap(299, 275); // level 1 → story
		game.tap(270, 162); // skip → loading
		game.waitFor("Touch to play", 15);
		game.tap(270, 162); // touch to play
		game.waitFor("Ready?", 5); // after the loading track's fade-out and the level track's fade-in
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertTrue(game.texts().contains("Ready?"));
		game.waitSeconds(2.1f);
		assertTrue(game.texts().contains("Go!"));
		game.waitSeconds(0.5f);
		float y = fishY();
		game.tap(400, 162); // right half: climb
		assertTrue(game.screen().contains("sound: sounds/pez_sube.mp3 x1"));
		game.waitSeconds(0.3f);
		assertTrue(fishY() > y + 40);
		y = fishY();
		game.tap(100, 162); // left half: dive
		game.waitSeconds(0.3f);
		assertTrue(fishY() < y - 40);
		y = fishY();
		game.waitSeconds(0.5f);
		assertTrue(fishY() < y - 10); // sinks

		game.back(); // pause; a tap on the play area does nothing
		y = fishY();
		game.screen();
		game.tap(100, 100);
		game.waitSeconds(1);
		assertEquals(y, fishY(), 0.01f);
		assertFalse(game.screen().contains("pez_baja"));
		game.back();

		float cameraX = game.engine().getCamera().getCenterX();
		StringBuilder heard = new StringBuilder();
		java.util.List<Integer> sharkX = new java.util.ArrayList<>();
		for (int i = 0; i < 10; i++) {
			game.waitSeconds(1);
			heard.append(game.screen());
			for (String line : game.lines())
				if (line.contains("tiburon_00001"))
					sharkX.add(Integer.parseInt(line.replaceAll(".*at \\((-?\\d+),.*", "$1")));
		}
		assertTrue(game.engine().getCamera().getCenterX() > cameraX + 500);
		assertTrue(sharkX.size() >= 2 && sharkX.get(sharkX.size() - 1) < sharkX.get(0) - 150); // the shark passes
		assertEquals(1, heard.toString().split("sounds/burbujas.mp3", -1).length - 1);
		int score = utilidades.score[utilidades.nivel_dificultad];
		assertTrue(score >= 10 && score <= 12);
		assertTrue(game.texts().contains("Score " + score));
	}

	private static float fishY() {
		return LevelInfo.player.getY();
	}
}
