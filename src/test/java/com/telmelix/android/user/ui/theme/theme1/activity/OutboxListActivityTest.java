/*
 * Checks that a form response sent while the StubServer is down is kept and later sent from the
 * outbox. The test stops the server and opens catalog 1's product 116 through IntentUtils, which
 * leads to FormActivity. It fills and sends the form, then waits until the kept response has a
 * status. Next it restarts a server on the same port, opens the outbox from the drawer and checks
 * the row and its answer dialog. After Retry, the server must have received exactly one response
 * carrying product 116 and both answers.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.ui.UIDrawerModel;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;
import com.telmelix.android.user.ui.utils.IntentUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Catalog 1 product 116 "Plant care request" opens form 502 (plant name and problem, both
 * required) in form mode; the server is stopped while it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OutboxListActivityTest {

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
		server.stop();
	}

	@Test
	public void responseKeptWhileServerIsDownIsSentFromOutbox() throws Exception {
		AppHomeTheme1Activity home = home();
		DBCatalogModel catalog = DatabaseClient.getCatalog(app, 1);
		// The port is kept so the server started later listens where the first one did.
		int port = server.getPort();
		server.stop();
		// Launched with the server already stopped, so the form is sent with no server to reach.
		IntentUtils.launchProductActivity(home, home.mTheme, home.mPage, catalog, DatabaseClient.getProduct(app, 1, 116), catalog.theme);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(FormActivity.class.getName(), intent.getComponent().getClassName());
		FormActivity form = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
		((EditText) FormActivityTest.find(FormActivityTest.card(form, "* Plant name"), EditText.class, null)).setText("Peace lily");
		((Spinner) FormActivityTest.find(FormActivityTest.card(form, "* Problem"), Spinner.class, null)).setSelection(2);
		TestServer.settle(50);
		form.findViewById(R.id.next).performClick();
		// The form still shows its submitted title even though the server is down.
		assertEquals("Request received", ((TextView) form.findViewById(R.id.submit_title)).getText().toString());
		// Waits until the first pending response for catalog 1 has a non-empty status; get(0)
		// throws if no response was kept.
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return !DatabaseClient.getPendingFormResponses(app, 1).get(0).status.isEmpty();
			}
		});

		// A new StubServer with the sample data on the same port plays the server coming back.
		server = StubServer.start(port, TestServer.SAMPLE_DATA);
		home = home();
		ListView drawer = home.findViewById(R.id.drawer_items);
		// Clicks each drawer row tagged OUTBOX on a freshly built home screen.
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((UIDrawerModel) drawer.getItemAtPosition(i)).tag == UIDrawerModel.TAG.OUTBOX) {
				drawer.performItemClick(null, i, i);
			}
		}
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals(OutboxListActivity.class.getName(), intent.getComponent().getClassName());
		final OutboxListActivity outbox = Robolectric.buildActivity(OutboxListActivity.class, intent).setup().get();
		// the Retry button's word stands on the theme's colour, not on the light screen
		assertEquals(outbox.getThemeBGColor(), ((GradientDrawable) outbox.findViewById(R.id.btn_retry).getBackground()).getColor().getDefaultColor());
		final ListView list = outbox.findViewById(R.id.list_view);
		// Exactly the one kept response is listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Plant care request", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
		// Clicking the row shows a dialog listing each question with its answer, where spinner
		// position 2 shows as Pests. Its positive button then closes the dialog.
		list.performItemClick(null, 0, 0);
		assertEquals("Plant name: Peace lily\nProblem: Pests", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

		// Retry sends the kept responses, and the test waits for the toast that reports all were
		// sent.
		outbox.findViewById(R.id.btn_retry).performClick();
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return "All responses sent.".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After sending, the list is empty and the empty message is shown.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, outbox.findViewById(R.id.empty_msg).getVisibility());
		// formResponses holds what the new server received; only the retried response may be
		// there.
		assertEquals(1, server.formResponses().size());
		JSONObject payload = server.formResponses().get(0).getJSONObject("payload");
		assertEquals(116, payload.getJSONObject("form_response").getInt("product_id"));
		// FormActivityTest.answers gives each answer as its JSON array, joined by "|".
		assertEquals("[\"Peace lily\"]|[\"Pests\"]", FormActivityTest.answers(payload));
	}

	/**
	 * Builds and sets up a new catalog 1 home screen each time it is called.
	 */
	private AppHomeTheme1Activity home() {
		return Robolectric.buildActivity(AppHomeTheme1Activity.class,
				new Intent(app, AppHomeTheme1Activity.class).putExtra("catalogId", 1)).setup().get();
	}
}
