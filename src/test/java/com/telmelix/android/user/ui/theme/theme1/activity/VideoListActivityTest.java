/*
 * Robolectric tests of the video list reached from the drawer of catalog 1's home screen; setUp
 * signs in and syncs catalog 1, and tearDown stops VideoHelper before the server. The first test
 * downloads the first video and waits for its row to change from Download to Play. It then checks
 * the stored state and the file size, and plays the file in VideoActivity. The second opens a
 * video's description and follows its related category. next(...) builds whichever activity the
 * previous screen started, and rows(...) lays the RecyclerView out so its rows exist to be read.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBVideoModel;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;
import com.telmelix.android.user.ui.utils.VideoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Catalog 1 videos: 301 "Repotting basics" (product 111 "Snake plant", category 102 "Plants") and
 * 302 "Watering tips".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		TestServer.environment(app);
		TestServer.signIn(app, "+919876543210");
		TestServer.sync(app, 1);
	}

	@After
	public void tearDown() {
		// VideoHelper is used through static calls, so it is ended in every teardown, before the
		// server it downloads from stops.
		VideoHelper.onDestroy();
		server.stop();
	}

	@Test
	public void drawerVideosDownloadsFromServerAndPlays() throws Exception {
		final VideoListActivity list = drawerVideos();
		final RecyclerView rv = list.findViewById(R.id.recycler_view);
		// Both videos start out not downloaded.
		assertEquals("Repotting basics: Download|Watering tips: Download", rows(rv));

		// The state control of row 0 starts the download, and the wait lasts until that row reads
		// Play.
		rv.getChildAt(0).findViewById(R.id.video_state).performClick();
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return rows(rv).startsWith("Repotting basics: Play|");
			}
		});
		assertEquals("Repotting basics: Play|Watering tips: Download", rows(rv));
		// Reads video 301 of catalog 1 from the database.
		DBVideoModel video = DatabaseClient.getVideo(app, 1, 301);
		assertEquals(VideoHelper.VideoState.PLAY, video.state);
		File file = VideoHelper.getInstance(app).getVideoIfExist(video, 1);
		// The downloaded file must be as long as the media file the server serves, found by a path
		// relative to the working directory.
		assertEquals(new File("stubs/server/media/video-repotting.mp4").length(), file.length());

		// The same control now reads Play, so this second click opens the player instead of
		// downloading again.
		rv.getChildAt(0).findViewById(R.id.video_state).performClick();
		VideoActivity player = next(list, VideoActivity.class);
		// The VideoView is taken as the first child of the player container.
		VideoView videoView = (VideoView) ((android.view.ViewGroup) player.findViewById(R.id.player)).getChildAt(0);
		ShadowVideoView shadow = shadowOf(videoView);
		// The player is given the downloaded local file and has been started.
		assertEquals(android.net.Uri.fromFile(file).toString(), shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		assertEquals("Repotting basics", ((TextView) player.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void videoRowOpensDescriptionWithRelatedProductAndCategory() {
		VideoListActivity list = drawerVideos();
		RecyclerView rv = list.findViewById(R.id.recycler_view);
		// A click on the row itself, not on its state control, opens the description.
		rv.getChildAt(0).performClick();
		VideoDescriptionActivity description = next(list, VideoDescriptionActivity.class);
		assertEquals("Repotting basics", ((TextView) description.findViewById(R.id.title)).getText().toString());
		assertEquals("How to move a plant to a bigger pot.", ((TextView) description.findViewById(R.id.description)).getText().toString());
		assertEquals("Download", ((TextView) description.findViewById(R.id.video_state_text)).getText().toString());
		ListView related = description.findViewById(R.id.list_view);
		// The related list holds the product first and then the category, two items in all.
		assertEquals(2, related.getAdapter().getCount());
		assertEquals("Snake plant", ((DBProductModel) related.getAdapter().getItem(0)).title);
		assertEquals("Plants", ((DBCategoryModel) related.getAdapter().getItem(1)).title);

		// Position 1 is the Plants category, which opens CategoryActivity with categoryId 102.
		related.performItemClick(null, 1, 1);
		Intent intent = shadowOf(description).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(102, intent.getIntExtra("categoryId", 0));
	}

	/**
	 * Builds catalog 1's home screen and clicks every drawer item tagged VIDEOS. The loop does not
	 * stop at the first match, and next fails if no item started the list.
	 */
	private VideoListActivity drawerVideos() {
		AppHomeTheme1Activity home = Robolectric.buildActivity(AppHomeTheme1Activity.class,
				new Intent(app, AppHomeTheme1Activity.class).putExtra("catalogId", 1)).setup().get();
		ListView drawer = home.findViewById(R.id.drawer_items);
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((UIDrawerModel) drawer.getItemAtPosition(i)).tag == UIDrawerModel.TAG.VIDEOS) {
				drawer.performItemClick(null, i, i);
			}
		}
		return next(home, VideoListActivity.class);
	}

	/**
	 * Checks that the started activity has the expected class, builds it through setup, then
	 * settles 100 ms so its first loading can finish. A screen that started nothing makes
	 * getComponent throw.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestServer.settle(100);
		return activity;
	}

	/**
	 * The RecyclerView is measured exactly at 480 by 800 and laid out, so it creates child rows;
	 * only rows that fit in that space are read. Each row gives "title: state" and rows are joined
	 * by "|", for example "Repotting basics: Download|Watering tips: Download".
	 */
	private static String rows(RecyclerView rv) {
		rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 480, 800);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < rv.getChildCount(); i++) {
			View row = rv.getChildAt(i);
			rows.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.title)).getText())
					.append(": ").append(((TextView) row.findViewById(R.id.video_state_text)).getText());
		}
		return rows.toString();
	}
}
