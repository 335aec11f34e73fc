/*
 * Drives the app's screens under Robolectric while a local HttpServer answers every HTTP request,
 * with the reply picked by request path from the pages map. Results from RequestNetwork threads
 * and the ad stubs are posted to the main looper, which runs only when idled by hand. waitFor
 * therefore sleeps and idles until the expected text appears. Each test fills pages, starts a
 * screen with a "url" extra, then checks views, the next started Intent, or the Toast,
 * DownloadManager and VideoView shadows.
 */
package com.a.alpharelaxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The jobs, through the screens; the site and the country service are served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static final String DOWNLOAD = "http://www.zegomovie.com/Download/abcabc/x.mp4";
	/**
	 * Minimal episode page: the cms_player script carries the stream url, and the download() call
	 * sits in the second li of the third ul.
	 */
	private static final String EPISODE = "<div id=\"cms_player\"><script>var cms_player = {\"url\":\"http://zegomovie.com/s.m3u8\"};</script></div>"
			+ "<ul></ul><ul></ul><ul><li>a</li><li><div onclick=\"download('" + DOWNLOAD + "')\">Get</div></li></ul>";

	private HttpServer server;
	/**
	 * Maps a path to a body; a path with no entry is answered with 404 and "missing".
	 */
	private final Map<String, String> pages = new HashMap<>();
	/**
	 * Written from the server's handler thread, hence a concurrent set; it lets a test wait until
	 * the country lookup was really requested.
	 */
	private final Set<String> served = ConcurrentHashMap.newKeySet();

	@Before
	public void serve() throws Exception {
		// Port 0 picks a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String page = pages.get(exchange.getRequestURI().getPath());
			served.add(exchange.getRequestURI().getPath());
			byte[] body = (page == null ? "missing" : page).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Default country reply; a test may overwrite "/json" before it starts a screen.
		country("Germany");
	}

	@After
	public void stop() {
		// Cleared so the proxy does not reach later tests in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void country(String name) {
		pages.put("/json", "{\"status\":\"success\",\"country\":\"" + name + "\"}");
	}

	/**
	 * Polls up to 500 times at 10 ms, about 5 s, idling the main looper each time; the final
	 * assert fails the test if the condition never held.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T start(Class<T> type, String url) {
		return Robolectric.buildActivity(type, new Intent().putExtra("url", url)).setup().get();
	}

	/**
	 * Clicks the latest dialog's positive button and runs what that click posts to the main
	 * looper, such as the stubbed ad callbacks.
	 */
	private static void yes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherOpensTitleScreenWithTypedAddress() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TextView) main.findViewById(R.id.edittext1)).setText("http://zegomovie.com/t.html");
		main.findViewById(R.id.button1).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://zegomovie.com/t.html", next.getStringExtra("url"));
	}

	/**
	 * Builds a title page with the category in the fourth dd and episode links /e1.html to
	 * /eN.html.
	 */
	private static String titlePage(String category, int links) {
		StringBuilder page = new StringBuilder("<div class=\"media-left\"><img data-original=\"/p.jpg\"></div>"
				+ "<div class=\"media-body\"><a>My Show</a><dl><dd>1</dd><dd>2</dd><dd>3</dd><dd><a>" + category + "</a></dd></dl></div>"
				+ "<div class=\"ff-playurl-tab-1\">");
		for (int i = 1; i <= links; i++) {
			page.append("<a href=\"/e").append(i).append(".html\">").append(i).append("</a>");
		}
		return page.append("</div>").toString();
	}

	/**
	 * Creates and binds a row through the adapter directly, with view type 0, without depending on
	 * what the RecyclerView has laid out.
	 */
	private static View bind(RecyclerView list, int position) {
		RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(holder, position);
		return holder.itemView;
	}

	@Test
	public void titleScreenListsEpisodesWithBannersAndRowsOpenEpisodes() throws Exception {
		pages.put("/t.html", titlePage("Series", 6));
		ViewActivity view = start(ViewActivity.class, "http://zegomovie.com/t.html");
		RecyclerView list = view.findViewById(R.id.recyclerview1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
		assertEquals("My Show", text(view, R.id.textview1));
		assertEquals("Series", view.getTitle().toString());
		View row = bind(list, 2);
		assertEquals("Episode 3", ((TextView) row.findViewById(R.id.textview1)).getText().toString());
		// Position 2 has its banner hidden and position 5 shows it; only these two positions are
		// checked.
		assertEquals(View.GONE, row.findViewById(R.id.adview1).getVisibility());
		assertEquals(View.VISIBLE, bind(list, 5).findViewById(R.id.adview1).getVisibility());

		row.findViewById(R.id.linear1).performClick();
		Intent next = shadowOf(view).getNextStartedActivity();
		assertEquals(BtnsActivity.class.getName(), next.getComponent().getClassName());
		// The relative link /e3.html is resolved against the title page's host.
		assertEquals("http://zegomovie.com/e3.html", next.getStringExtra("url"));

		Toolbar toolbar = view.findViewById(R.id._toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(view.isFinishing());
	}

	@Test
	public void movieCategoryGivesOneWatchRow() throws Exception {
		pages.put("/m.html", titlePage("Movie", 3));
		ViewActivity view = start(ViewActivity.class, "http://zegomovie.com/m.html");
		RecyclerView list = view.findViewById(R.id.recyclerview1);
		waitFor(() -> list.getAdapter() != null);
		// The "Movie" category collapses three links into one row.
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("Watch & Download", ((TextView) bind(list, 0).findViewById(R.id.textview1)).getText().toString());
	}

	/**
	 * Waits for both the country (textview6) and the download link (textview4), because the two
	 * requests can finish in either order.
	 */
	private BtnsActivity episode(String country) throws Exception {
		country(country);
		pages.put("/e.html", EPISODE);
		BtnsActivity btns = start(BtnsActivity.class, "http://zegomovie.com/e.html");
		waitFor(() -> text(btns, R.id.textview6).equals(country) && !text(btns, R.id.textview4).isEmpty());
		return btns;
	}

	@Test
	public void episodeScreenReadsStreamDownloadAndCountry() throws Exception {
		BtnsActivity btns = episode("Germany");
		assertEquals("http://zegomovie.com/s.m3u8", text(btns, R.id.textview3));
		assertEquals(DOWNLOAD, text(btns, R.id.textview4));
		assertEquals("abcabcx", text(btns, R.id.textview5));
		assertEquals("abc", text(btns, R.id.textview1));
		assertEquals("abc", text(btns, R.id.edittext1));
	}

	@Test
	public void pageWithoutDownloadLinkSaysSo() throws Exception {
		pages.put("/n.html", "<div id=\"cms_player\"><script>var cms_player = {\"url\":\"http://zegomovie.com/s.m3u8\"};</script></div>");
		BtnsActivity btns = start(BtnsActivity.class, "http://zegomovie.com/n.html");
		waitFor(() -> !text(btns, R.id.textview3).isEmpty());
		assertEquals("No Download Link!", text(btns, R.id.textview1));
		assertEquals("", text(btns, R.id.textview4));
	}

	@Test
	public void failedCountryAndMissingStreamLeaveScreenUp() throws Exception {
		// Renaming the key leaves the page without a stream url while the download link stays.
		pages.put("/d.html", EPISODE.replace("\"url\"", "\"src\""));
		for (String country : new String[] {"{\"status\":\"fail\",\"message\":\"private range\"}", "{\"country\":\"Myanmar\"}"}) {
			pages.put("/json", country);
			// Cleared so the wait below sees this run's own /json request.
			served.clear();
			BtnsActivity btns = start(BtnsActivity.class, "http://zegomovie.com/d.html");
			waitFor(() -> served.contains("/json") && !text(btns, R.id.textview4).isEmpty());
			// About 300 ms more idling lets a late country reply land before textview6 is checked.
			for (int i = 0; i < 30; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(country.contains("Myanmar") ? "Myanmar" : "", text(btns, R.id.textview6));
			btns.findViewById(R.id.materialbutton1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			yes();
			assertNull(shadowOf(btns).getNextStartedActivity());
			assertEquals("No Video Link!", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void watchOpensPlayerThroughAdMobAndUnity() throws Exception {
		for (String country : new String[] {"Germany", "Myanmar"}) {
			BtnsActivity btns = episode(country);
			btns.findViewById(R.id.materialbutton1).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			yes();
			Intent play = shadowOf(btns).getNextStartedActivity();
			assertEquals(PlyActivity.class.getName(), play.getComponent().getClassName());
			assertEquals("http://zegomovie.com/s.m3u8", play.getStringExtra("url"));
			assertEquals("abc", play.getStringExtra("title"));
			assertEquals(DOWNLOAD, play.getStringExtra("down"));
		}
	}

	@Test
	public void downloadEnqueuesRequestThroughAdMobAndUnity() throws Exception {
		for (String country : new String[] {"Germany", "Myanmar"}) {
			BtnsActivity btns = episode(country);
			((TextView) btns.findViewById(R.id.edittext1)).setText(country);
			btns.findViewById(R.id.materialbutton2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			yes();
			ShadowDownloadManager downloads = shadowOf((DownloadManager) btns.getSystemService(Context.DOWNLOAD_SERVICE));
			assertEquals(1, downloads.getRequestCount());
			ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
			assertEquals(DOWNLOAD, request.getUri().toString());
			// /+ allows a doubled slash, as in .../Download//Alpha Relaxes/Germany.mp4.
			assertTrue(request.getDestination().getPath(), request.getDestination().getPath().matches(".*/Download/+Alpha Relaxes/" + country + ".mp4"));
			// Reset so the next country run again counts exactly one request.
			ShadowDownloadManager.reset();
		}
	}

	@Test
	public void playerPlaysGivenStream() {
		PlyActivity player = Robolectric.buildActivity(PlyActivity.class,
				new Intent().putExtra("url", "http://zegomovie.com/s.m3u8").putExtra("title", "abc")).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview1));
		assertEquals("http://zegomovie.com/s.m3u8", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("abc", text(player, R.id.textview1));
	}

	@Test
	public void refusedConnectionEndsInErrorResponse() throws Exception {
		int port;
		// Closing the bound socket leaves a port that is most likely unused, so the connection is
		// refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		String[] got = new String[1];
		new RequestNetwork(Robolectric.buildActivity(MainActivity.class).setup().get()).startRequestNetwork("GET", "http://127.0.0.1:" + port + "/", "t",
				new RequestNetwork.RequestListener() {
					public void onResponse(String tag, String response, HashMap<String, Object> headers) {
						got[0] = "response";
					}

					public void onErrorResponse(String tag, String message) {
						got[0] = tag + " error";
					}
				});
		waitFor(() -> got[0] != null);
		assertEquals("t error", got[0]);
	}
}
