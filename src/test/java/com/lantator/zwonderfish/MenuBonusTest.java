package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J3: with all 5 stars and 3 of the 5 doblones of the difficulty caught, the main menu sends up only
 * the 2 doblones left (after about 110 s); tapping one adds 100 points and a doblón, saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuBonusTest {

	private static final Pattern DOBLON = Pattern.compile("^  sprite premios/doblon.png #\\d+ at \\((-?\\d+),(-?\\d+)\\)");

	@Test
	public void catchARisingDoblon() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putInt(utilidades.PREFERENCIAS_VERSION, 49).putInt(utilidades.PREFERENCIAS_MAIN_MENU_ESTRELLAS + 1, 5)
				.putInt(utilidades.PREFERENCIAS_MAIN_MENU_DOBLONES + 1, 3).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		assertEquals(0, prizes(game, "estrella"));
		assertEquals(2, prizes(game, "doblon"));
		game.waitSeconds(109);
		for (int tries = 0; tries < 1200 && utilidades.doblones[1] == 0; tries++) {
			game.waitSeconds(1 / 60f);
			for (String line : game.lines()) {
				Matcher m = DOBLON.matcher(line);
				int x, y;
				// Taps only where no menu entry lies (the four entries in the middle, credits and share on the right).
				if (m.find() && (y = Integer.parseInt(m.group(2))) > 2 && y < 310 && !((x = Integer.parseInt(m.group(1))) > 100 && x < 386 && y > 18 && y < 270) && !(x > 400 && y > 40 && y < 130)) {
					game.tap(x, y);
					break;
				}
			}
		}
		assertEquals(1, prefs.getInt(utilidades.PREFERENCIAS_DOBLONES + 1, 0));
		assertEquals(100, prefs.getInt(utilidades.PREFERENCIAS_SCORE + 1, 0));
		assertEquals(4, prefs.getInt(utilidades.PREFERENCIAS_MAIN_MENU_DOBLONES + 1, 0));
	}

	private static int prizes(GameDriver game, String name) {
		int n = 0;
		for (int i = 0; i < game.engine().getScene().getChildCount(); i++) {
			IEntity child = game.engine().getScene().getChildByIndex(i);
			if (child instanceof AnimatedSprite && ((AnimatedSprite) child).getTextureRegion().getName().endsWith("premios/" + name + ".png"))
				n++;
		}
		return n;
	}
}
