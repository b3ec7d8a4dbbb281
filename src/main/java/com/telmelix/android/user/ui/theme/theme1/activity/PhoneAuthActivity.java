/*
 * Runs a phone-number sign-in screen with two panels, one for entering a number and one for a
 * six-digit code. Tapping verify joins the spinner's dialing code with the typed digits. The
 * number is first checked against test accounts read from the enterprise catalog; if none matches,
 * Firebase PhoneAuthProvider is asked to send a code. Firebase callbacks and button handlers all
 * go through updateUI, which switches panels, starts a resend countdown, shows errors, or finishes
 * with RESULT_OK and the number under "phone_number". Back from the code panel returns to number
 * entry, and back from number entry cancels.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.telmelix.android.user.R;
import com.telmelix.android.user.contact.CountryInfo;
import com.telmelix.android.user.contact.CountrySpinnerAdapter;
import com.telmelix.android.user.contact.CountryUtil;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.TestLoginUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.base.activity.BaseActivity;
import com.telmelix.android.user.ui.view.PinEntryEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PhoneAuthActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "PhoneAuthActivity";
    /**
     * State codes handed to updateUI. Its switch has no case for STATE_VERIFY_SUCCESS, so that
     * state changes nothing on screen.
     */
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_VERIFY_FAILED = 3;
    private static final int STATE_VERIFY_SUCCESS = 4;
    private static final int STATE_CODE_SENT = 2;
    private static final int STATE_SIGNIN_FAILED = 5;
    private static final int STATE_SIGNIN_SUCCESS = 6;
    /**
     * Seconds the resend link stays unclickable after a code is sent; waitForResend counts down
     * from this value.
     */
    private static final int MAX_RESEND_TIME = 15;
    private DBCatalogModel catalog;
    /**
     * Read in onCreate only for enterprise apps and used by loadFromStorage under the same check;
     * otherwise it stays 0.
     */
    private int enterpriseCatalogId;

    // Firebase variables
    private FirebaseAuth mAuth;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Both are set only in onCodeSent. Until then mVerificationId is null and mResendToken is
     * null, and the Continue and resend handlers pass them on as they are.
     */
    private String mVerificationId;
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Set after a verification request is sent and cleared by either completion callback; the
     * first configView restarts verification when it is set.
     */
    private boolean mVerificationInProgress = false;
    /**
     * Parsed from the catalog's test_users; stays null when the app is not an enterprise app or
     * the catalog lookup returns null.
     */
    private ArrayList<TestLoginUtils.PhoneLoginData> listTestAccounts;
    /**
     * Non-null means the current number matched a test account, so verifyPhoneNumberWithCode
     * compares codes locally instead of calling Firebase; initialized() clears it.
     */
    private TestLoginUtils.PhoneLoginData testUserAccount;

    // phone login
    private ScrollView lPhoneLogin;
    private TextView tvEnterPhoneNumber;
    private Spinner spCountryFlag;
    private EditText etPhone;
    private Button btnVerifyPhone;

    // otp view
    private ScrollView lPhoneOtp;
    private TextView tvVerifyPhoneNumber;
    private TextView tvMsgOtp;
    private TextView tvPhoneNumber;
    private PinEntryEditText etOtp;
    private TextView tvError;

    private Button btnContinue;
    private TextView tvResend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(LOG_CLASS
                , R.layout.activity_phone_auth
                , theme
                , AnalyticsConstants.PAGE.PHONE_AUTH
                , BaseActivity.TAG.NO_TITLE
                );

        //load list of countries
        CountryUtil.getInstance(mContext);

        if (AppUtils.isEnterpriseApp(mContext)) {
            enterpriseCatalogId = SettingHelper.getEnterpriseCatalogId(mContext);
        }

        mAuth = FirebaseAuth.getInstance();
        // One callback object serves both the first request and resends, so a resent code also
        // restarts the countdown through onCodeSent.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Firebase finished verification without the user typing a code. A returned SMS
                // code is copied into the code field, and six digits there also enable Continue
                // through the TextWatcher. Sign-in then starts at once.
                mVerificationInProgress = false;

                // Get the code we just got from the credential
                String code = credential.getSmsCode();
                if (!TextUtils.isEmpty(code)) {
                    etOtp.setText(code);
                }
                updateUI(STATE_VERIFY_SUCCESS);

                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                mVerificationInProgress = false;

                // Invalid credentials and unrecognised errors show Firebase's own message; only
                // too-many-requests gets localized text.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    updateUI(STATE_VERIFY_FAILED, e.getMessage());
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    updateUI(STATE_VERIFY_FAILED, LocalizeStringUtils.getString(mContext, R.string.err_too_many_request));
                } else {
                    updateUI(STATE_VERIFY_FAILED, e.getMessage());
                }
            }

            @Override
            public void onCodeSent(@NonNull String verificationId, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                // Kept so Continue can build a credential and resend can force a new SMS;
                // STATE_CODE_SENT then starts the resend countdown.
                mVerificationId = verificationId;
                mResendToken = token;
                updateUI(STATE_CODE_SENT);
            }
        };

    }

    @Override
    public void loadFromStorage() {
        // The catalog lookup depends on enterpriseCatalogId, which onCreate reads for enterprise
        // apps.
        if (AppUtils.isEnterpriseApp(mContext)) {
            catalog = DatabaseClient.getCatalog(mContext, enterpriseCatalogId);

            if (catalog != null) {
                listTestAccounts =  TestLoginUtils.getTestLoginAccounts(catalog.test_users);
            }
        }
    }

    @Override
    public boolean isValidActivity() {
        return true;
    }

    @Override
    public void findView() {
        lPhoneLogin = findViewById(R.id.layout_phone_login);
        tvEnterPhoneNumber = findViewById(R.id.tv_enter_your_phone_number);
        spCountryFlag = findViewById(R.id.spinner_flag);
        etPhone = findViewById(R.id.et_contact);
        btnVerifyPhone = findViewById(R.id.btn_verify_phone);

        lPhoneOtp = findViewById(R.id.layout_phone_otp);
        tvVerifyPhoneNumber = findViewById(R.id.tv_verify_your_phone_number);
        tvMsgOtp = findViewById(R.id.tv_msg_otp);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        etOtp = findViewById(R.id.et_otp);
        tvError = findViewById(R.id.tv_err);
        btnContinue = findViewById(R.id.btn_continue);
        tvResend = findViewById(R.id.tv_resend);
    }

    @Override
    public void configView() {
        tvEnterPhoneNumber.setText(LocalizeStringUtils.getString(mContext, R.string.msg_enter_phone_number));
        btnVerifyPhone.setText(LocalizeStringUtils.getString(mContext, R.string.txt_verify_phone_number));
        etPhone.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_phone_number));

        // The adapter check means later configView calls do not reset the country the user picked.
        if (spCountryFlag.getAdapter() == null) {
            CountrySpinnerAdapter spinnerAdapter = new CountrySpinnerAdapter(mContext,
                    CountryUtil.getInstance(mContext).getList());
            spCountryFlag.setAdapter(spinnerAdapter);

            // Selects the entry whose alpha code matches CountryUtil's code, or the first entry
            // when none matches.
            setCountry(CountryUtil.getInstance(mContext).getCountryCode());
        }

        tvVerifyPhoneNumber.setText(LocalizeStringUtils.getString(mContext, R.string.txt_verify_phone_number));
        tvMsgOtp.setText(LocalizeStringUtils.getString(mContext, R.string.msg_enter_otp_code));
        etOtp.setHint(LocalizeStringUtils.getString(mContext, R.string.txt_enter_code));
        btnContinue.setText(LocalizeStringUtils.getString(mContext, R.string.txt_continue));

        // Continue stays disabled until the TextWatcher sees exactly six characters.
        setEnabled(btnContinue, false);

        setResendText(0);
        // The resend link stays hidden until onCodeSent calls waitForResend.
        tvResend.setVisibility(View.GONE);

        // The once guard makes the signed-in check and the verification restart run only on the
        // first configView call.
        if(once) {
            // Check if user is signed in (non-null) and update UI accordingly.
            FirebaseUser currentUser = mAuth.getCurrentUser();
            // A user already signed in to Firebase is returned at once, under the same extra key
            // used after a fresh sign-in.
            if(currentUser != null) {
                Intent intent = new Intent();
                intent.putExtra("phone_number", currentUser.getPhoneNumber());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                updateUI(STATE_INITIALIZED);
            }

            // validatePhoneNumber also puts an error on the phone field when it is empty.
            if (mVerificationInProgress && validatePhoneNumber()) {
                startPhoneNumberVerification(getPhoneNumber());
            }

            once = false;
        }

    }

    private void setEnabled(Button btn, boolean enabled) {
        btn.setEnabled(enabled);
    }

    private void setResendText(int sec) {
        // For example, 12 gives the label followed by " 12", while 0 or a negative value gives the
        // plain label.
        if(sec < 1) {
            tvResend.setText(LocalizeStringUtils.getString(mContext, R.string.txt_resend_code));
        }else{
            tvResend.setText(LocalizeStringUtils.getString(mContext, R.string.txt_resend_code)+" "+sec);
        }
    }

    private boolean once = true;

    /**
     * Checks only that the field is not empty, not its format. The dialing code is added later by
     * getPhoneNumber.
     */
    private boolean validatePhoneNumber() {
        boolean valid = true;

        String phoneNumber = etPhone.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            etPhone.setError(LocalizeStringUtils.getString(mContext, R.string.err_empty_phone));
            valid = false;
        }

        return valid;
    }

    @Override
    public void setListener() {
        btnVerifyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatePhoneNumber()) {
                    // Panels switch before Firebase replies, so the user sees the number and the
                    // code field while the SMS is on its way.
                    lPhoneLogin.setVisibility(View.GONE);

                    lPhoneOtp.setVisibility(View.VISIBLE);
                    etOtp.requestFocus();

                    String numberToVerify = getPhoneNumber();
                    tvPhoneNumber.setText(numberToVerify);

                    // The match uses the full number with the dialing code, so a test account only
                    // matches when the same country is selected.
                    testUserAccount = isTestUserAccount(numberToVerify);

                    // A test account never sends an SMS. Without onCodeSent, the resend countdown
                    // never appears and mVerificationId keeps its earlier value.
                    if(testUserAccount == null) {
                        startPhoneNumberVerification(numberToVerify);
                    }
                }
            }
        });

        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shown number goes back to the entry panel and clears any matched
                // test account.
                updateUI(STATE_INITIALIZED);
            }
        });

        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "12345" keeps Continue disabled and the sixth digit enables it; any
                // other length disables it again.
                setEnabled(btnContinue, !TextUtils.isEmpty(s) && (s.length() == 6));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etOtp.getText().toString();

                // For test accounts the verification id is ignored and only the typed code
                // matters.
                verifyPhoneNumberWithCode(mVerificationId, code);
            }
        });

        tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is rebuilt from the hidden entry panel's spinner and field, which
                // keep their values while the code panel shows.
                resendVerificationCode(getPhoneNumber(), mResendToken);
            }
        });
    }

    /**
     * Shared with the runnable, which counts it down once per second.
     */
    private int timeInSec = MAX_RESEND_TIME;
    /**
     * Kept so that a new countdown can cancel the pending ticks of the old one.
     */
    private Handler resendHandler;
    private void waitForResend(){
        tvResend.setVisibility(View.VISIBLE);
        tvResend.setClickable(false);
        timeInSec = MAX_RESEND_TIME;

        // Without this, a resend during a countdown would leave two runnables decrementing the
        // same timeInSec.
        if (resendHandler != null) {
            resendHandler.removeCallbacksAndMessages(null);
        }
        final Handler handler = new Handler(mContext.getMainLooper());
        resendHandler = handler;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Trace from 15: the label shows 15 and the value drops to 14, then the runnable
                // re-posts after one second. When 1 is shown the value drops to 0, so the plain
                // label is set and the link becomes clickable about 15 seconds after the start.
                setResendText(timeInSec);
                --timeInSec;

                if(timeInSec<1){
                    setResendText(timeInSec);
                    tvResend.setClickable(true);
                }else{
                    handler.postDelayed(this,1000);
                }
            }
        };

        // The first tick runs as soon as possible, not one second later.
        handler.post(runnable);
    }

    @NonNull
    private String getPhoneNumber() {
        String countryCode = getCountryIsoNumericCode();
        // Only the ends of the text are trimmed and no separator is added. For example, "+91" and
        // " 98765 " give "+9198765", while inner spaces stay.
        return countryCode + etPhone.getText().toString().trim();
    }

    @Override
    public void updateUI() {}

    private void updateUI(int state) {
        updateUI(state, null);
    }

    /**
     * The two failure states behave the same: a non-empty message is shown and an empty one leaves
     * the error view unchanged.
     */
    private void updateUI(int state, String error) {
        switch (state) {
            case STATE_INITIALIZED:
                initialized();
                break;

            case STATE_CODE_SENT:
                waitForResend();
                break;

            case STATE_VERIFY_FAILED:
                if (!TextUtils.isEmpty(error)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(error);
                }
                break;

            case STATE_SIGNIN_FAILED:
                if (!TextUtils.isEmpty(error)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(error);
                }

                break;

            case STATE_SIGNIN_SUCCESS:
                Intent intent = new Intent();
                // The number is rebuilt from the current spinner and field, not taken from
                // Firebase.
                intent.putExtra("phone_number", getPhoneNumber());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void initialized(){
        // Clearing the test account makes the next verify tap check the number again.
        testUserAccount = null;
        lPhoneLogin.setVisibility(View.VISIBLE);
        lPhoneOtp.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        etPhone.requestFocus();
    }

    private TestLoginUtils.PhoneLoginData isTestUserAccount(String phone) {
        // The first matching entry wins; a null or empty list, or no match, gives null and the
        // real Firebase path.
        if(listTestAccounts != null && !listTestAccounts.isEmpty()) {
            for (TestLoginUtils.PhoneLoginData accountData : listTestAccounts) {
                if (accountData.phone.equals(phone)) {
                    return accountData;
                }
            }
        }
        return null;
    }

    private int getCountryInFo(String code, ArrayList<CountryInfo> listNumber) {
        // Starts at 0 and only ever becomes a list index, so an empty code or no match selects the
        // first country and the result is never negative.
        int position = 0;

        if (!TextUtils.isEmpty(code)) {
            int len = listNumber.size();

            for (int i = 0; i < len; i++) {
                CountryInfo check = listNumber.get(i);
                if (check.getCountryIsoAlphaCode().equalsIgnoreCase(code)) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    private String getCountryIsoNumericCode() {
        // Used only when the spinner has no CountrySpinnerAdapter; otherwise the selected
        // country's numeric code replaces it.
        String number = "+91";
        if (spCountryFlag.getAdapter() != null && spCountryFlag.getAdapter() instanceof CountrySpinnerAdapter) {
            CountrySpinnerAdapter adapter = (CountrySpinnerAdapter) spCountryFlag.getAdapter();
            CountryInfo dbContact = adapter.getItem(spCountryFlag.getSelectedItemPosition());
            number = dbContact.getCountryIsoNumericCode();
        }
        return number;
    }

    private void setCountry(String code) {
        int position = getCountryInFo(code, CountryUtil.getInstance(mContext).getList());

        if (position > -1) {
            spCountryFlag.setSelection(position, false);
        }
    }

    private void startPhoneNumberVerification(String phone) {

        // Requests an SMS with a 60-second timeout, binding the callbacks to this activity. The
        // in-progress flag is set after the request goes out.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phone,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks

        mVerificationInProgress = true;
    }

    private void resendVerificationCode(String phone, PhoneAuthProvider.ForceResendingToken token) {
        // Same request as startPhoneNumberVerification plus the token from onCodeSent; this path
        // does not touch mVerificationInProgress.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phone,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {

        // Real numbers build a credential from the stored verification id; test accounts compare
        // the typed code with the stored one.
        if (testUserAccount == null) {
            try {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                signInWithPhoneAuthCredential(credential);
            } catch (Exception e) {
                String error = e.getMessage();

                // When the code has six characters, the exception text is replaced by the
                // localized wrong-code message; otherwise the raw message is shown.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    error = LocalizeStringUtils.getString(mContext, R.string.err_wrong_code);
                }

                updateUI(STATE_SIGNIN_FAILED, error);
            }
        } else {
            if (testUserAccount.otp.equals(code)) {
                updateUI(STATE_SIGNIN_SUCCESS);
            } else {
                updateUI(STATE_SIGNIN_FAILED, LocalizeStringUtils.getString(mContext, R.string.err_wrong_code));
            }
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is bound to this activity, so its result is delivered while the activity is
        // active. Success finishes the screen through STATE_SIGNIN_SUCCESS.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            updateUI(STATE_SIGNIN_SUCCESS);

                        } else {
                            Exception ex = task.getException();

                            // A failed task with no exception falls back to the generic localized
                            // message.
                            String message = (ex == null) ? LocalizeStringUtils.getString(mContext, R.string.err_something_went_wrong) : ex.getMessage();

                            updateUI(STATE_SIGNIN_FAILED, message);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back from the code panel returns to number entry without finishing; from the entry panel
        // it finishes with RESULT_CANCELED.
        if(lPhoneOtp.getVisibility() == View.VISIBLE){
            updateUI(STATE_INITIALIZED);
        }else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void signOut() {
        // Signs out of Firebase first, then shows the number entry panel.
        mAuth.signOut();
        updateUI(STATE_INITIALIZED);
    }
}
