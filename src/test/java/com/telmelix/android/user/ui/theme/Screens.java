package com.telmelix.android.user.ui.theme;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telmelix.android.user.TestServer;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help for the catalog screens: the texts a view shows, a tap on the row showing a text, and
 * following the screen the app starts next.
 */
public class Screens {

	/** Texts of the visible TextViews under v, in layout order, each followed by "|". */
	public static String texts(View v) {
		if (v == null || v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	public static TextView find(View v, String text) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Taps the nearest clickable view or list row around the text, as a user taps the row showing it. */
	public static void tap(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	/** Builds and shows the screen the activity started last. */
	public static Activity next(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
		return open(intent);
	}

	/** Builds and shows the screen of the intent, as the system starts it. */
	public static Activity open(Intent intent) throws Exception {
		Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		TestServer.settle(100);
		return next;
	}
}
