package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;
import com.lantator.zwonderfish.scene.CreditsScene;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the credits scroll up, fireworks start after 4 s, one each half second; OK → main menu; again, BACK → main menu. */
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
		game.waitSeconds(4); // from 4 s the fireworks start half a second apart; the scroll keeps its pace (54 a second)
		assertTrue(CreditsScene.fireworks[0].isParticlesSpawnEnabled());
		assertFalse(CreditsScene.fireworks[4].isParticlesSpawnEnabled());
		assertEquals(5 * 54, utilidades.creditos.getY() - y, 20);
		game.waitSeconds(1.5f);
		for (SpriteParticleSystem fireworks : CreditsScene.fireworks)
			assertTrue(fireworks.isParticlesSpawnEnabled());
		assertTrue(game.texts().stream().anyMatch(t -> t.startsWith("Desarrollador")));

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
