/*
 * Starts the game, waits for the splash to give way to the main menu, and checks that a single
 * BACK there sets the driver's ended flag, which was still false beforehand.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: BACK on the main menu ends the program. */
@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void backOnMainMenuEndsTheProgram() {
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		// Checking the flag before BACK shows that the press itself ends the program.
		assertFalse(game.ended);
		game.back();
		assertTrue(game.ended);
	}
}
