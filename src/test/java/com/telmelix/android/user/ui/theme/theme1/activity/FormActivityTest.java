/*
 * Robolectric tests of form 501 opened from product 111. Required answers and typed answers
 * (number, email, URL) are checked page by page before Next moves on, and Send shows the thank-you
 * panel and delivers the response to the stub server. openForm lays out the product's forms list
 * so its first row can be tapped. card finds a question card by its title, find walks the view
 * tree depth first, and answers flattens the payload's responses into one string for comparison.
 * The submitted payload is read from server.formResponses once no pending copy is left locally.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Catalog 1 product 111 "Snake plant" lists form 501 "Plant enquiry": page "About you" (name and
 * email required) and page "Your visit" (where the plants live required).
 */
@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {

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
	public void productFormRefusesEmptyRequiredAnswersThenReachesServer() throws Exception {
		FormActivity form = openForm();
		TextView next = form.findViewById(R.id.next);
		TextView error = form.findViewById(R.id.error_msg);
		// The button reads Next on the first page and Send on the last.
		assertEquals("Next", next.getText().toString());
		next.performClick();
		// With both required answers empty, the message names only Your name. Card titles of
		// required questions carry a "* " prefix that the message leaves out.
		assertEquals("Invalid input:\nYour name", error.getText().toString());
		((EditText) find(card(form, "* Your name"), EditText.class, null)).setText("Asha Rao");
		((EditText) find(card(form, "How many plants?"), EditText.class, null)).setText("12");
		((EditText) find(card(form, "* Email"), EditText.class, null)).setText("asha@example.com");
		next.performClick();

		// Page two is reached and the error line is hidden again.
		assertEquals("Send", next.getText().toString());
		assertEquals(View.GONE, error.getVisibility());
		next.performClick();
		assertEquals("Invalid input:\nWhere will the plants live?", error.getText().toString());
		// Picks the radio option by its label text.
		find(card(form, "* Where will the plants live?"), RadioButton.class, "Balcony").performClick();
		next.performClick();

		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_submit_message).getVisibility());
		assertEquals("Thank you", ((TextView) form.findViewById(R.id.submit_title)).getText().toString());
		assertEquals("We will call you back within a day.", ((TextView) form.findViewById(R.id.submit_description)).getText().toString());
		// Waits until the server holds exactly one response and catalog 1 has no pending response
		// left.
		SearchCatalogActivityTest.until(new Callable<Boolean>() {
			public Boolean call() {
				return server.formResponses().size() == 1 && DatabaseClient.getPendingFormResponses(app, 1).isEmpty();
			}
		});
		JSONObject payload = server.formResponses().get(0).getJSONObject("payload");
		assertEquals(501, payload.getJSONObject("form_response").getInt("form_id"));
		assertEquals(111, payload.getJSONObject("form_response").getInt("product_id"));
		// One entry per question in order, each the JSON array of its answer. Unanswered questions
		// send [""]; one sends two empty strings and the last a nested array of two.
		assertEquals("[\"Asha Rao\"]|[\"\"]|[\"12\"]|[\"asha@example.com\"]|[\"\"]|[\"\"]|[\"\"]|[\"\"]|[\"Balcony\"]|[\"\"]|[\"\"]|[\"\"]|[\"\",\"\"]|[[\"\"],[\"\"]]",
				answers(payload));
	}

	@Test
	public void answerTypesAreCheckedBeforeThePageIsLeft() {
		FormActivity form = openForm();
		TextView next = form.findViewById(R.id.next);
		TextView error = form.findViewById(R.id.error_msg);
		EditText number = (EditText) find(card(form, "How many plants?"), EditText.class, null);
		EditText email = (EditText) find(card(form, "* Email"), EditText.class, null);
		EditText website = (EditText) find(card(form, "Your website"), EditText.class, null);
		((EditText) find(card(form, "* Your name"), EditText.class, null)).setText("Asha Rao");
		number.setText("500");
		email.setText("asha@example");
		website.setText("greenleaf");

		next.performClick();
		// Invalid answers are reported one question at a time, in question order, each with its
		// field's error text set; 500 fails as a number and 100 passes.
		assertEquals("Invalid input:\nHow many plants?", error.getText().toString());
		assertEquals("Invalid number", number.getError().toString());
		number.setText("100");
		next.performClick();
		assertEquals("Invalid input:\nEmail", error.getText().toString());
		assertEquals("Invalid email address", email.getError().toString());
		email.setText("asha@example.com");
		next.performClick();
		assertEquals("Invalid input:\nYour website", error.getText().toString());
		// "greenleaf" is refused as a URL, while the full https address below passes and lets the
		// page advance.
		assertEquals("Invalid URL", website.getError().toString());
		website.setText("https://greenleaf.example.com");
		next.performClick();
		assertEquals("Send", next.getText().toString());
	}

	/** Product 111's screen, its forms row tapped. */
	private FormActivity openForm() {
		ProductActivity product = Robolectric.buildActivity(ProductActivity.class, new Intent(app, ProductActivity.class)
				.putExtra("catalogId", 1).putExtra("productId", 111)).setup().get();
		RecyclerView forms = product.findViewById(R.id.forms);
		// A RecyclerView creates child rows only when laid out; without this measure and layout at
		// 480 x 800, getChildAt(0) would be null.
		forms.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		forms.layout(0, 0, 480, 800);
		forms.getChildAt(0).performClick();
		Intent intent = shadowOf(product).getNextStartedActivity();
		assertEquals(FormActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FormActivity.class, intent).setup().get();
	}

	static String answers(JSONObject payload) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < payload.getJSONArray("form_question_responses").length(); i++) {
			// Puts a separator before every entry but the first.
			text.append(i > 0 ? "|" : "").append(payload.getJSONArray("form_question_responses").getJSONObject(i).getJSONArray("response"));
		}
		return text.toString();
	}

	/** The question card of the form page whose title reads title. */
	static View card(Activity form, String title) {
		// Only the cards on the current page are searched; a title not found there throws an
		// AssertionError naming it.
		ViewGroup sections = form.findViewById(R.id.layout_sections);
		for (int i = 0; i < sections.getChildCount(); i++) {
			if (find(sections.getChildAt(i), TextView.class, title) != null) {
				return sections.getChildAt(i);
			}
		}
		throw new AssertionError("no question " + title);
	}

	/** The first view of the class under root, with this text when text is given. */
	static View find(View root, Class<? extends View> cls, String text) {
		// When text is given, the root is cast to TextView, so a text match applies to TextView
		// subclasses such as EditText and RadioButton. With null text, the first instance in
		// pre-order wins.
		if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), cls, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
