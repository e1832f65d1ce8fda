/*
 * Calls each public helper in zutilidades once on fixed input and prints each call beside its
 * result, one per line, so a reader can see what the helpers return on a 1.5-density screen. The
 * calls run in an order that builds on earlier steps. A folder made by the directory helpers
 * receives a copy of the splash asset, which the file and Uri decoders then read. A local HTTP
 * server serves the page for downloadHtml and is stopped in a finally block. Two increments
 * followed by three decrements walk the interstitial counter back down. The final DeleteRecursive
 * removes the folder the run created.
 */
package com.lantator.zutilidades;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An example of the helper library as a caller uses it: each public call once, on input of its own,
 * printed with its result, one a line (a 1.5 density screen, for dp/px). Its Android calls need a Context,
 * so it runs under Robolectric:
 * mvn -q test -Dtest=ZutilidadesExample (mvn test does not pick it up by itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+hdpi")
public class ZutilidadesExample {

	/**
	 * Puts the call text and its result on one line, joined by an arrow.
	 */
	private static void print(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	/**
	 * Bitmaps print as width x height, for example 270x162.
	 */
	private static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	/** Starts an HTTP server on 127.0.0.1 (a free port) that answers /page with this body. */
	static HttpServer servePage(String body) throws IOException {
		// Port 0 lets the system pick a free port, which the caller reads back from getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is the count of UTF-8 bytes rather than characters, so the declared body
			// size matches what is written.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			// Closing the exchange ends the response; without it the client would keep waiting for
			// the body.
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		print("GetTime()", zutilidades.GetTime());
		print("GetTimeMilis()", zutilidades.GetTimeMilis());
		print("SacaFecha(1700000000)", zutilidades.SacaFecha(1700000000));
		print("SacaFecha(1700000000L)", zutilidades.SacaFecha(1700000000L));
		print("SacaFechaHora(1700000000)", zutilidades.SacaFechaHora(1700000000));
		print("SacaFechaHora(1700000000L)", zutilidades.SacaFechaHora(1700000000L));
		// 3661 seconds is 3600 + 60 + 1, one hour, one minute and one second.
		print("SacaHora(3661)", zutilidades.SacaHora(3661));

		// The returned path is printed with a check that a real directory now exists there.
		String base = zutilidades.InicializaDirectorioAplicacion("example");
		print("InicializaDirectorioAplicacion(\"example\")", base + " (a folder: " + new File(base).isDirectory() + ")");
		// The two-argument form creates images inside base.
		String images = zutilidades.InicializaDirectorioAplicacion(base, "images");
		print("InicializaDirectorioAplicacion(base, \"images\")", images + " (a folder: " + new File(images).isDirectory() + ")");

		String asset = "540/splash_screen/splash_screen.png";
		print("decodeAsset(context, \"" + asset + "\", 100)", size(zutilidades.decodeAsset(context, asset, 100)));
		File image = new File(images, "splash.png");
		// The asset is copied out to a real file so the file and Uri decoders have a path to read.
		try (InputStream in = context.getAssets().open(asset)) {
			Files.copy(in, image.toPath());
		}
		print("decodeFileSD(context, \"" + image + "\", 100)", size(zutilidades.decodeFileSD(context, image.getPath(), 100)));
		print("decodeFileSD2(context, \"" + image + "\", 50)", size(zutilidades.decodeFileSD2(context, image.getPath(), 50)));
		print("decodeUri(context, " + Uri.fromFile(image) + ", 100, path)",
				size(zutilidades.decodeUri(context, Uri.fromFile(image), 100, image.getPath())));

		// The body uses CRLF line ends, and downloadHtml rewrites them to LF.
		HttpServer server = servePage("<h1>Hello</h1>\r\n<p>from the example's server</p>");
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
			// Newlines are escaped so the downloaded page prints on a single line.
			print("downloadHtml(context, \"" + url + "\")", zutilidades.downloadHtml(context, url).replace("\n", "\\n"));
		} finally {
			// stop(0) shuts the server down at once, even if the download threw.
			server.stop(0);
		}

		// At 1.5 density, 3 dp is 4.5 px, which comes back as 4; 5 px is 3.33 dp, which comes back
		// as 3.
		print("DpToPx(3)", zutilidades.DpToPx(3));
		print("PxToDp(5)", zutilidades.PxToDp(5));
		print("ImprimeDosDecimales(3.14159f)", zutilidades.ImprimeDosDecimales(3.14159f));
		print("convertUriPrefix(0x01)", zutilidades.convertUriPrefix((byte) 0x01));
		print("convertUriPrefix(0x04)", zutilidades.convertUriPrefix((byte) 0x04));
		// 0x24 lies past the prefix table, so this line prints null.
		print("convertUriPrefix(0x24)", zutilidades.convertUriPrefix((byte) 0x24));
		print("ByteArrayToHex({0xCA, 0xFE, 0x01})", zutilidades.ByteArrayToHex(new byte[] {(byte) 0xCA, (byte) 0xFE, 0x01}));

		print("GetNumeroInterstitials(context)", zutilidades.GetNumeroInterstitials(context));
		print("IncrementaNumeroInterstitials(context)", zutilidades.IncrementaNumeroInterstitials(context));
		print("IncrementaNumeroInterstitials(context)", zutilidades.IncrementaNumeroInterstitials(context));
		// After two increments the counter is 2, so the third decrement finds it at 0 and leaves
		// it there.
		for (int i = 0; i < 3; i++)
			print("DecrementaNumeroInterstitials(context)", zutilidades.DecrementaNumeroInterstitials(context));

		// Removes everything the run made under base; the printout confirms that the folder no
		// longer exists.
		zutilidades.DeleteRecursive(new File(base));
		print("DeleteRecursive(" + base + ")", "the folder is " + (new File(base).exists() ? "still there" : "gone"));
	}
}
