package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules J7-J9 rest on: level_00004.xml's attributes as LevelInfo reads them (screens, ×width/800 scaling,
 * paths, defaults, z order, prize totals); character 7's shield takes the first hit instead of the last life.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

	@Test
	public void levelFileAndShield() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 3)
				.putInt(utilidades.PREFERENCIAS_LIVES + 1, 1).putInt(utilidades.PREFERENCIAS_PERSONAJE + 1, 7).commit();
		GameDriver game = GameDriver.start(null);
		game.playLevel(464, 248); // level 4
		game.waitFor("Ready?", 5);

		LevelInfo level = utilidades.level_info;
		assertEquals(1620, LevelInfo.width); // 3 screens
		assertEquals(324, LevelInfo.height);
		assertEquals(0.675f, level.gravity, 1e-4f); // 1 × 540/800
		assertEquals(60.75f, level.jump_distance, 1e-4f);
		assertEquals(10f, level.duration, 0);
		List<String> order = new ArrayList<>();
		for (LevelInfo.ZEntity entity : LevelInfo.entities) {
			order.add(entity.graphic);
			if (entity.graphic.equals("medusa")) {
				assertArrayEquals(new float[] {1134, 1296, 1458}, entity.path_x, 0.01f);
				assertArrayEquals(new float[] {64.8f, 194.4f, 97.2f}, entity.path_y, 0.01f);
				assertArrayEquals(new float[] {3, 3}, entity.path_duration, 0);
				assertEquals(0, entity.cyclic);
			} else if (entity.graphic.equals("mina")) {
				assertEquals(0.5f, entity.x, 0); // a single x stays a fraction
				assertEquals(40.5f, entity.speedx, 1e-4f);
				assertEquals(54f, entity.dx, 1e-4f);
				assertEquals(1, entity.mata); // defaults: kills, cyclic
				assertEquals(1, entity.cyclic);
			} else if (entity.type.equals("effects"))
				assertEquals(0, entity.mata);
		}
		// by z, file order kept among equals
		assertEquals(List.of("fondo_1", "arena", "burbujas", "roca", "coral", "burbuja", "doblon", "estrella", "cofre",
				"doblon", "mina", "medusa", "pez_payaso"), order);
		assertEquals(List.of(2, 1, 1, 0), List.of(level.total_doblones, level.total_estrellas, level.total_cofres, level.total_vidas));

		game.waitSeconds(6.5f); // the coral costs the shield; the one life stays
		assertTrue(game.screen().contains("sound: sounds/sonido_muerte.mp3 x1"));
		assertEquals(0, utilidades.level_lives_adicional);
		assertEquals(1, utilidades.level_lives);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertFalse(game.texts().contains("Game over"));
	}
}
