package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7's character bonus: character 5 plays at half the duration and keeps no extra lives left over from character 8. */
@RunWith(RobolectricTestRunner.class)
public class CharacterRulesTest {

	@Test
	public void characterFiveHasNoExtraLives() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_LAST_LEVEL_COMPLETED + 1, 3)
				.putInt(utilidades.PREFERENCIAS_PERSONAJE + 1, 5).commit();
		GameDriver game = GameDriver.start(null);
		utilidades.level_lives_adicional = 2; // left unused by character 8 in the level before
		game.playLevel(464, 248); // level 4
		game.waitFor("Ready?", 5);
		assertEquals(5f, utilidades.level_info.duration, 0); // half of level 4's 10
		assertEquals(0, utilidades.level_lives_adicional);
	}
}
