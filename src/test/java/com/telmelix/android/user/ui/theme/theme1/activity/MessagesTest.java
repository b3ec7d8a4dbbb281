/*
 * Exercises message threads for sample catalog 1 about product 111. One test sends an enquiry from
 * CreateMessageThreadActivity and a reply from MessageActivity, checking the pending state shown
 * while the reply is sent. Another deletes the local threads so the list must come from the
 * server. A third posts a notification and follows its tap through SplashActivity and the home
 * screens into the thread. createThread makes a thread through APIClient, and shownMessages turns
 * a chat list into strings. next polls for up to 20 seconds for the started activity rather than
 * expecting it at once.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.misc.util.NotificationUtils;
import com.telmelix.android.user.model.db.DBMessageModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.receiver.NotificationReceiver;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.SplashActivity;
import com.telmelix.android.user.ui.base.activity.TelmeLixHomeActivity;
import com.telmelix.android.user.ui.theme.home.AppHomeTheme1Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sample catalog 1, enquiries about "Snake plant" (product 111). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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
	public void anEnquiryOpensItsThreadWhereAReplyIsShown() {
		// Extras name catalog 1, product 111 and the product enquiry type, and the subject line is
		// built from the product title.
		CreateMessageThreadActivity create = start(new Intent(app, CreateMessageThreadActivity.class).putExtra("catalogId", 1)
				.putExtra("id", 111).putExtra("typeId", EnquiryType.PRODUCT.id), CreateMessageThreadActivity.class);
		assertEquals("About: Snake plant", ((TextView) create.findViewById(R.id.subject)).getText().toString());
		((EditText) create.findViewById(R.id.et_message)).setText("Is it safe for cats?");
		// Sending creates the thread and then starts MessageActivity, which next waits for.
		create.findViewById(R.id.btn_send).performClick();

		MessageActivity chat = next(create, MessageActivity.class);
		// The thread id comes from the started intent and is used to read the stored thread.
		int threadId = chat.getIntent().getIntExtra("message_thread_id", 0);
		assertEquals("Enquiry: Snake plant", DatabaseClient.getMessageThread(app, 1, threadId).title);
		assertEquals("[Is it safe for cats?]", shownMessages(chat).toString());

		((EditText) chat.findViewById(R.id.et_message)).setText("And for dogs?");
		chat.findViewById(R.id.btn_send).performClick();
		// Right after the click the new message is shown with its visible state text, "Sending…",
		// which shownMessages appends in parentheses.
		assertEquals("[Is it safe for cats?, And for dogs? (Sending\u2026)]", shownMessages(chat).toString());
		// Waits until both messages are stored and none is pending, then checks the state text is
		// gone.
		settleUntil(chat, 2);
		assertEquals("[Is it safe for cats?, And for dogs?]", shownMessages(chat).toString());
		// The true flag selects messages still waiting to be sent, as settleUntil uses it; none
		// may remain.
		assertTrue(DatabaseClient.getMessages(app, 1, threadId, true).isEmpty());
	}

	@Test
	public void theMessagesListShowsTheThreadsFromTheServerAndOpensOne() throws Exception {
		int threadId = createThread();
		// only the server still has it
		SQLiteDatabase db = app.openOrCreateDatabase("telmelix.db", 0, null);
		db.delete("message_threads", null, null);
		db.delete("messages", null, null);
		db.close();
		assertTrue(DatabaseClient.getMessageThreads(app, 1).isEmpty());

		MessagesActivity messages = start(new Intent(app, MessagesActivity.class).putExtra("catalogId", 1), MessagesActivity.class);
		ListView list = messages.findViewById(R.id.list_view);
		// The list fills only after the server answers, so this polls for up to 10 seconds. The
		// count assertion then fails if the list stayed empty.
		for (long until = System.currentTimeMillis() + 10000; list.getCount() == 0 && System.currentTimeMillis() < until; ) {
			TestServer.settle(50);
		}
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Enquiry: Snake plant", ((TextView) row.findViewById(R.id.message_title)).getText().toString());
		assertEquals("Snake plant", ((TextView) row.findViewById(R.id.product_title)).getText().toString());
		// The click passes the built row as the clicked view and must start MessageActivity for
		// the id that createThread returned.
		list.performItemClick(row, 0, 0);

		MessageActivity chat = next(messages, MessageActivity.class);
		assertEquals(threadId, chat.getIntent().getIntExtra("message_thread_id", 0));
		assertEquals("[Is it safe for cats?]", shownMessages(chat).toString());
	}

	@Test
	public void aMessageThreadNotificationOpensTheThread() throws Exception {
		int threadId = createThread();
		String tag = app.getString(R.string.notification_tag);
		// custom_data carries the type message_thread, catalog 1 and the thread id as type_id.
		String extra = new JSONObject().put("custom_data", new JSONObject().put("type", "message_thread")
				.put("catalog_id", 1).put("type_id", threadId)).toString();
		// Notification id 7 with the app's notification tag, the same pair used to fetch it from
		// the shadow manager.
		NotificationUtils.sendNotification(app, tag, 7, "Garden", "New reply", extra);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(tag, 7);

		// Feeds the receiver the intent saved in the notification's PendingIntent, as a tap would.
		// Afterwards no notification may remain and SplashActivity must have been started.
		new NotificationReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals(0, shadowOf(manager).size());
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

		// Each hop is the activity started by the previous one: the splash screen, the TelmeLix
		// home, the catalog home and then the thread.
		Activity home = next(start(splash, SplashActivity.class), TelmeLixHomeActivity.class);
		Activity catalogHome = next(home, AppHomeTheme1Activity.class);
		MessageActivity chat = next(catalogHome, MessageActivity.class);
		assertEquals(threadId, chat.getIntent().getIntExtra("message_thread_id", 0));
		// update_activity is read with a default of false, so this passes only when the intent
		// sets it to true.
		assertTrue(chat.getIntent().getBooleanExtra("update_activity", false));
		assertEquals("[Is it safe for cats?]", shownMessages(chat).toString());
	}

	/** An enquiry about Snake plant through the app's client; returns the thread id. */
	private int createThread() throws Exception {
		TestServer.Answers answers = new TestServer.Answers();
		APIClient.createMessageThread(app, answers, new JSONObject().put("catalog_id", 1).put("message_type", "enquiry")
				.put("product_id", 111).put("message", "Is it safe for cats?"));
		answers.await();
		return DatabaseClient.getMessageThreads(app, 1).get(0).id;
	}

	/**
	 * Only DBMessageModel items become entries, and other adapter items are skipped. Each entry is
	 * the right-hand message text, plus its state in parentheses when that view is visible, e.g.
	 * "And for dogs? (Sending…)".
	 */
	private static List<String> shownMessages(MessageActivity chat) {
		ListView list = chat.findViewById(R.id.list_view);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DBMessageModel) {
				View row = list.getAdapter().getView(i, null, list);
				TextView state = row.findViewById(R.id.right_message_state);
				texts.add(((TextView) row.findViewById(R.id.right_message)).getText()
						+ (state.getVisibility() == View.VISIBLE ? " (" + state.getText() + ")" : ""));
			}
		}
		return texts;
	}

	/** Until the thread has the messages stored and no reply is still being sent. */
	private static void settleUntil(MessageActivity chat, int messages) {
		int threadId = chat.getIntent().getIntExtra("message_thread_id", 0);
		long until = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < until && (DatabaseClient.getMessages(chat, 1, threadId, false).size() < messages
				|| !DatabaseClient.getMessages(chat, 1, threadId, true).isEmpty())) {
			TestServer.settle(50);
		}
	}

	/**
	 * Polls in 20 ms settle steps for up to 20 seconds, since the next screen may be started some
	 * time after the action. It then fails if nothing started or if the class differs.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		long until = System.currentTimeMillis() + 20000;
		Intent intent = null;
		while (intent == null && System.currentTimeMillis() < until) {
			TestServer.settle(20);
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("no screen started from " + from, intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(intent, cls);
	}

	private <T extends Activity> T start(Intent intent, Class<T> cls) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		TestServer.settle(300);
		return activity;
	}
}
