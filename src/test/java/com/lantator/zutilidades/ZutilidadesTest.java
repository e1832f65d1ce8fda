/*
 * Checks the zutilidades helpers against fixed expectations on a 1.5-density Robolectric screen.
 * Some cases fake the device around a call: the log shadow for Debug, a content resolver whose
 * stream and cursor count their closes for gallery images, and the example's local HTTP server for
 * downloadHtml. Each test reads the same application Context.
 */
package com.lantator.zutilidades;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.TimeZone;

/** J23: the helper library's public calls, as a caller (the game) uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+hdpi")
public class ZutilidadesTest {

	/**
	 * The application Context is shared by every helper call that needs resources, preferences or
	 * a content resolver.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void debugDatesVersionAndUnits() {
		// A UTC default zone and US locale fix the formatted dates and times, whatever the host's
		// settings are.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Locale.setDefault(Locale.US);
		// Old log lines are cleared so the size check below counts only this test's Debug calls.
		ShadowLog.clear();
		assertTrue(zutilidades.Debug(zutilidades.DEBUG_ERROR, 0, "T", "hello"));
		// A call at level 3 returns false and writes nothing, so exactly one log line remains.
		assertFalse(zutilidades.Debug(zutilidades.DEBUG_ERROR, 3, "T", "quiet"));
		assertEquals(1, ShadowLog.getLogs().size());
		ShadowLog.LogItem line = ShadowLog.getLogs().get(0);
		// The tag is padded from the level name, a day/month/year timestamp and the caller's tag.
		assertTrue(line.tag.matches("ERROR   \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\.\\d+     T"));
		assertEquals("-N: 0x00000000 - hello", line.msg);

		assertEquals("14/11/2023", zutilidades.SacaFecha(1700000000));
		assertEquals("14/11/2023 22:13:20", zutilidades.SacaFechaHora(1700000000L));
		// 3661 seconds splits into 01:01:01.
		assertEquals("01:01:01", zutilidades.SacaHora(3661));
		assertEquals("3.14", zutilidades.ImprimeDosDecimales(3.14159f));
		assertEquals("1.49", zutilidades.VersionAplicacion(context));
		assertEquals(49, zutilidades.VersionCode(context));
		// 3 dp × 1.5 = 4.5, which becomes 4; 5 px ÷ 1.5 = 3.33, which becomes 3.
		assertEquals(4, zutilidades.DpToPx(3));
		assertEquals(3, zutilidades.PxToDp(5));
		assertEquals("https://", zutilidades.convertUriPrefix((byte) 0x04));
		assertEquals("urn:nfc:", zutilidades.convertUriPrefix((byte) 0x23));
		// A code past the prefix table yields null rather than throwing.
		assertNull(zutilidades.convertUriPrefix((byte) 0x24));
		// Each byte becomes two uppercase digits, and a leading zero is kept, as in 0A.
		assertEquals("0AFF", zutilidades.ByteArrayToHex(new byte[] {0x0A, (byte) 0xFF}));
	}

	@Test
	public void interstitialCounterNeverBelowZero() {
		// Decrementing at zero returns 0, so the stored count never goes negative.
		assertEquals(0, zutilidades.DecrementaNumeroInterstitials(context));
		assertEquals(1, zutilidades.IncrementaNumeroInterstitials(context));
		assertEquals(2, zutilidades.IncrementaNumeroInterstitials(context));
		assertEquals(2, zutilidades.GetNumeroInterstitials(context));
		assertEquals(1, zutilidades.DecrementaNumeroInterstitials(context));
		assertEquals(0, zutilidades.DecrementaNumeroInterstitials(context));
		assertEquals(0, zutilidades.DecrementaNumeroInterstitials(context));
	}

	@Test
	public void imagesFromAssetFileAndUri() throws Exception {
		String asset = "540/splash_screen/splash_screen.png";
		// A request of 400 keeps the full 540 width, while 100 halves it to 270; an asset that is
		// missing returns null.
		Bitmap full = zutilidades.decodeAsset(context, asset, 400);
		assertEquals(540, full.getWidth());
		assertEquals(270, zutilidades.decodeAsset(context, asset, 100).getWidth());
		assertNull(zutilidades.decodeAsset(context, "540/none.png", 100));

		File file = File.createTempFile("splash", ".png");
		file.deleteOnExit();
		try (InputStream in = context.getAssets().open(asset)) {
			// REPLACE_EXISTING is needed because createTempFile has already made an empty file at
			// that path.
			Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		// Both the file decoder and the Uri decoder halve the 540x324 image to 270x162 for a
		// request of 100.
		Bitmap sd = zutilidades.decodeFileSD(context, file.getPath(), 100);
		assertEquals(270, sd.getWidth());
		assertEquals(162, sd.getHeight());
		// With a request of 50 the second file decoder goes down to 135, a quarter of the width.
		assertEquals(135, zutilidades.decodeFileSD2(context, file.getPath(), 50).getWidth());
		Bitmap uri = zutilidades.decodeUri(context, Uri.fromFile(file), 100, file.getPath());
		assertEquals(270, uri.getWidth());
		assertEquals(162, uri.getHeight());

		// A gallery image stored turned by 90°: decodeUri closes both streams and the orientation cursor.
		Uri gallery = Uri.parse("content://com.lantator.gallery/images/1");
		byte[] png = Files.readAllBytes(file.toPath());
		// A one-slot array lets the stream subclass, defined inside the lambda, count its closes.
		int[] closed = {0};
		ShadowContentResolver resolver = Shadows.shadowOf(context.getContentResolver());
		// Each open gets a fresh stream over the same bytes, so every stream decodeUri opens is
		// counted.
		resolver.registerInputStreamSupplier(gallery, () -> new ByteArrayInputStream(png) {
			@Override
			public void close() {
				closed[0]++;
			}
		});
		// The cursor reports one row whose column value is always 90, standing for a 90° rotation.
		BaseCursor orientation = new BaseCursor() {
			boolean shut;
			@Override
			public int getCount() {
				return 1;
			}
			@Override
			public boolean moveToFirst() {
				return true;
			}
			@Override
			public int getInt(int column) {
				return 90;
			}
			@Override
			public void close() {
				shut = true;
			}
			@Override
			public boolean isClosed() {
				return shut;
			}
		};
		resolver.setCursor(gallery, orientation);
		// With a null path the helper uses the content resolver; the 90° rotation swaps the result
		// to 162x270.
		Bitmap turned = zutilidades.decodeUri(context, gallery, 100, null);
		assertEquals(162, turned.getWidth());
		assertEquals(270, turned.getHeight());
		// Two closes show the image was opened twice and each stream was closed, and the cursor
		// must also end up closed.
		assertEquals(2, closed[0]);
		assertTrue(orientation.isClosed());
	}

	@Test
	public void downloadHtmlFromLocalServer() throws Exception {
		// Reuses the example's server, which answers /page with this body.
		HttpServer server = ZutilidadesExample.servePage("<p>hola</p>\r\nmundo");
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
			// Each line comes back ending in a single LF, including the last line, which had none.
			assertEquals("<p>hola</p>\nmundo\n", zutilidades.downloadHtml(context, url));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void adViewBuilders() {
		// The ad builders need a running Activity and do not accept the bare application Context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView banner = zutilidades.CreaPublicidadAdmob(activity, "banner-id");
		assertEquals("banner-id", banner.getAdUnitId());
		// assertSame checks that the banner uses the SMART_BANNER constant itself.
		assertSame(AdSize.SMART_BANNER, banner.getAdSize());
		assertNotNull(banner.getLastRequest());

		InterstitialAd interstitial = zutilidades.CreaPublicidadAdmobInterstitial(activity, "inter-id");
		assertEquals("inter-id", interstitial.getAdUnitId());
		// The interstitial counts as loaded as soon as the builder returns.
		assertTrue(interstitial.isLoaded());

		MMAdView mm = zutilidades.CreaPublicidadMMedia(context, "apid");
		assertEquals("apid", mm.getApid());
		assertNotNull(mm.getMMRequest());
		assertEquals(MMSDK.getDefaultAdId(), mm.getId());
		// The ad is 320x50, and its layout params are those sizes × 1.5 density: 480x75.
		assertEquals(320, mm.getAdWidth());
		assertEquals(50, mm.getAdHeight());
		assertEquals(1, mm.getAdCount());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mm.getLayoutParams();
		assertEquals(480, params.width);
		assertEquals(75, params.height);
		// The view sits at the top of its parent, centred horizontally.
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
	}

	@Test
	public void deleteRecursive() throws Exception {
		// A nested tree, a/b/f.txt plus g.txt at the top, checks that the delete goes below the
		// first level.
		File dir = Files.createTempDirectory("zu").toFile();
		File sub = new File(dir, "a/b");
		assertTrue(sub.mkdirs());
		assertTrue(new File(sub, "f.txt").createNewFile());
		assertTrue(new File(dir, "g.txt").createNewFile());
		File plain = File.createTempFile("keep", ".txt");
		plain.deleteOnExit();
		zutilidades.DeleteRecursive(dir);
		zutilidades.DeleteRecursive(plain);
		assertFalse(dir.exists());
		// Given a plain file, DeleteRecursive leaves it in place.
		assertTrue(plain.exists());
	}
}
