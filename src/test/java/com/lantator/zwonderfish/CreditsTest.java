package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;
import com.lantator.zwonderfish.scene.CreditsScene;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the credits scroll up, fireworks start after 4 s; OK → main menu; again, BACK → main menu. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTest {

	@Test
	public void scrollingCreditsWithFireworks() {
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		game.tap(480, 110);
		assertEquals(SceneType.SCENE_MENU_CREDITS, game.sceneType());
		float y = utilidades.creditos.getY();
		game.waitSeconds(1);
		assertTrue(utilidades.creditos.getY() > y);
		assertFalse(CreditsScene.fireworks[0].isParticlesSpawnEnabled());
		game.waitSeconds(4);
		for (SpriteParticleSystem fireworks : CreditsScene.fireworks)
			assertTrue(fireworks.isParticlesSpawnEnabled());
		assertTrue(game.texts().stream().anyMatch(t -> t.startsWith("Probador")));

		game.tap(486, 78); // OK
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		assertFalse(CreditsScene.fireworks[0].isParticlesSpawnEnabled());
		y = utilidades.creditos.getY();
		game.waitSeconds(1);
		assertEquals(y, utilidades.creditos.getY(), 0);

		game.tap(480, 110);
		assertEquals(SceneType.SCENE_MENU_CREDITS, game.sceneType());
		game.back();
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}
}
