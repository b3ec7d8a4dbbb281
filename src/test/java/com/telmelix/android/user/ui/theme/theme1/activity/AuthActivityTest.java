/*
 * Tests sign-in by phone code. The first test runs splash, the auth pager, the phone screen and
 * the profile screen in order. It hands each screen's result back to the auth screen with
 * receiveResult, as the system would on return, and reads the codes from log lines under the
 * "FirebaseAuthStub" tag. The second types a wrong code and checks that nobody is signed in. The
 * third checks that no country in the phone screen's spinner uses vp_logo as its flag. Setup signs
 * out of FirebaseAuth and sets the SIM country to "in"; the ten digits typed then come back as +91
 * numbers.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telmelix.android.user.R;
import com.telmelix.android.user.TestServer;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.storage.setting.SettingClient;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.ui.base.activity.SplashActivity;
import com.telmelix.android.user.ui.base.adapter.ViewPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

	private Application app;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start(app);
		TestServer.host(app);
		// Signing out first keeps a user from an earlier test from still being current.
		FirebaseAuth.getInstance().signOut();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aNewNumberSignsInWithTheSentCodeAndIsAskedForItsProfile() {
		// An enterprise build of City Books: one onboarding image, then the sign-in page.
		SettingHelper.setSource(app, AppConstants.SourceType.ENTERPRISE_APP.name);
		// An enterprise source with catalog 2 gives the auth pager one onboarding page plus the
		// sign-in page, two in all.
		SettingHelper.setEnterpriseCatalogId(app, 2);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent authIntent = next(AuthActivity.class);
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, authIntent).setup().get();

		ViewPager pages = auth.findViewById(R.id.pages);
		ViewPagerAdapter adapter = (ViewPagerAdapter) pages.getAdapter();
		assertEquals(2, adapter.getCount());
		// Moves to the sign-in page and settles before either page's view is read.
		pages.setCurrentItem(1);
		TestServer.settle(50);
		View onboarding = adapter.getItem(0).getView();
		assertEquals(View.VISIBLE, onboarding.findViewById(R.id.layout_onboard_image).getVisibility());
		Button signIn = adapter.getItem(1).getView().findViewById(R.id.auth_button);
		assertEquals(app.getString(R.string.txt_sign_in), signIn.getText().toString());
		signIn.performClick();

		Intent phoneIntent = next(PhoneAuthActivity.class);
		PhoneAuthActivity phone = Robolectric.buildActivity(PhoneAuthActivity.class, phoneIntent).setup().get();
		String number = requestCode(phone, "9000000001");
		// The code typed is the latest one logged for the full number the screen shows.
		type(phone, R.id.et_otp, codeSentTo(number));
		phone.findViewById(R.id.btn_continue).performClick();
		TestServer.settle(50);
		assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
		Intent phoneResult = shadowOf(phone).getResultIntent();
		assertEquals("+919000000001", number);
		assertEquals(number, phoneResult.getStringExtra("phone_number"));

		// The auth screen reacts to the phone result by signing in and starting the profile
		// screen, which the next call waits for.
		shadowOf(auth).receiveResult(phoneIntent, Activity.RESULT_OK, phoneResult);
		Intent profileIntent = next(ProfileActivity.class);
		assertTrue(SettingClient.isUserLoggedIn(app));
		assertFalse(SettingHelper.getTokenApi(app).isEmpty());
		assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
		// The profile asked for is the new user's, empty but for the number.
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
		TextView mobile = profile.findViewById(R.id.mobile_number);
		// The mobile number appears only after a background load, so this polls up to 100 times at
		// 50 ms, about 5 s.
		for (int i = 0; i < 100 && mobile.getText().length() == 0; i++) {
			TestServer.settle(50);
		}
		assertEquals(number, mobile.getText().toString());
		assertEquals("", ((EditText) profile.findViewById(R.id.first_name)).getText().toString());
		// Signed in whether or not the profile is completed.
		shadowOf(auth).receiveResult(profileIntent, Activity.RESULT_CANCELED, null);
		assertTrue(auth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
	}

	@Test
	public void aWrongCodeIsRefused() {
		PhoneAuthActivity phone = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
		String number = requestCode(phone, "9000000002");
		String code = codeSentTo(number);
		// The wrong code is the sent code plus one, wrapped to six digits: "123456" becomes
		// "123457" and "999999" becomes "000000".
		type(phone, R.id.et_otp, String.format(Locale.US, "%06d", (Integer.parseInt(code) + 1) % 1000000));
		phone.findViewById(R.id.btn_continue).performClick();
		TestServer.settle(50);

		TextView error = phone.findViewById(R.id.tv_err);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertFalse(error.getText().toString().isEmpty());
		assertFalse(phone.isFinishing());
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		assertFalse(SettingClient.isUserLoggedIn(app));
	}

	@Test
	public void everyCountryInTheListShowsItsFlag() {
		PhoneAuthActivity phone = Robolectric.buildActivity(PhoneAuthActivity.class).setup().get();
		Spinner countries = phone.findViewById(R.id.spinner_flag);
		for (int i = 0; i < countries.getCount(); i++) {
			// No view is passed for reuse, so each dropdown row is built afresh for its position.
			ImageView flag = countries.getAdapter().getDropDownView(i, null, countries).findViewById(R.id.country_flag);
			// getCreatedFromResId gives the drawable resource the flag image was loaded from, and
			// vp_logo must never be it.
			assertNotEquals(R.drawable.vp_logo, shadowOf(flag.getDrawable()).getCreatedFromResId());
		}
	}

	// Enters the number, asks for a code and returns the full number the screen verifies.
	private static String requestCode(PhoneAuthActivity phone, String digits) {
		type(phone, R.id.et_contact, digits);
		phone.findViewById(R.id.btn_verify_phone).performClick();
		TestServer.settle(50);
		// The OTP layout shows only once a code has been asked for; the number shown there has its
		// country prefix, so "9000000001" reads "+919000000001".
		assertEquals(View.VISIBLE, phone.findViewById(R.id.layout_phone_otp).getVisibility());
		return ((TextView) phone.findViewById(R.id.tv_phone_number)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	// The code the sign-in stand-in "sent": its last log line for the number.
	private static String codeSentTo(String number) {
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuthStub")) {
			if (item.msg.startsWith("Verification code for " + number + ": ")) {
				// Keeps the text after the last space, and the loop runs on, so if a number was
				// sent more than one code, its latest log line wins.
				code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
			}
		}
		assertNotNull("no code sent to " + number, code);
		return code;
	}

	/**
	 * Reads started intents from the application rather than one activity and skips any for
	 * another screen. Each pass runs the main looper and settles 20 ms only when nothing was
	 * started. It fails the test after 30 s.
	 */
	private Intent next(Class<?> screen) {
		long until = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
				return intent;
			}
			if (intent == null) {
				TestServer.settle(20);
			}
		}
		fail("not started: " + screen.getSimpleName());
		return null;
	}
}
