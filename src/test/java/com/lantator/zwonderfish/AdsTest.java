package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.Tracker;
import com.lantator.zutilidades.zutilidades;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * J22: with the stored ad type 2 the banner is Millennial Media's; the map-visit count shows the interstitial on
 * the 5th visit, steps back by two when there is none to show, and builds one on the 4th; screen views are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void bannerInterstitialAndScreenViews() {
		SharedPreferences ads = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
		ads.edit().putInt(zutilidades.PREFERENCIAS_TIPO_PUBLICIDAD, 2).putInt(zutilidades.PREFERENCIAS_NUMERO_INTERSTITIAL, 4).commit();
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(1);
		assertNull(utilidades.adview_admob);
		assertEquals(utilidades.PUBLICIDAD_MMEDIA_APID, utilidades.adview_mmedia.getApid());
		assertNotNull(utilidades.adview_mmedia.getParent());
		assertEquals(1, utilidades.adview_mmedia.getAdCount());

		game.tap(243, 240);
		assertEquals(3, ads.getInt(zutilidades.PREFERENCIAS_NUMERO_INTERSTITIAL, -1));
		assertNull(utilidades.adview_admob_interstitial);
		game.back();
		game.tap(243, 240);
		assertTrue(utilidades.adview_admob_interstitial.isLoaded());
		game.back();
		game.tap(243, 240);
		assertEquals(5, ads.getInt(zutilidades.PREFERENCIAS_NUMERO_INTERSTITIAL, -1));
		assertEquals(1, utilidades.adview_admob_interstitial.getShowCount());
		game.back();
		game.tap(243, 180);
		List<String> views = utilidades.tracker.getHits().stream().map((Map<String, String> hit) -> hit.get(Tracker.SCREEN_NAME)).toList();
		assertEquals(List.of("Sacando interstitial", "Escena options"), views.subList(views.size() - 2, views.size()));
	}
}
