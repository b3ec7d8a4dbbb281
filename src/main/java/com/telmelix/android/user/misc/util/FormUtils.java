package com.telmelix.android.user.misc.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.telmelix.android.user.R;
import com.telmelix.android.user.api.client.APIClient;
import com.telmelix.android.user.api.client.APIClientCallBack;
import com.telmelix.android.user.api.client.APITag;
import com.telmelix.android.user.api.client.APIThread;
import com.telmelix.android.user.api.json.JSONReader;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.contact.ContactUtil;
import com.telmelix.android.user.contact.CountryInfo;
import com.telmelix.android.user.contact.CountrySpinnerAdapter;
import com.telmelix.android.user.contact.CountryUtil;
import com.telmelix.android.user.model.db.DBFormAnswerModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBFormPageModel;
import com.telmelix.android.user.model.db.DBFormQuestionModel;
import com.telmelix.android.user.model.db.DBFormResponseModel;
import com.telmelix.android.user.model.db.DBTypeModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.storage.setting.SettingHelper;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.utils.TimeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormUtils {
    /**
     * Parses the min and max bounds of a date question, which must be written as year-month-day
     * with dashes. A bound that does not parse is treated as no bound on that side.
     */
    private final static SimpleDateFormat sdfDateServer = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * A picked date is stored in the answer in this display pattern, not in the server pattern, so
     * the text submitted for a date question is what the user saw. The month name follows the
     * device's default locale.
     */
    private final static SimpleDateFormat sdfDateDisplay = new SimpleDateFormat("MMM dd, yyyy");

    /**
     * Parses the min and max bounds of a time question. A bound that does not parse becomes 0 in
     * getTimeInMillis, which means unbounded.
     */
    private final static SimpleDateFormat sdfTimeServer = new SimpleDateFormat("HH:mm:ss");
    /**
     * Uses the same pattern as the server format, so the stored answer for a time question is in
     * the same form as its configured bounds.
     */
    private final static SimpleDateFormat sdfTimeDisplay = new SimpleDateFormat("HH:mm:ss");

    /**
     * Holds one FormAnswer per question, keyed by form_question_archive_id, and is shared by every
     * builder, listener, validator and serializer in this class. Most listeners look the entry up
     * again when they fire instead of keeping a reference. An entry lives until clearAnswers runs
     * or readAnswers replaces it under the same key.
     */
    private final static HashMap<Integer, FormAnswer> mapQuestionAnswers = new HashMap<>();

    /**
     * These codes are written into the "type" field by each getJSONObject and are switched on in
     * readAnswers. Changing a value makes drafts saved under the old value load as nothing.
     */
    private final static int TYPE_SINGLE_TEXT = 1;
    private final static int TYPE_PHONE_NUMBER = 2;
    private final static int TYPE_MULTIPLE_TEXT = 3;
    private final static int TYPE_MULTIPLE_TEXT_ARRAY = 4;

    /**
     * Returns null, never an empty array, when the key is missing or the array has no elements, so
     * callers check for null and for length. Each element is read by index through
     * JSONReader.getString.
     */
    private static String[] getStringArrayFromJsonArray(JSONObject jsonObject, String name) {
        String[] arr = null;
        JSONArray jOptions = JSONReader.getJSONArray(jsonObject, name);
        if (jOptions != null && jOptions.length() > 0) {
            int len = jOptions.length();
            arr = new String[len];
            for (int i = 0; i < len; i++) {
                arr[i] = JSONReader.getString(jOptions, i);
            }
        }

        return arr;
    }

    /**
     * Does nothing when layout, question or type is null. A question whose config is empty still
     * gets its title card and its answer entry, but no input widget. The whole card is inflated
     * with attachToRoot false and is added to layout only at the end, after its children are
     * built.
     */
    public static void addQuestion(final Context context, LinearLayout layout, final DBFormQuestionModel question, final DBTypeModel type) {
        if (layout != null && question != null && type != null) {
            // A slug that matches no FormInputType gives NONE. NONE gets a SingleTextAnswer but
            // has no case in the switch below, so only the title and description are shown.
            FormInputType inputType = FormInputType.getByName(type.slug);
            // The return value is ignored because the call is made for its side effect. It
            // guarantees a map entry exists before the builder runs, since every builder attaches
            // its validation callback only when it finds an entry of the expected subclass.
            getFormAnswer(question, inputType);

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.form_qa_item, layout, false);
            final CardView cardView = view.findViewById(R.id.card_view);
            final LinearLayout llMain = view.findViewById(R.id.main_layout);

            TextView tvTitle = (TextView) inflater.inflate(R.layout.form_textview, llMain, false);
            // A leading "* " marks a required question. Example: a required question titled Name
            // is shown as "* Name".
            tvTitle.setText((question.is_required ? "* " : "") + question.title);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.vp_black));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            llMain.addView(tvTitle);

            // The description line is added only when the text is non-empty, so an optional
            // question without a description has a title-only card.
            if (!TextUtils.isEmpty(question.description)) {
                TextView tvDescription = (TextView) inflater.inflate(R.layout.form_textview, llMain, false);
                tvDescription.setText(question.description);
                tvDescription.setTextColor(ContextCompat.getColor(context, R.color.vp_grey));
                tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                llMain.addView(tvDescription);
            }

            // Each case parses the config into its own Config class and passes the same inflater,
            // root layout, card and inner layout. The card is what the validation callbacks
            // recolor, and llMain is where the widgets go.
            if (!TextUtils.isEmpty(question.config)) {
                switch (inputType) {
                    case SHORT_TEXT: {
                        ConfigShortText config = ConfigShortText.parse(question.config);
                        addShortText(question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case LONG_TEXT: {
                        ConfigLongText config = ConfigLongText.parse(question.config);
                        addLongText(question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case NUMBER: {
                        ConfigNumber config = ConfigNumber.parse(question.config);
                        addNumber(question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case EMAIL: {
                        ConfigEmail config = ConfigEmail.parse(question.config);
                        addEmail(question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case PHONE: {
                        ConfigPhoneNumber config = ConfigPhoneNumber.parse(question.config);
                        addPhoneNumber(context, question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case WEB_URL: {
                        ConfigWebUrl config = ConfigWebUrl.parse(question.config);
                        addWebUrl(question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case DATE: {
                        ConfigDate config = ConfigDate.parse(question.config);
                        addDate(context, question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case TIME: {
                        ConfigTime config = ConfigTime.parse(question.config);
                        addTime(context, question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case MULTIPLE_CHOICE: {
                        ConfigMultiChoice config = ConfigMultiChoice.parse(question.config);
                        addMultiChoice(question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case CHECKBOX: {
                        ConfigCheckBox config = ConfigCheckBox.parse(question.config);
                        addCheckbox(question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case DROPDOWN: {
                        ConfigDropDown config = ConfigDropDown.parse(question.config);
                        addDropDown(context, question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case LINEAR_SCALE: {
                        ConfigLinearScale config = ConfigLinearScale.parse(question.config);
                        addLinearScale(context, question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case MULTIPLE_CHOICE_GRID: {
                        ConfigMultipleChoiceGrid config = ConfigMultipleChoiceGrid.parse(question.config);
                        addMultiChoiceGrid(context, question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                    case CHECKBOX_GRID: {
                        ConfigCheckBoxGrid config = ConfigCheckBoxGrid.parse(question.config);
                        addCheckboxGrid(context, question, config, inflater, layout, cardView, llMain);

                        break;
                    }
                }
            }

            layout.addView(view);
        }
    }

    /**
     * Keeps an existing entry, so values restored by readAnswers or typed on an earlier visit
     * survive when the page is rebuilt. Single-value inputs map to SingleTextAnswer, phone to
     * PhoneNumberAnswer, checkbox to MultipleTextAnswer, and both grids to
     * MultipleTextArrayAnswer. An existing entry of another subclass is kept as it is, and the
     * builders' instanceof checks then pass over it.
     */
    private static FormAnswer getFormAnswer(DBFormQuestionModel question, FormInputType inputType) {
        int id = question.form_question_archive_id;

        FormAnswer formAnswer = mapQuestionAnswers.get(id);

        if (formAnswer == null) {
            switch (inputType) {
                case SHORT_TEXT:
                case LONG_TEXT:
                case NUMBER:
                case EMAIL:
                case WEB_URL:
                case DATE:
                case TIME:
                case MULTIPLE_CHOICE:
                case DROPDOWN:
                case LINEAR_SCALE:

                // NONE shares the SingleTextAnswer branch, so every question gets an entry even
                // when no widget is built for it.
                case NONE: {
                    formAnswer = new SingleTextAnswer();
                    break;
                }
                case PHONE: {
                    formAnswer = new PhoneNumberAnswer();
                    break;
                }
                case CHECKBOX: {
                    formAnswer = new MultipleTextAnswer();
                    break;
                }
                case MULTIPLE_CHOICE_GRID:
                case CHECKBOX_GRID: {
                    formAnswer = new MultipleTextArrayAnswer();
                    break;
                }
            }

            // The entry is stored before returning, so the builder called right after
            // addQuestion's lookup finds it in the map.
            mapQuestionAnswers.put(id, formAnswer);
        }

        return formAnswer;
    }

    /**
     * Uses a single line with the config's character bounds and plain text input, and passes no
     * extra validator. Any trimmed text that is non-empty and at least min characters long is
     * therefore valid.
     */
    private static void addShortText(DBFormQuestionModel question, ConfigShortText config, 
                                     LayoutInflater inflater, LinearLayout rootLayout, CardView cardView, LinearLayout llMain) {
        addEditText(question, inflater, rootLayout, cardView, llMain, config.placeholder, 1, config.min, config.max, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Uses the multiline layout and sets no input type here, so the layout decides it. The line
     * count comes from config.lines, which defaults to 3, and no validator is passed.
     */
    private static void addLongText(DBFormQuestionModel question, ConfigLongText config, 
                                    LayoutInflater inflater, LinearLayout rootLayout, CardView cardView, LinearLayout llMain) {
        EditText editText = (EditText) inflater.inflate(R.layout.form_edit_text_multiline, llMain, false);
        addEditText(editText, question, rootLayout, cardView, llMain, config.placeholder, config.lines, config.min, config.max, null);
    }

    /**
     * Convenience overload with no validator. It is used by text questions whose only checks are
     * emptiness and minimum length.
     */
    private static void addEditText(DBFormQuestionModel question, LayoutInflater inflater, LinearLayout rootLayout, CardView cardView, 
                                    LinearLayout llMain, String placeholder, int lines, int min, int max, int inputType) {
        addEditText(question, inflater, rootLayout, cardView, llMain, placeholder, lines, min, max, inputType, null);
    }

    /**
     * Inflates the single-line layout and applies the input type before delegating. The text,
     * hint, filters and listeners are then set on that same view.
     */
    private static void addEditText(DBFormQuestionModel question, LayoutInflater inflater, final LinearLayout rootLayout, final CardView cardView, 
                                    LinearLayout llMain, String placeholder, int lines, final int min, final int max, final int inputType, final ValidationCallback callback) {
        EditText editText = (EditText) inflater.inflate(R.layout.form_edit_text, llMain, false);
        editText.setInputType(inputType);
        addEditText(editText, question, rootLayout, cardView, llMain, placeholder, lines, min, max, callback);
    }

    /**
     * Core builder for every typed-text question. It restores saved text, attaches the error and
     * success callback that isValidPage calls, and revalidates after each edit. The checks run in
     * order: empty gives msg_no_field, shorter than min gives err_min_limit, otherwise the
     * optional validator decides. Example with min 3 and no validator: "  ab " trims to "ab",
     * which is 2 characters, so it is invalid; "abc" is valid.
     */
    private static void addEditText(final EditText editText, final DBFormQuestionModel question, final LinearLayout rootLayout, final CardView cardView, 
                                    LinearLayout llMain, String placeholder, int lines, final int min, int max, final ValidationCallback callback) {
        // Setting lines and max lines to the same value fixes the field's height at that many
        // rows.
        editText.setLines(lines);
        editText.setMaxLines(lines);
        editText.setHint(placeholder);

        int questionArchiveId = question.form_question_archive_id;
        // The entry is read once here only to restore text and attach the callback. The text
        // watcher looks the entry up again on each edit.
        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

        if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
            final SingleTextAnswer singleTextAnswer = (SingleTextAnswer) formAnswer;

            if (singleTextAnswer != null) {
                String text = singleTextAnswer.text;
                if (!TextUtils.isEmpty(text)) {
                    editText.setText(text);
                    // Places the cursor after the restored text rather than at its start.
                    editText.setSelection(text.length());
                }
            }

            // isValidPage calls this callback. onError shows the stored reason, or the generic
            // required message when the reason is empty, and turns the card red. onSuccess only
            // turns the card white, because the field's error icon clears on the next edit.
            singleTextAnswer.callback = new FormAnswerValidationCallback() {
                @Override
                public void onError() {
                    String reason = singleTextAnswer.reason;
                    editText.setError(TextUtils.isEmpty(reason) ? LocalizeStringUtils.getString(editText.getContext(), R.string.msg_no_field) : reason);
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                }

                @Override
                public void onSuccess() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                }
            };
        }

        // The watcher is added after the restore at setText above, so restoring a saved value does
        // not rerun validation or overwrite its stored reason.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text is what gets stored and measured, so surrounding spaces never count
                // toward min and are never submitted.
                String text = editText.getText().toString().trim();

                int questionArchiveId = question.form_question_archive_id;
                FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);
                SingleTextAnswer singleTextAnswer = (formAnswer != null && formAnswer instanceof SingleTextAnswer) ? (SingleTextAnswer) formAnswer : null;

                // Reason and validity are reset before each evaluation, so a reason left from an
                // earlier keystroke cannot outlive the input that caused it.
                singleTextAnswer.text = text;
                singleTextAnswer.reason = "";
                singleTextAnswer.isValid = false;

                if (TextUtils.isEmpty(text)) {
                    formAnswer.reason = LocalizeStringUtils.getString(editText.getContext(), R.string.msg_no_field);
                } else if (text.length() < min) {
                    formAnswer.reason = LocalizeStringUtils.getString(editText.getContext(), R.string.err_min_limit);
                } else {
                    // The validator runs only on text that already passed the emptiness and length
                    // checks. It may write its own reason into the answer, and its return value
                    // becomes isValid.
                    if (callback != null) {
                        singleTextAnswer.isValid = callback.isValid(singleTextAnswer);
                    } else {
                        singleTextAnswer.isValid = true;
                    }
                }
            }
        });

        // Hides the soft keyboard when the field loses focus, for example when the background
        // touch handler in removeFocus clears it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ViewUtils.hideSoftKey(editText.getContext(), editText.getWindowToken());
                }
            }
        });

        // A max of 0 or less means no length cap. Otherwise LengthFilter truncates typed or pasted
        // input at max characters, and setFilters replaces any filters set by the layout.
        if (max > 0) {
            InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(max);
            editText.setFilters(new InputFilter[] {maxLengthFilter});
        }

        // removeFocus installs the root layout's single touch listener, so each text question
        // built later replaces the one installed before it.
        removeFocus(rootLayout, editText);
        llMain.addView(editText);
    }

    /**
     * On ACTION_DOWN, the listener moves focus from the field to the root when the field holds it.
     * It returns true for down and up, consuming the touch, and false for other actions. Because
     * View keeps one OnTouchListener, only the field passed in the latest call is unfocused this
     * way.
     */
    private static void removeFocus(final LinearLayout rootLayout, final EditText editText) {
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (editText.hasFocus()) {
                            editText.clearFocus();
                            rootLayout.requestFocus();
                        }

                        // ACTION_DOWN is consumed even when the field had no focus, which keeps
                        // the rest of the gesture on the root layout.
                        result = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        result = true;
                        break;
                    }
                }

                return result;
            }
        });
    }

    /**
     * The length limits passed on are the digit counts of the numeric bounds, not the bounds
     * themselves. The validator then compares the parsed value with the real bounds, inclusive on
     * both ends. Example: min 5 and max 250 give length limits 1 and 3. "1000" cannot be typed
     * past "100", and "300" passes the length check but fails with err_invalid_number.
     */
    private static void addNumber(final DBFormQuestionModel question, final ConfigNumber config, LayoutInflater inflater, 
                                  final LinearLayout rootLayout, CardView cardView, LinearLayout llMain) {
        // Negative bounds count the minus sign. Example: min -10 gives "-10", so the length limit
        // is 3.
        int min = String.valueOf(config.min).length();
        int max = String.valueOf(config.max).length();

        addEditText(question, inflater, rootLayout, cardView, llMain, config.placeholder, 1, min, max, InputType.TYPE_CLASS_NUMBER, new ValidationCallback() {
            @Override
            public boolean isValid(FormAnswer answer) {
                boolean result = false;
                
                if (answer instanceof SingleTextAnswer) {
                    SingleTextAnswer singleTextAnswer = (SingleTextAnswer) answer;
                    String text = singleTextAnswer.text;
                    
                    try {
                        // Text that is not an int, such as a lone "-" or a value beyond int range,
                        // throws here and leaves the result false with an empty reason. onError
                        // then shows the generic required message instead of err_invalid_number.
                        int number = Integer.parseInt(text);
                        
                        // Both bounds are inclusive. Example: with min 5 and max 250, the values 5
                        // and 250 are valid and 251 is not.
                        if (number >= config.min && number <= config.max) {
                            result = true;
                        } else {
                            singleTextAnswer.reason = LocalizeStringUtils.getString(rootLayout.getContext(), R.string.err_invalid_number);
                        }
                    } catch (NumberFormatException e) {
                        
                    }
                }
                
                return result;
            }
        });
    }

    /**
     * ContactUtil.isEmailValid runs only after the common emptiness and length checks pass. When
     * it fails, the reason becomes err_invalid_email, which onError shows on the field.
     */
    private static void addEmail(final DBFormQuestionModel question, final ConfigEmail  config, LayoutInflater inflater, 
                                 final LinearLayout rootLayout, CardView cardView, LinearLayout llMain) {
        addEditText(question, inflater, rootLayout, cardView, llMain, config.placeholder, 1, config.min, config.max, InputType.TYPE_CLASS_TEXT, new ValidationCallback() {
            @Override
            public boolean isValid(FormAnswer answer) {
                boolean result = false;

                if (answer instanceof SingleTextAnswer) {
                    SingleTextAnswer singleTextAnswer = (SingleTextAnswer) answer;
                    String email = singleTextAnswer.text;

                    // Any address this check rejects keeps isValid false even if it meets the
                    // configured length bounds.
                    if (!ContactUtil.isEmailValid(email)) {
                        singleTextAnswer.reason = LocalizeStringUtils.getString(rootLayout.getContext(), R.string.err_invalid_email);
                    } else {
                        result = true;
                    }
                }

                return result;
            }
        });
    }

    /**
     * Builds a country spinner and a number field that together form one PhoneNumberAnswer. The
     * country starts from the kiosk setting, is overridden by a saved answer's country, and is
     * overridden again when a full international number starting with "+" is typed. The answer
     * stores the CountryInfo and the national part of the number separately, and
     * validatePhoneNumber combines them.
     */
    private static void addPhoneNumber(final Context context, final DBFormQuestionModel question, ConfigPhoneNumber config,
                                       LayoutInflater inflater, final LinearLayout rootLayout, final CardView cardView, LinearLayout llMain) {
        LinearLayout llPhoneNumber = (LinearLayout) inflater.inflate(R.layout.form_phone_number, llMain, false);

        final Spinner sCountry = llPhoneNumber.findViewById(R.id.spinner_country);
        final EditText etNumber = llPhoneNumber.findViewById(R.id.et_number);

        // The kiosk's two-letter ISO code is the default country when there is no saved answer or
        // the saved answer has no country.
        String isoAlphaCode = SettingHelper.getKioskCountryCodeIso2(context);

        int questionArchiveId = question.form_question_archive_id;
        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

        if (formAnswer != null && formAnswer instanceof PhoneNumberAnswer) {
            PhoneNumberAnswer phoneNumberAnswer = (PhoneNumberAnswer) formAnswer;
            // A saved country wins over the kiosk default, so reopening a draft shows the country
            // the user chose before.
            if (phoneNumberAnswer.countryInfo != null) {
                isoAlphaCode = phoneNumberAnswer.countryInfo.getCountryIsoAlphaCode();
            }
            
            // The saved number is set before the text watcher is added below, so restoring it does
            // not trigger the "+" parsing or validation.
            etNumber.setText(phoneNumberAnswer.number);

            final PhoneNumberAnswer finalPhoneNumberAnswer = phoneNumberAnswer;
            // onError first reruns validatePhoneNumber, so the shown reason matches the field and
            // spinner as they are now. Changing only the spinner does not revalidate the number by
            // itself.
            phoneNumberAnswer.callback = new FormAnswerValidationCallback() {
                @Override
                public void onError() {
                    validatePhoneNumber(etNumber, question);
                    
                    String reason = finalPhoneNumberAnswer.reason;
                    etNumber.setError(TextUtils.isEmpty(reason) ? LocalizeStringUtils.getString(context, R.string.msg_no_field) : reason);
                    cardView.setCardBackgroundColor(ContextCompat.getColor(etNumber.getContext(), R.color.vp_red));
                }

                @Override
                public void onSuccess() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                }
            };
        }

        // The spinner lists every country from the CountryUtil singleton, in its order. setCountry
        // searches the adapter's list by that same order.
        CountryUtil countryUtil = CountryUtil.getInstance(context);
        final ArrayList<CountryInfo> countryList = countryUtil.getList();

        sCountry.setAdapter(new CountrySpinnerAdapter(context, countryList));

        // Selecting a country only stores the CountryInfo. isValid is recomputed on the next edit
        // of the number or when onError fires.
        sCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = sCountry.getItemAtPosition(position);

                if (item != null && item instanceof CountryInfo) {
                    CountryInfo countryInfo = (CountryInfo) item;

                    PhoneNumberAnswer phoneNumberAnswer = null;
                    FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);

                    if (formAnswer != null && formAnswer instanceof PhoneNumberAnswer) {
                        phoneNumberAnswer = (PhoneNumberAnswer) formAnswer;
                    }

                    phoneNumberAnswer.countryInfo = countryInfo;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // getCountryInFo falls back to index 0, so an unknown or empty code selects the first
        // country in the list instead of leaving the spinner unchanged.
        setCountry(sCountry, isoAlphaCode);

        // Phone input type, a single line and the config's placeholder are applied here rather
        // than through addEditText, because the field sits inside its own phone layout next to the
        // spinner.
        etNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        etNumber.setLines(1);
        etNumber.setMaxLines(1);
        etNumber.setHint(config.placeholder);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text is used here, so a leading space stops the "+" check below and
                // sends the text to plain validation.
                String txtPhoneNumber = etNumber.getText().toString();
                // Only a number starting with "+" that ContactUtil accepts is split into country
                // and national part. Anything else is validated as a national number against the
                // spinner's country.
                if (txtPhoneNumber.startsWith("+") && ContactUtil.isValidNumber(txtPhoneNumber)) {
                    try {
                        // The empty region is enough because the text carries its own "+" country
                        // code.
                        Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(txtPhoneNumber, "");
                        int countryCode = phoneNumber.getCountryCode();

                        // An identity number of 0 selects the first list entry with that calling
                        // code whose identify number is empty or "0".
                        setCountry(sCountry, countryCode, 0);

                        // The spinner's selection is copied into the answer right away, so the
                        // country is correct before the next validation pass.
                        Object selectedItem = sCountry.getSelectedItem();
                        FormAnswer currentAnswer = mapQuestionAnswers.get(question.form_question_archive_id);
                        if (selectedItem instanceof CountryInfo && currentAnswer instanceof PhoneNumberAnswer) {
                            ((PhoneNumberAnswer) currentAnswer).countryInfo = (CountryInfo) selectedItem;
                        }

                        // Strips "+" and the calling code. Example: "+61412345678" has code 61, so
                        // 3 characters are removed and "412345678" remains.
                        txtPhoneNumber = txtPhoneNumber.substring(("+" + countryCode).length());

                        // setText re-enters this watcher. The new text has no "+", so that nested
                        // call goes to validatePhoneNumber, which stores and checks the national
                        // part against the country just selected.
                        etNumber.setText(txtPhoneNumber);
                    } catch (NumberParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Ordinary edits, including partial numbers, revalidate on every keystroke, so
                    // isValid always follows the latest text.
                    validatePhoneNumber(etNumber, question);
                }
            }
        });

        // Hides the keyboard when the number field loses focus, as the text builder does.
        etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ViewUtils.hideSoftKey(etNumber.getContext(), etNumber.getWindowToken());
                }
            }
        });

        removeFocus(rootLayout, etNumber);
        llMain.addView(llPhoneNumber);
    }

    /**
     * Recomputes reason and isValid from the field's trimmed text and the stored country. With no
     * country, it reports err_select_country and does not store the number. Otherwise it stores
     * the number, then checks emptiness and finally the country's numeric code joined to the
     * number. The same joined form is what submitForm sends.
     */
    private static void validatePhoneNumber(EditText etNumber, DBFormQuestionModel question) {
        String text = etNumber.getText().toString().trim();

        int questionArchiveId = question.form_question_archive_id;
        PhoneNumberAnswer phoneNumberAnswer = null;
        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

        if (formAnswer != null && formAnswer instanceof PhoneNumberAnswer) {
            phoneNumberAnswer = (PhoneNumberAnswer) formAnswer;
        }

        // Reason and validity start cleared, so only the first failing check below sets a reason.
        phoneNumberAnswer.reason = "";
        phoneNumberAnswer.isValid = false;

        Context context = etNumber.getContext();

        if (phoneNumberAnswer.countryInfo == null) {
            phoneNumberAnswer.reason = LocalizeStringUtils.getString(context, R.string.err_select_country);
        } else {
            // The number is stored even when it turns out empty or invalid, so writeAnswers saves
            // whatever was typed.
            phoneNumberAnswer.number = text;

            // The numeric code includes the leading "+", since getCountryInFo compares it with "+"
            // followed by the code. Example: "+61" and "412345678" give "+61412345678".
            String phoneNumber = phoneNumberAnswer.countryInfo.getCountryIsoNumericCode() + phoneNumberAnswer.number;

            if (TextUtils.isEmpty(phoneNumberAnswer.number)) {
                phoneNumberAnswer.reason = LocalizeStringUtils.getString(context, R.string.msg_no_field);
            } else if (!ContactUtil.isValidNumber(phoneNumber)) {
                phoneNumberAnswer.reason = LocalizeStringUtils.getString(context, R.string.err_invalid_phone);
            } else {
                phoneNumberAnswer.isValid = true;
            }
        }
    }

    /**
     * Selects the spinner entry whose ISO alpha code matches the argument. It does nothing for a
     * null spinner or an adapter of another type, which are the only cases where the index stays
     * -1.
     */
    private static void setCountry(final Spinner sCountry, String isoAlphaCode) {
        if (sCountry != null) {
            int index = -1;

            SpinnerAdapter adapter = sCountry.getAdapter();

            if (adapter instanceof CountrySpinnerAdapter) {
                CountrySpinnerAdapter countrySpinnerAdapter = (CountrySpinnerAdapter) adapter;
                index = getCountryInFo(isoAlphaCode, countrySpinnerAdapter.getList());
            }

            if (index > -1) {
                // Passing false to setSelection skips the selection animation.
                sCountry.setSelection(index, false);
            }
        }
    }

    /**
     * Same as the alpha-code overload, but it matches on the calling code plus an identify number.
     */
    private static void setCountry(final Spinner sCountry, int countryCode, int countryIdentityNumber) {
        if (sCountry != null) {
            int index = -1;

            SpinnerAdapter adapter = sCountry.getAdapter();

            if (adapter instanceof CountrySpinnerAdapter) {
                CountrySpinnerAdapter countrySpinnerAdapter = (CountrySpinnerAdapter) adapter;
                index = getCountryInFo(countryCode, countryIdentityNumber, countrySpinnerAdapter.getList());
            }

            if (index > -1) {
                sCountry.setSelection(index, false);
            }
        }
    }

    /**
     * Compares codes without regard to case and returns the first match. It returns 0, the first
     * entry, for an empty code or when nothing matches, never -1.
     */
    private static int getCountryInFo(String countryIsoAlphaCode, ArrayList<CountryInfo> list) {
        if (!TextUtils.isEmpty(countryIsoAlphaCode)) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                CountryInfo c = list.get(i);
                if (c.getCountryIsoAlphaCode().equalsIgnoreCase(countryIsoAlphaCode)) {
                    return i;
                }
            }

            // An unmatched code falls back to the first country in the list.
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Builds "+" followed by the calling code and returns the first entry with that numeric code
     * whose identify number is empty or equals the identity number passed. An entry with an empty
     * identify number therefore matches any identity number. It returns 0 when nothing matches.
     */
    private static int getCountryInFo(int countryCode, int countryIdentityNumber, ArrayList<CountryInfo> list) {
        String countryIsoNumericCode = "+" + countryCode;
        if (!TextUtils.isEmpty(countryIsoNumericCode)) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                CountryInfo c = list.get(i);
                if (c.getCountryIsoNumericCode().equals(countryIsoNumericCode)) {
                    // Example: the calling code 1 with identity 0 matches the first "+1" entry
                    // whose identify number is empty or "0", and skips "+1" entries with other
                    // identify numbers.
                    if (TextUtils.isEmpty(c.getCountryCodeIdentifyNumber()) || c.getCountryCodeIdentifyNumber().equals(String.valueOf(countryIdentityNumber))) {
                        return i;
                    }
                }
            }

            return 0;
        } else {
            return 0;
        }
    }

    private static void addWebUrl(DBFormQuestionModel question, ConfigWebUrl config, LayoutInflater inflater, 
                                  final LinearLayout rootLayout, CardView cardView, LinearLayout llMain) {
        addEditText(question, inflater, rootLayout, cardView, llMain, config.placeholder, 1, config.min, config.max, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT, new ValidationCallback() {
            @Override
            public boolean isValid(FormAnswer answer) {
                boolean result = false;
                
                if (answer != null && answer instanceof SingleTextAnswer) {
                    SingleTextAnswer singleTextAnswer = (SingleTextAnswer) answer;
                    String webUrl = singleTextAnswer.text;
                    
                    // The common length bounds apply to the whole URL text, scheme included.
                    if (!URLUtil.isValidUrl(webUrl)) {
                        singleTextAnswer.reason = LocalizeStringUtils.getString(rootLayout.getContext(), R.string.err_invalid_url);
                    } else {
                        result = true;
                    }
                }
                
                return result;
            }
        });
    }

    /**
     * Builds a date field that cannot be typed into and opens a picker instead. The stored text is
     * shown as it is, and picked dates are written through setDate in the display format. The
     * callbacks recolor the card like the text builder's, using the stored reason or the generic
     * required message.
     */
    private static void addDate(final Context context, final DBFormQuestionModel question, final ConfigDate config, 
                                LayoutInflater inflater, final LinearLayout rootLayout, final CardView cardView, LinearLayout llMain) {
        final EditText editText = (EditText) inflater.inflate(R.layout.form_edit_text, llMain, false);
        // TYPE_NULL keeps the soft keyboard from opening, so input comes only from the picker or
        // the N/A path.
        editText.setInputType(InputType.TYPE_NULL);

        String text = "";
        
        int questionArchiveId = question.form_question_archive_id;
        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);
        
        if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
            final SingleTextAnswer singleTextAnswer = (SingleTextAnswer) formAnswer;
            text = singleTextAnswer.text;

            singleTextAnswer.callback = new FormAnswerValidationCallback() {
                @Override
                public void onError() {
                    String reason = singleTextAnswer.reason;
                    editText.setError(TextUtils.isEmpty(reason) ? LocalizeStringUtils.getString(context, R.string.msg_no_field) : reason);
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                }

                @Override
                public void onSuccess() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                }
            };
        }
        
        // An empty string is shown when there is no SingleTextAnswer entry for this question.
        editText.setText(text);

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the picker only when the field already has focus, because
                // openDateDialog returns early without it.
                openDateDialog(question, editText.hasFocus(), context, config, editText);

                // The focus listener is installed on the first click only. From then on, gaining
                // focus also opens the picker, and the check prevents a second listener being
                // added on later clicks.
                if (editText.getOnFocusChangeListener() == null) {
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            openDateDialog(question, hasFocus, context, config, editText);
                        }
                    });
                }
            }
        });

        llMain.addView(editText);
    }

    /**
     * Works out the allowed window and either opens a picker limited to it or writes N/A. If today
     * is before min and future is false, or after max and past is false, the answer becomes the
     * localized N/A and no picker opens. If today is inside the bounds, past false moves min up to
     * today and future false moves max down to today. If today is outside but its flag is true,
     * the window stays as configured.
     */
    private static void openDateDialog(final DBFormQuestionModel question, boolean hasFocus, Context context, 
                                       ConfigDate config, final EditText editText) {
        // Losing focus calls this too, from the focus listener, so nothing happens unless focus
        // was gained.
        if (hasFocus) {
            // The picker opens on today's date whatever the bounds or any saved answer.
            Calendar calendar = Calendar.getInstance();
            final Date currentDate = calendar.getTime();

            // A missing or unparsable bound comes back null and leaves that side of the picker
            // open.
            Date minDate = getDate(sdfDateServer, config.min);
            Date maxDate = getDate(sdfDateServer, config.max);

            boolean isNA = false;

            // Example: min is next month, max is unset, and future is false. Today is before min,
            // so the answer becomes N/A without showing a picker.
            if (minDate != null && currentDate.before(minDate)) {
                isNA = !config.future;
            } else if (maxDate != null && currentDate.after(maxDate)) {
                isNA = !config.past;
            } else {
                // Example: today lies between min and max, past is false and future is true. The
                // picker then allows today up to max.
                if (!config.past) {
                    minDate = currentDate;
                }
                if (!config.future) {
                    maxDate = currentDate;
                }
            }

            // N/A goes through setDate, so it is stored as the answer text and counts as valid.
            if (isNA) {
                setDate(question, context, editText, LocalizeStringUtils.getString(context, R.string.txt_na));
            } else {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The calendar keeps the current time of day, which the date-only
                                // display format discards.
                                Calendar calendar = Calendar.getInstance();

                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                Date currentTime = calendar.getTime();
                                // The stored answer uses the display pattern with the month name,
                                // not the server pattern used for the bounds.
                                String text = sdfDateDisplay.format(currentTime);

                                setDate(question, context, editText, text);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                DatePicker datePicker = datePickerDialog.getDatePicker();

                // DatePicker limits take epoch milliseconds, so the parsed bounds are applied as
                // Date.getTime().
                if (minDate != null) {
                    datePicker.setMinDate(minDate.getTime());
                }

                if (maxDate != null) {
                    datePicker.setMaxDate(maxDate.getTime());
                }

                datePickerDialog.show();
            }
        }
    }

    /**
     * Returns null after printing the stack trace when the text does not parse, and callers read
     * null as an open bound.
     */
    private static Date getDate(SimpleDateFormat sdf, String strDate) {
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Writes the text to the field and to the answer and marks the answer valid without further
     * checks. This applies both to picked dates and to N/A.
     */
    private static void setDate(DBFormQuestionModel question, Context context, EditText editText, String text) {
        int questionArchiveId = question.form_question_archive_id;
        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);
        SingleTextAnswer singleTextAnswer = (formAnswer != null && formAnswer instanceof SingleTextAnswer) ? (SingleTextAnswer) formAnswer : null;

        editText.setText(text);
        singleTextAnswer.text = text;
        singleTextAnswer.isValid = true;
    }

    /**
     * Builds a time field that cannot be typed into and opens a 24-hour picker. The stored text is
     * restored, and picks outside the configured bounds are rejected in setTime. The focus and
     * click handling follows the date builder: a click opens the picker only with focus, then a
     * focus listener is added once.
     */
    private static void addTime(final Context context, final DBFormQuestionModel question, final ConfigTime config, LayoutInflater inflater, 
                                final LinearLayout rootLayout, CardView cardView, LinearLayout llMain) {
        final EditText editText = (EditText) inflater.inflate(R.layout.form_edit_text, llMain, false);
        // TYPE_NULL suppresses the keyboard, so the value comes only from the picker.
        editText.setInputType(InputType.TYPE_NULL);

        String text = "";
        int questionArchiveId = question.form_question_archive_id;
        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

        if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
            final SingleTextAnswer singleTextAnswer = (SingleTextAnswer) formAnswer;
            text = singleTextAnswer.text;
            
            singleTextAnswer.callback = new FormAnswerValidationCallback() {
                @Override
                public void onError() {
                    String reason = singleTextAnswer.reason;
                    editText.setError(TextUtils.isEmpty(reason) ? LocalizeStringUtils.getString(context, R.string.msg_no_field) : reason);
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.vp_red));
                }

                @Override
                public void onSuccess() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.vp_white));
                }
            };
        }
        
        // An empty string is shown when no SingleTextAnswer entry exists.
        editText.setText(text);

        // The first click also installs the focus listener, so later focus gains open the picker
        // directly.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeDialog(question, editText.hasFocus(), context, config, editText);

                if (editText.getOnFocusChangeListener() == null) {
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            openTimeDialog(question, hasFocus, context, config, editText);
                        }
                    });
                }
            }
        });

        llMain.addView(editText);
    }

    /**
     * Opens a 24-hour picker starting at the current hour and minute. The bounds are parsed only
     * when a time is chosen, so they are compared against the exact pick.
     */
    private static void openTimeDialog(final DBFormQuestionModel question, boolean hasFocus, final Context context, 
                                       final ConfigTime config, final EditText editText) {
        if (hasFocus) {
            Calendar calendar = Calendar.getInstance();

            // The last constructor argument, true, selects 24-hour mode, which matches the
            // HH-based format used for storage.
            TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // A result of 0 means unbounded on that side, because setTime checks
                            // each bound only when it is above 0.
                            long minTime = getTimeInMillis(config.min);
                            long maxTime = getTimeInMillis(config.max);

                            setTime(question, context, editText, hourOfDay, minute, 0, minTime, maxTime);
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

            timePickerDialog.show();
        }
    }

    /**
     * Parses the HH:mm:ss bound and moves it onto today's date, so it can be compared with the
     * today-based instant built in setTime. Example: "09:30:00" becomes today at 09:30:00 with
     * zero milliseconds. It returns 0 when parsing fails.
     */
    private static long getTimeInMillis(String time) {
        Date parse = null;
        try {
            parse = sdfTimeServer.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A parse failure becomes 0, which setTime reads as having no bound.
        if (parse == null) {
            return 0;
        } else {
            // Only year, month and day are copied from now. The parsed hour, minute and second
            // stay as they were.
            Calendar currentCalendar = Calendar.getInstance();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse);

            // Without moving the bound to today, it would sit on the formatter's base date and
            // every pick would fall after it.
            calendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH));

            return calendar.getTimeInMillis();
        }
    }

    /**
     * Builds today at the chosen hour and minute, with the given seconds and zero milliseconds,
     * then checks it against the bounds. A pick outside the bounds sets an error on the field and
     * clears isValid, but keeps the previous text in both the field and the answer. Example: with
     * min 09:00:00 and max 17:00:00, picking 18:15 gives err_max_time, and picking 12:00 stores
     * "12:00:00".
     */
    private static void setTime(DBFormQuestionModel question, Context context, EditText editText, int hourOfDay, int minute, int seconds, long minTime, long maxTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);
        // Zeroing milliseconds means a pick equal to a bound compares equal to it and is accepted,
        // since the bound also has zero milliseconds.
        calendar.set(Calendar.MILLISECOND, 0);

        long currentTime = calendar.getTimeInMillis();

        int questionArchiveId = question.form_question_archive_id;
        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);
        SingleTextAnswer singleTextAnswer = (formAnswer != null && formAnswer instanceof SingleTextAnswer) ? (SingleTextAnswer) formAnswer : null;

        // A bound of 0 is skipped, so a time question with no parsable bounds accepts any pick.
        if (minTime > 0 && currentTime < minTime) {
            editText.setError(LocalizeStringUtils.getString(context, R.string.err_min_time));
            singleTextAnswer.isValid = false;
        } else if (maxTime > 0 && currentTime > maxTime) {
            editText.setError(LocalizeStringUtils.getString(context, R.string.err_max_time));
            singleTextAnswer.isValid = false;
        } else {
            // DateFormat.format accepts a Number, so the long milliseconds are formatted directly
            // as a time of day.
            String text = sdfTimeDisplay.format(currentTime);
            editText.setText(text);
            singleTextAnswer.text = text;
            singleTextAnswer.isValid = true;
        }
    }

    /**
     * Builds a radio group for a single-choice question, with option ids 1 to n following the
     * option index and id n+1 for the free-text "other" entry. The answer keeps the chosen option
     * in text and the typed other value in other. Selecting one clears the other field of the
     * answer, so at most one of them is non-empty after a selection.
     */
    private static void addMultiChoice(final DBFormQuestionModel question, ConfigMultiChoice config, final LayoutInflater inflater, 
                                       final LinearLayout rootLayout, final CardView cardView, LinearLayout llMain) {
        // Both default to empty, so without a SingleTextAnswer entry nothing is preselected.
        String answerText = "";
        String answerOther = "";

        FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);
        if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
            SingleTextAnswer singleTextAnswer = (SingleTextAnswer) formAnswer;
            answerText = singleTextAnswer.text;
            answerOther = singleTextAnswer.other;

            singleTextAnswer.callback = new FormAnswerValidationCallback() {
                @Override
                public void onError() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                }

                @Override
                public void onSuccess() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                }
            };
        }

        String[] options = config.options;
        if (options != null && options.length > 0) {
            LinearLayout llRadioGroup = (LinearLayout) inflater.inflate(R.layout.form_radio_group, llMain, false);
            RadioGroup rg = llRadioGroup.findViewById(R.id.radio_group);
            final EditText etOther = llRadioGroup.findViewById(R.id.et_other);

            // The other field is hidden unless the config defines an other label.
            etOther.setVisibility(View.GONE);

            int len = options.length;
            for (int i = 0; i < len; i++) {
                String option = options[i];

                if (!TextUtils.isEmpty(option)) {
                    // The id follows the option's index even when empty options are skipped, so
                    // ids may have gaps but never reach the other entry's id of options.length +
                    // 1.
                    addRadioButton(question, inflater, etOther, answerText, rg, option, "", i + 1, false);
                }
            }

            // The other entry is added only when config.other is non-empty. Its label and hint
            // come from config.other.
            if (!TextUtils.isEmpty(config.other)) {
                etOther.setVisibility(View.VISIBLE);

                clearFocus(etOther);
                // For the other entry, the saved other text is passed both as the answer and as
                // the option. Focus is cleared first so the restored field does not open the
                // keyboard.
                addRadioButton(question, inflater, etOther, answerOther, rg, TextUtils.isEmpty(answerOther) ? "" : answerOther, config.other, options.length + 1, true);
            }

            llMain.addView(llRadioGroup);
        }
    }

    /**
     * Adds one radio button. For the other entry it also wires the shared free-text field, so
     * typing selects the button and stores the text. For a regular option it only sets the label
     * and restores the selection when the option equals the saved answer. Both kinds share a
     * checked listener that moves focus and writes the answer.
     */
    private static void addRadioButton(final DBFormQuestionModel question, LayoutInflater inflater, final EditText etOther, 
                                       String answer, final RadioGroup rg, final String option, String placeHolder, final int id, final boolean isOther) {
        RadioButton rb = (RadioButton) inflater.inflate(R.layout.form_radio_button, rg, false);

        // The other branch labels the button with the placeholder, which is config.other, not with
        // the typed text.
        if (isOther) {
            rb.setId(id);
            rb.setText(placeHolder);

            etOther.setLines(1);
            etOther.setMaxLines(1);
            etOther.setHint(placeHolder);

            // The saved text is set before the watcher below is added, so restoring it does not
            // check the button or rewrite the answer.
            if (!TextUtils.isEmpty(option)) {
                etOther.setText(option);
            }
            
            // Typing in the other field first selects the other button in beforeTextChanged, then
            // stores the new text in onTextChanged.
            etOther.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Checking here fires the button's checked listener, which focuses the field
                    // and copies the text as it was before the edit. onTextChanged then overwrites
                    // it with the text after the edit.
                    if (rg.getCheckedRadioButtonId() != id) {
                        rg.check(id);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged reads the field after the change, so the stored other value
                    // includes the character just typed.
                    String otherText = etOther.getText().toString();

                    if (!TextUtils.isEmpty(otherText) && rg.getCheckedRadioButtonId() != id) {
                        rg.check(id);
                    }

                    SingleTextAnswer singleTextAnswer = null;
                    FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);

                    if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
                        singleTextAnswer = (SingleTextAnswer) formAnswer;
                        // text is cleared so the answer holds only the other value while the other
                        // entry is selected.
                        singleTextAnswer.text = "";
                        singleTextAnswer.other = otherText;
                    }

                    // Deleting all of the other text leaves the other button checked but makes the
                    // answer invalid, because both parts are then empty.
                    singleTextAnswer.isValid = !TextUtils.isEmpty(singleTextAnswer.text) || !TextUtils.isEmpty(singleTextAnswer.other);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            
            rg.addView(rb);

            // Restores the other selection only when the field holds text equal to the saved other
            // value, so an empty saved other leaves nothing checked.
            String otherText = etOther.getText().toString();

            if (!TextUtils.isEmpty(otherText)) {
                if (otherText.equals(answer)) {
                    rg.check(id);
                }
            }
        } else {
            // The button id is the option's index plus one, as passed from addMultiChoice, so
            // restoring with rg.check selects this option.
            rb.setId(id);
            rb.setText(option);

            rg.addView(rb);

            // The check happens before the listener is installed below, so restoring a selection
            // does not rewrite the answer.
            if (option.equals(answer)) {
                rg.check(id);
            }
        }

        // Handles focus and answer updates for both kinds of button. RadioGroup unchecks the
        // previous button when another is checked, and that unchecked event only moves focus away
        // from the other field.
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the other button focuses its field for typing. Checking a regular
                // option clears focus and hides the keyboard.
                if (isChecked) {
                    if (isOther) {
                        etOther.requestFocus();
                    } else {
                        clearFocus(etOther);
                    }
                } else if (isOther) {
                    clearFocus(etOther);
                }

                // Only the newly checked button writes the answer. Example: choosing "Red" stores
                // text "Red" and other "". Choosing other with "Teal" typed stores text "" and
                // other "Teal".
                if (isChecked) {
                    SingleTextAnswer singleTextAnswer = null;
                    FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);

                    if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
                        singleTextAnswer = (SingleTextAnswer) formAnswer;

                        if (isOther) {
                            singleTextAnswer.text = "";
                            singleTextAnswer.other = etOther.getText().toString();
                        } else {
                            singleTextAnswer.text = option;
                            singleTextAnswer.other = "";
                        }
                    }

                    singleTextAnswer.isValid = !TextUtils.isEmpty(singleTextAnswer.text) || !TextUtils.isEmpty(singleTextAnswer.other);
                }
            }
        });
    }

    /**
     * Clears focus and hides the soft keyboard in one step. The radio and checkbox builders use it
     * when the other field stops being the target.
     */
    private static void clearFocus(EditText editText) {
        editText.clearFocus();
        ViewUtils.hideSoftKey(editText.getContext(), editText.getWindowToken());
    }

    /**
     * Builds one CheckBox per non-empty option plus an optional other checkbox with its own text
     * field. The answer keeps the checked options in textList, in the order they were checked and
     * without duplicates, and the typed other value in other. It is valid when at least one option
     * is checked or the other text is non-empty.
     */
    private static void addCheckbox(final DBFormQuestionModel question, ConfigCheckBox config, 
                                    final LayoutInflater inflater, final LinearLayout rootLayout, CardView cardView, LinearLayout llMain) {
        MultipleTextAnswer multipleTextAnswer = null;
        FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);

        if (formAnswer != null && formAnswer instanceof MultipleTextAnswer) {
            multipleTextAnswer = (MultipleTextAnswer) formAnswer;
            multipleTextAnswer.callback = new FormAnswerValidationCallback() {
                @Override
                public void onError() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                }

                @Override
                public void onSuccess() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                }
            };
        }

        // Nothing is added when options is null or empty. In that case no other checkbox is built
        // either, even if a label is configured.
        String[] options = config.options;
        if (options != null && options.length > 0) {
            for (final String option : options) {
                if (!TextUtils.isEmpty(option)) {
                    addCheckbox(question, inflater, llMain, multipleTextAnswer, option, "", false);
                }
            }

            if (!TextUtils.isEmpty(config.other)) {
                // The saved other text is passed as the option, so the other checkbox starts
                // checked when a previous draft had other text.
                addCheckbox(question, inflater, llMain, multipleTextAnswer, multipleTextAnswer.other, config.other, true);
            }
        }
    }

    /**
     * Adds one checkbox, and for the other entry a free-text field below it. The initial checked
     * state comes from the stored answer before the checked listener is installed, so restoring
     * does not change the answer.
     */
    private static void addCheckbox(final DBFormQuestionModel question, LayoutInflater inflater, LinearLayout llMain, 
                                    final MultipleTextAnswer multipleTextAnswer, final String option, final String placeHolder, final boolean isOther) {
        final CheckBox cb = (CheckBox) inflater.inflate(R.layout.form_check_box, llMain, false);
        if (isOther) {
            cb.setText(placeHolder);
            // The other box is checked exactly when the saved other text is non-empty.
            cb.setChecked(!TextUtils.isEmpty(option));
        } else {
            cb.setText(option);
            // A regular box is checked when textList contains its label. Without an answer entry
            // it falls back to the view's selected flag from the layout.
            cb.setChecked(multipleTextAnswer == null ? cb.isSelected() : multipleTextAnswer.contains(option));
        }

        llMain.addView(cb);

        final EditText editText;

        // Only the other entry gets a text field, and the listener below uses it only on that
        // path.
        if (isOther) {
            editText = (EditText) inflater.inflate(R.layout.form_edit_text, llMain, false);

            editText.setLines(1);
            editText.setMaxLines(1);
            editText.setHint(placeHolder);
            // The saved text is set before the watcher is attached, so restoring does not tick the
            // box or rewrite the answer.
            if (!TextUtils.isEmpty(option)) {
                editText.setText(option);
            }

            // Typing in the other field ticks its box first, so the answer includes the other
            // value as soon as text appears.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Ticking here fires the checked listener, which copies the field's text from
                    // before the edit. onTextChanged then stores the text after the edit.
                    if (!cb.isChecked()) {
                        cb.setChecked(true);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String otherText = editText.getText().toString();

                    // Clearing the field empties the stored other value but leaves the box ticked.
                    if (TextUtils.isEmpty(otherText)) {
                        multipleTextAnswer.other = "";
                    } else {
                        if (!cb.isChecked()) {
                            cb.setChecked(true);
                        }

                        multipleTextAnswer.other = otherText;
                    }

                    // Example: no option checked and other "" gives invalid. Adding the text "X"
                    // makes the answer valid.
                    multipleTextAnswer.isValid = !multipleTextAnswer.textList.isEmpty() || !TextUtils.isEmpty(multipleTextAnswer.other);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            llMain.addView(editText);
        } else {
            editText = null;
        }

        // Checking a regular box adds its label and unchecking removes it. For the other box,
        // checking copies the field text and unchecking clears the stored value. Validity is
        // recomputed after every change.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isOther) {
                        multipleTextAnswer.other = editText.getText().toString();
                    } else {
                        multipleTextAnswer.add(option);
                    }
                } else {
                    if (isOther) {
                        // Unchecking other clears the stored value but leaves the text in the
                        // field. Checking again restores it from the field.
                        multipleTextAnswer.other = "";
                        clearFocus(editText);
                    } else {
                        multipleTextAnswer.remove(option);
                    }
                }

                // The same rule as in the text watcher: valid when any option is checked or the
                // other text is non-empty.
                multipleTextAnswer.isValid = !multipleTextAnswer.textList.isEmpty() || !TextUtils.isEmpty(multipleTextAnswer.other);
            }
        });
    }

    /**
     * Builds a spinner whose first item is a localized "select" prompt followed by the configured
     * options. Choosing the prompt clears the answer and marks it invalid, and any real option is
     * stored as the answer text. Nothing is added when there are no options.
     */
    private static void addDropDown(final Context context, final DBFormQuestionModel question, ConfigDropDown config, 
                                    LayoutInflater inflater, final LinearLayout rootLayout, final CardView cardView, LinearLayout llMain) {
        // getOptions shifts the configured options by one, so the spinner item at position p is
        // config.options[p - 1].
        String[] options = getOptions(context, config);

        if (options != null && options.length > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1,
                    android.R.id.text1,
                    options);

            // The spinner is added to the card before the selection is restored, so the restored
            // position is applied to a spinner already in the layout.
            final Spinner spinner = (Spinner) inflater.inflate(R.layout.form_spinner, llMain, false);
            spinner.setAdapter(adapter);
            llMain.addView(spinner);

            int questionArchiveId = question.form_question_archive_id;
            FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

            if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
                SingleTextAnswer singleTextAnswer = (SingleTextAnswer) formAnswer;

                // -1 means no stored answer matched an option, so the spinner stays on the prompt.
                int selection = -1;
                String text = singleTextAnswer.text;

                for (int i = 0; i < options.length; i++) {
                    String option = options[i];
                    // The match compares exact strings. Saved text that no longer matches any
                    // option leaves the prompt selected.
                    if (option.equals(text)) {
                        selection = i;
                        break;
                    }
                }

                if (selection >= 0) {
                    // The selection is restored before the item-selected listener is set below.
                    spinner.setSelection(selection);
                }

                singleTextAnswer.callback = new FormAnswerValidationCallback() {
                    @Override
                    public void onError() {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                    }

                    @Override
                    public void onSuccess() {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                    }
                };
            }

            // Each selection looks the answer up again and writes the item's text, or clears it
            // for the prompt.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Object item = spinner.getItemAtPosition(position);

                    if (item != null && item instanceof String) {
                        String text = (String) item;

                        SingleTextAnswer singleTextAnswer = null;
                        int questionArchiveId = question.form_question_archive_id;
                        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

                        if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
                            singleTextAnswer = (SingleTextAnswer) formAnswer;
                        }

                        // Position 0 is the prompt added by getOptions, so it counts as no answer.
                        if (position < 1) {
                            singleTextAnswer.isValid = false;
                            singleTextAnswer.text = "";
                        } else {
                            singleTextAnswer.isValid = true;
                            singleTextAnswer.text = text;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Returns null for missing or empty options. Otherwise it returns a new array one longer with
     * the localized prompt first. Example: ["A","B"] becomes [prompt, "A", "B"].
     */
    private static String[] getOptions(Context context, ConfigDropDown config) {
        String[] option;

        if (config.options == null || config.options.length < 1) {
            option = null;
        } else {
            // The extra slot holds the prompt, and the loop copies each option from index i - 1 to
            // index i.
            int len = config.options.length + 1;
            option = new String[len];
            option[0] = LocalizeStringUtils.getString(context, R.string.txt_select);

            for (int i = 1; i < len; i++) {
                option[i] = config.options[i - 1];
            }
        }

        return option;
    }

    /**
     * Builds a radio row for a linear scale, labelled with the numbers from the start value (0 or
     * 1) to end inclusive. The chosen label is stored as the answer text and marks the answer
     * valid. If end is below the start value, no buttons are added.
     */
    private static void addLinearScale(Context context, final DBFormQuestionModel question, ConfigLinearScale config, 
                                       LayoutInflater inflater, LinearLayout rootLayout, final CardView cardView, LinearLayout llMain) {
        View view = inflater.inflate(R.layout.form_linear_scale, llMain, false);

        String answerText = "";
        FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);

        if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
            SingleTextAnswer singleTextAnswer = (SingleTextAnswer) formAnswer;
            answerText = singleTextAnswer.text;

            singleTextAnswer.callback = new FormAnswerValidationCallback() {
                @Override
                public void onError() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                }

                @Override
                public void onSuccess() {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                }
            };
        }

        TextView tvMin = view.findViewById(R.id.min);
        RadioGroup rg = view.findViewById(R.id.radio_group);
        TextView tvMax = view.findViewById(R.id.max);

        // The two edge captions come from config. How an empty caption is displayed is left to
        // ViewUtils.setText.
        ViewUtils.setText(tvMin, config.start_label);
        ViewUtils.setText(tvMax, config.end_label);

        // Example: start_with_zero with end 4 gives the labels 0 to 4. Otherwise end 5 gives the
        // labels 1 to 5.
        for (int i = (config.start_with_zero ? 0 : 1); i <= config.end; i++) {
            String option = String.valueOf(i);
            // Ids are shifted by one when the scale starts at zero, so ids always start at 1.
            // Example: label 0 has id 1 and label 4 has id 5.
            int checkedId = (config.start_with_zero ? i + 1 : i);

            RadioButton rb = (RadioButton) inflater.inflate(R.layout.form_radio_button_top, rg, false);

            rb.setId(checkedId);
            rb.setText(option);

            rg.addView(rb);

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The stored answer is the button's label, which is the number as text.
                        String text = buttonView.getText().toString();
                        
                        SingleTextAnswer singleTextAnswer = null;
                        int questionArchiveId = question.form_question_archive_id;
                        FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

                        if (formAnswer != null && formAnswer instanceof SingleTextAnswer) {
                            singleTextAnswer = (SingleTextAnswer) formAnswer;
                        }

                        singleTextAnswer.text = text;
                        singleTextAnswer.isValid = true;
                    }
                }
            });

            // The listener is installed before this check, so restoring a saved value fires it and
            // writes the same text again, marking the answer valid.
            if (option.equals(answerText)) {
                rg.check(checkedId);
            }
        }

        llMain.addView(view);
    }

    /**
     * Builds one radio row per grid row, with the columns as choices. Answers are stored per row
     * under keys 1 to n, and each row keeps at most one value. Nothing is added when rows or
     * columns are missing or empty.
     */
    private static void addMultiChoiceGrid(final Context context, final DBFormQuestionModel question, ConfigMultipleChoiceGrid config, LayoutInflater inflater, 
                                           LinearLayout rootLayout, final CardView cardView, LinearLayout llMain) {
        // The empty branches leave the card with only its title and description.
        if (config.rows == null || config.rows.length <= 0) {

        } else if (config.columns == null || config.columns.length <= 0) {

        } else {
            MultipleTextArrayAnswer multipleTextArrayAnswer = null;
            FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);

            if (formAnswer != null && formAnswer instanceof MultipleTextArrayAnswer) {
                multipleTextArrayAnswer = (MultipleTextArrayAnswer) formAnswer;

                multipleTextArrayAnswer.callback = new FormAnswerValidationCallback() {
                    @Override
                    public void onError() {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                    }

                    @Override
                    public void onSuccess() {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                    }
                };
            }

            int len = config.rows.length;
            // init(1, ...) sets one value per row, so add replaces a row's value. It also inserts
            // a null placeholder for each row, which the validity check counts as unanswered.
            multipleTextArrayAnswer.init(1, len);

            for (int i = 0; i < len; i++) {
                final String subQuestion = config.rows[i];
                if (!TextUtils.isEmpty(subQuestion)) {
                    // The key follows the row's index plus one, matching the keys created by init.
                    // Blank row titles are skipped without shifting later keys.
                    final int groupId = i + 1;

                    // One listener instance serves every button in the row. It captures the row
                    // key and reads the button's label as the value.
                    addMultiChoice(context, inflater, llMain, subQuestion, config.columns, multipleTextArrayAnswer, groupId, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Only check events are handled, because RadioGroup unchecks the
                                // previous button when a new one is chosen.
                                String text = buttonView.getText().toString();
                                
                                int questionArchiveId = question.form_question_archive_id;
                                MultipleTextArrayAnswer multipleTextArrayAnswer = null;
                                FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

                                if (formAnswer != null && formAnswer instanceof MultipleTextArrayAnswer) {
                                    multipleTextArrayAnswer = (MultipleTextArrayAnswer) formAnswer;
                                }

                                multipleTextArrayAnswer.add(groupId, text);

                                // The answer is valid only when every row key has a non-empty
                                // list. Example: with 3 rows where rows 1 and 2 are answered, key
                                // 3 is still null, so the answer is invalid with
                                // err_all_field_required.
                                boolean isValid = true;

                                Set<Integer> keySet = multipleTextArrayAnswer.mapTextList.keySet();
                                for (int key : keySet) {
                                    ArrayList<String> texts = multipleTextArrayAnswer.mapTextList.get(key);

                                    if (texts == null || texts.isEmpty()) {
                                        isValid = false;
                                        break;
                                    }
                                }

                                multipleTextArrayAnswer.isValid = isValid;

                                // The reason is set only on failure and is not cleared when the
                                // grid becomes valid, but isValidPage looks only at isValid.
                                if (!isValid) {
                                    multipleTextArrayAnswer.reason = LocalizeStringUtils.getString(context, R.string.err_all_field_required);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds one grid row: a title and a radio group whose button ids are the column index plus one.
     * Every button shares the listener passed in. The row is skipped when its title is empty or
     * there are no columns.
     */
    private static void addMultiChoice(Context context, LayoutInflater inflater, LinearLayout llMain, String subQuestion, String[] options, 
                                       MultipleTextArrayAnswer answer, int groupId, CompoundButton.OnCheckedChangeListener listener) {
        if (!TextUtils.isEmpty(subQuestion) && options != null && options.length >= 1) {
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.form_linear_layout, llMain, false);

            TextView tvTitle = (TextView) inflater.inflate(R.layout.form_textview, linearLayout, false);
            tvTitle.setText(subQuestion);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.vp_soft_black));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            linearLayout.addView(tvTitle);

            LinearLayout llRadioGroup = (LinearLayout) inflater.inflate(R.layout.form_radio_group, linearLayout, false);
            RadioGroup rg = llRadioGroup.findViewById(R.id.radio_group);

            int len = options.length;
            for (int i = 0; i < len; i++) {
                String option = options[i];

                if (!TextUtils.isEmpty(option)) {
                    // Ids follow the column index, so they stay unique within this row's group
                    // even when empty columns are skipped.
                    int id = i + 1;

                    RadioButton rb = (RadioButton) inflater.inflate(R.layout.form_radio_button, rg, false);
                    rb.setId(id);
                    rb.setText(option);

                    rg.addView(rb);

                    // The listener is set before the restore check below, so restoring a saved
                    // choice fires it. That re-adds the same value and recomputes validity.
                    rb.setOnCheckedChangeListener(listener);

                    // The saved row value is matched against this option's label.
                    if (answer != null) {
                        if (answer.contains(groupId, option)) {
                            rg.check(id);
                        }
                    }
                }
            }

            linearLayout.addView(llRadioGroup);

            llMain.addView(linearLayout);
        }
    }

    /**
     * Builds one row of checkboxes per grid row. Answers are stored per row under keys 1 to n, and
     * a row may hold several checked column labels. Each row must have at least one checked box
     * for the answer to be valid.
     */
    private static void addCheckboxGrid(final Context context, final DBFormQuestionModel question, ConfigCheckBoxGrid config, 
                                        LayoutInflater inflater, LinearLayout rootLayout, final CardView cardView, LinearLayout llMain) {
        if (config.rows == null || config.rows.length <= 0) {

        } else if (config.columns == null || config.columns.length <= 0) {

        } else {
            MultipleTextArrayAnswer multipleTextArrayAnswer = null;
            FormAnswer formAnswer = mapQuestionAnswers.get(question.form_question_archive_id);

            if (formAnswer != null && formAnswer instanceof MultipleTextArrayAnswer) {
                multipleTextArrayAnswer = (MultipleTextArrayAnswer) formAnswer;
                multipleTextArrayAnswer.callback = new FormAnswerValidationCallback() {
                    @Override
                    public void onError() {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_red));
                    }

                    @Override
                    public void onSuccess() {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(cardView.getContext(), R.color.vp_white));
                    }
                };
            }

            int len = config.rows.length;
            // textArrayLen is the column count. With more than one column, add accumulates values
            // and submitForm sends a nested array per row. With exactly one column, add replaces
            // the value and each row is sent as a single string.
            multipleTextArrayAnswer.init(config.columns.length, len);

            for (int i = 0; i < len; i++) {
                final String subQuestion = config.rows[i];

                if (!TextUtils.isEmpty(subQuestion)) {
                    final int groupId = i + 1;

                    addCheckBox(context, inflater, llMain, subQuestion, config.columns, multipleTextArrayAnswer, groupId, new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The checkbox label is the value stored for this row.
                            String text = buttonView.getText().toString();
                            
                            int questionArchiveId = question.form_question_archive_id;
                            MultipleTextArrayAnswer multipleTextArrayAnswer = null;
                            FormAnswer formAnswer = mapQuestionAnswers.get(questionArchiveId);

                            if (formAnswer != null && formAnswer instanceof MultipleTextArrayAnswer) {
                                multipleTextArrayAnswer = (MultipleTextArrayAnswer) formAnswer;
                            }

                            // Unlike the radio grid, both check and uncheck events are handled
                            // here.
                            if (isChecked) {
                                multipleTextArrayAnswer.add(groupId, text);
                            } else {
                                // Removing the last value of a row puts the null placeholder back,
                                // so that row counts as unanswered again.
                                multipleTextArrayAnswer.remove(groupId, text);
                            }

                            boolean isValid = true;

                            Set<Integer> keySet = multipleTextArrayAnswer.mapTextList.keySet();
                            for (int key : keySet) {
                                ArrayList<String> texts = multipleTextArrayAnswer.mapTextList.get(key);

                                if (texts == null || texts.isEmpty()) {
                                    isValid = false;
                                    break;
                                }
                            }

                            multipleTextArrayAnswer.isValid = isValid;

                            if (!isValid) {
                                multipleTextArrayAnswer.reason = LocalizeStringUtils.getString(context, R.string.err_all_field_required);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds one grid row of checkboxes under its title, one per non-empty column. Checked states
     * are restored before the listener is attached, so restoring does not change the answer.
     */
    private static void addCheckBox(Context context, LayoutInflater inflater, LinearLayout llMain, String subQuestion, String[] options, 
                                    MultipleTextArrayAnswer answer, int groupId, CompoundButton.OnCheckedChangeListener listener) {
        if (!TextUtils.isEmpty(subQuestion) && options != null && options.length >= 1) {
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.form_linear_layout, llMain, false);

            TextView tvTitle = (TextView) inflater.inflate(R.layout.form_textview, linearLayout, false);
            tvTitle.setText(subQuestion);
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.vp_soft_black));
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            linearLayout.addView(tvTitle);

            for (String option : options) {
                if (!TextUtils.isEmpty(option)) {
                    CheckBox cb = (CheckBox) inflater.inflate(R.layout.form_check_box, linearLayout, false);

                    cb.setText(option);
                    // A box is checked when the row's stored list contains its label. Without an
                    // answer entry it falls back to the view's selected flag.
                    cb.setChecked(answer == null ? cb.isSelected() : answer.contains(groupId, option));

                    linearLayout.addView(cb);

                    // The shared listener is attached after setChecked, so the restored state does
                    // not fire it.
                    cb.setOnCheckedChangeListener(listener);
                }
            }

            llMain.addView(linearLayout);
        }
    }

    /**
     * Adds one header view with a form card and a page card. Each card is shown only when at least
     * one of its two text views is visible after ViewUtils.setText. The form card is also hidden
     * whenever is_title_visible is false. Nothing is added for a null layout.
     */
    public static void addHeader(Context context, LinearLayout layout, DBFormModel form, DBFormPageModel page, int themeBgColor) {
        if (layout != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.form_header, layout, false);

            CardView cvForm = view.findViewById(R.id.card_view_form);
            TextView tvFormTitle = view.findViewById(R.id.form_title);
            TextView tvFormDescription = view.findViewById(R.id.form_description);

            CardView cvFormPage = view.findViewById(R.id.card_view_form_page);
            TextView tvFormPageTitle = view.findViewById(R.id.form_page_title);
            TextView tvFormPageDescription = view.findViewById(R.id.form_page_description);

            // Only the form title takes the theme color. The page texts keep their layout colors.
            ViewUtils.setText(tvFormTitle, form.title);
            tvFormTitle.setTextColor(themeBgColor);
            ViewUtils.setText(tvFormDescription, form.description);

            ViewUtils.setText(tvFormPageTitle, page.title);
            ViewUtils.setText(tvFormPageDescription, page.description);

            // Card visibility is derived from the visibility that ViewUtils.setText leaves on the
            // text views.
            cvForm.setVisibility((tvFormTitle.getVisibility() == View.VISIBLE || tvFormDescription.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            cvFormPage.setVisibility((tvFormPageTitle.getVisibility() == View.VISIBLE || tvFormPageDescription.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

            // This check runs after the derived visibility, so it always wins for the form card.
            // The page card is unaffected.
            if (!form.is_title_visible) {
                cvForm.setVisibility(View.GONE);
            }

            layout.addView(view);
        }
    }

    /**
     * Adds the footer view, whose card is shown only when its title or description is visible
     * after ViewUtils.setText. Nothing is added for a null layout.
     */
    public static void addFooter(Context context, DBFormModel form, LinearLayout layout) {
        if (layout != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.form_footer, layout, false);

            CardView cvFooter = view.findViewById(R.id.card_view_fotter);
            TextView tvFooterTitle = view.findViewById(R.id.footer_title);
            TextView tvFooterDescription = view.findViewById(R.id.footer_description);

            ViewUtils.setText(tvFooterTitle, form.footer_title);
            ViewUtils.setText(tvFooterDescription, form.footer_description);

            cvFooter.setVisibility((tvFooterTitle.getVisibility() == View.VISIBLE || tvFooterDescription.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

            layout.addView(view);
        }
    }

    /**
     * Returns the first question on the page that fails, or null when all pass or the list is null
     * or empty. A question with no answer entry is returned at once without a callback. A required
     * question fails when its answer is invalid. An optional one fails only when it is a
     * SingleTextAnswer with non-empty text that is invalid. Every passing question before the
     * first failure gets onSuccess.
     */
    public static DBFormQuestionModel isValidPage(ArrayList<DBFormQuestionModel> questions) {
        if (questions == null || questions.isEmpty()) {

        } else {
            for (DBFormQuestionModel model : questions) {
                // Stopping at the first failure leaves the cards of later questions with whatever
                // color they had before.
                FormAnswer formAnswer = mapQuestionAnswers.get(model.form_question_archive_id);
                if (formAnswer == null) {
                    return model;
                }

                if (model.is_required) {
                    if (!formAnswer.isValid) {
                        if (formAnswer.callback != null) {
                            formAnswer.callback.onError();
                        }
                        return model;
                    }
                } else {
                    // For optional questions, only single-value answers with entered text are
                    // checked. An optional email containing "abc" fails, while an empty one
                    // passes.
                    if (formAnswer instanceof SingleTextAnswer) {
                        SingleTextAnswer singleTextAnswer = (SingleTextAnswer) formAnswer;
                        if (!TextUtils.isEmpty(singleTextAnswer.text)) {
                            if (!formAnswer.isValid) {
                                if (formAnswer.callback != null) {
                                    formAnswer.callback.onError();
                                }
                                return model;
                            }
                        }
                    }
                }

                // Passing questions get their card reset to white, which clears the red left by an
                // earlier failed check.
                if (formAnswer.callback != null) {
                    formAnswer.callback.onSuccess();
                }
            }
        }

        return null;
    }

    /**
     * Builds the upload JSON and a questions-info JSON from the current answers. It returns
     * INVALID_DATA for missing input, JSON_ERROR if building fails, and INVALID_FIELD when every
     * question has an answer entry and all of them are invalid. On success it stores a pending
     * response, clears the in-memory answers, removes the saved draft and starts uploading pending
     * responses for the catalog.
     */
    public static SubmitResult submitForm(Context context, int id, EnquiryType type, DBFormModel form, String mode, 
                                          ArrayList<DBFormQuestionModel> questions, HashMap<Integer, DBTypeModel> mapQuestionTypes) {
        SubmitResult result = SubmitResult.SUCCESS;

        // A null or empty question list, a null form or a null enquiry type stops here before
        // anything is built.
        if (form == null || questions == null || questions.isEmpty() || type == null) {
            result = SubmitResult.INVALID_DATA;
        } else {
            int product_id = 0;
            int category_id = 0;

            // One timestamp is used twice: as GMT text in the JSON and as milliseconds in the
            // stored model.
            long submitted_at = System.currentTimeMillis();
            String apiJson;
            String questionJson;

            try {
                JSONObject jResponse = new JSONObject();
                JSONArray jArrQuestion = new JSONArray();

                JSONObject jFormResponse = new JSONObject();

                // accumulate adds each key to the object, and every key here appears once.
                jFormResponse.accumulate("form_id", form.id);
                jFormResponse.accumulate("form_version_id", form.version_id);
                jFormResponse.accumulate("source", AppUtils.getSourceType(context));
                jFormResponse.accumulate("user_id", SettingHelper.getUserId(context));

                // Only CATEGORY and PRODUCT add their id. For any other type both ids stay 0 and
                // neither key is sent.
                switch (type) {
                    case CATEGORY: {
                        category_id = id;
                        jFormResponse.accumulate("category_id", category_id);
                        break;
                    }
                    case PRODUCT: {
                        product_id = id;
                        jFormResponse.accumulate("product_id", product_id);
                        break;
                    }
                }

                // The submit time is sent in the server pattern that TimeUtils uses, in GMT.
                jFormResponse.accumulate("submitted_at", TimeUtils.getMillisAsGmtText(submitted_at, TimeUtils.Pattern.PATTERN_SERVER));
                jFormResponse.accumulate("bundle_package", context.getPackageName());
                jFormResponse.accumulate("device_udid", DeviceUtils.getDeviceUID(context));
                jFormResponse.accumulate("mode", TextUtils.isEmpty(mode) ? "" : mode);

                // Latitude and longitude are taken as text from the CurrentLocation singleton at
                // the moment of submission.
                String latitude = CurrentLocation.getInstance(context).getLatitudeText();
                String longitude = CurrentLocation.getInstance(context).getLongitudeText();
                jFormResponse.accumulate("latitude", latitude);
                jFormResponse.accumulate("longitude", longitude);

                JSONArray jFormQuestionResponses = new JSONArray();
                int questionCount = questions.size();
                int invalidCount = 0;

                // Each question adds one entry to the questions-info array and one entry to the
                // response array, in the list's order.
                for (DBFormQuestionModel question : questions) {
                    DBTypeModel questionType = mapQuestionTypes.get(question.form_question_type_id);
                    FormInputType inputType = FormInputType.getByName(questionType.slug);
                    final String inputTypeName = inputType.name;
                    String[] rows = null;

                    // Only grid questions list their row titles. Every other question gets an
                    // empty rows array.
                    if (inputType == FormInputType.CHECKBOX_GRID) {
                        ConfigCheckBoxGrid configCheckBoxGrid = ConfigCheckBoxGrid.parse(question.config);
                        rows = configCheckBoxGrid.rows;
                    } else if (inputType == FormInputType.MULTIPLE_CHOICE_GRID) {
                        ConfigMultipleChoiceGrid configMultipleChoiceGrid = ConfigMultipleChoiceGrid.parse(question.config);
                        rows = configMultipleChoiceGrid.rows;
                    }

                    JSONObject jQuestion = new JSONObject();

                    jQuestion.accumulate("form_question_id", question.id);
                    jQuestion.accumulate("form_question_title", question.title);
                    jQuestion.accumulate("form_question_version_id", question.form_question_version_id);

                    JSONArray jArrRows = new JSONArray();

                    if (rows != null && rows.length > 0) {
                        int len = rows.length;
                        for (int i = 0; i < len; i++) {
                            String row = rows[i];

                            jArrRows.put(row);
                        }
                    }

                    jQuestion.accumulate("rows", jArrRows);
                    // The type slug, such as "checkbox.grid", is recorded with each question. It
                    // is "none" for slugs that are not recognised.
                    jQuestion.accumulate("inputTypeName", inputTypeName);

                    jArrQuestion.put(jQuestion);

                    // Each response carries the question's id, version and archive id next to its
                    // answer array.
                    JSONObject jFormQuestionResponse = new JSONObject();
                    
                    jFormQuestionResponse.accumulate("form_question_id", question.id);
                    jFormQuestionResponse.accumulate("form_question_version_id", question.form_question_version_id);
                    jFormQuestionResponse.accumulate("form_question_archive_id", question.form_question_archive_id);
                    
                    JSONArray jArrQuestionResponse = new JSONArray();

                    // A question with no answer entry gets an empty response array and is not
                    // counted as invalid.
                    FormAnswer answer = mapQuestionAnswers.get(question.form_question_archive_id);
                    if (answer != null) {
                        // Only answers that exist and are invalid count. Example: 3 questions with
                        // 2 invalid answers do not reach INVALID_FIELD.
                        invalidCount += (answer.isValid ? 0 : 1);

                        if (answer instanceof SingleTextAnswer) {
                            SingleTextAnswer singleTextAnswer = (SingleTextAnswer) answer;
                            String text = singleTextAnswer.text;
                            String otherText = singleTextAnswer.other;

                            // The other text takes priority over text. Example: text "" with other
                            // "Blue" sends ["Blue"], and both empty sends [""].
                            if (TextUtils.isEmpty(text) && TextUtils.isEmpty(otherText)) {
                                text = "";
                            } else if (!TextUtils.isEmpty(otherText)) {
                                text = otherText;
                            }

                            jArrQuestionResponse.put(text);
                        } else if (answer instanceof PhoneNumberAnswer) {
                            PhoneNumberAnswer phoneNumberAnswer = (PhoneNumberAnswer) answer;
                            String phoneNumber = "";

                            // A phone answer is sent as the numeric code followed by the national
                            // number, or "" when either part is missing.
                            if (phoneNumberAnswer.countryInfo != null && !TextUtils.isEmpty(phoneNumberAnswer.number)) {
                                phoneNumber = phoneNumberAnswer.countryInfo.getCountryIsoNumericCode() + phoneNumberAnswer.number;
                            }

                            jArrQuestionResponse.put(phoneNumber);
                        } else if (answer instanceof MultipleTextAnswer) {
                            // Checked options are sent in the order they were checked, followed by
                            // the other text if there is any.
                            MultipleTextAnswer multipleTextAnswer = (MultipleTextAnswer) answer;

                            ArrayList<String> textList = multipleTextAnswer.textList;
                            if (textList != null && !textList.isEmpty()) {
                                for (String text : textList) {
                                    jArrQuestionResponse.put(text);
                                }
                            }

                            String other = multipleTextAnswer.other;
                            if (!TextUtils.isEmpty(other)) {
                                jArrQuestionResponse.put(other);
                            }

                            // An empty checkbox answer is still sent as [""] rather than as an
                            // empty array.
                            if (jArrQuestionResponse.length() < 1) {
                                jArrQuestionResponse.put("");
                            }
                        } else if (answer instanceof MultipleTextArrayAnswer) {
                            MultipleTextArrayAnswer multipleTextArrayAnswer = (MultipleTextArrayAnswer) answer;
                            TreeMap<Integer, ArrayList<String>> mapTextList = multipleTextArrayAnswer.mapTextList;
                            Set<Integer> keySet = mapTextList.keySet();

                            // With more than one column, each row becomes a nested array.
                            // Otherwise each row becomes a single string. Example: 2 rows over 3
                            // columns, with row 1 {"A","C"} and row 2 empty, gives
                            // [["A","C"],[""]]. A radio grid with row 1 "A" and row 2 unanswered
                            // gives ["A",""].
                            boolean hasSubJsonArray = (multipleTextArrayAnswer.textArrayLen > 1);

                            if (keySet != null && !keySet.isEmpty()) {
                                // The TreeMap walks row keys in ascending order, so responses
                                // follow the row order.
                                for (int key : keySet) {
                                    ArrayList<String> textList = mapTextList.get(key);

                                    if (hasSubJsonArray) {
                                        JSONArray jSubAnswers = new JSONArray();

                                        if (textList != null && !textList.isEmpty()) {
                                            for (String text : textList) {
                                                jSubAnswers.put(text);
                                            }
                                        }

                                        if (jSubAnswers.length() < 1) {
                                            jSubAnswers.put("");
                                        }

                                        jArrQuestionResponse.put(jSubAnswers);
                                    } else {
                                        // A single-value row sends its first value, or "" when it
                                        // is unanswered.
                                        jArrQuestionResponse.put((textList == null || textList.isEmpty()) ? "" : textList.get(0));
                                    }
                                }
                            }
                        }
                    }
                    
                    jFormQuestionResponse.accumulate("response", jArrQuestionResponse);
                    
                    jFormQuestionResponses.put(jFormQuestionResponse);
                }

                jResponse.accumulate("form_response", jFormResponse);
                jResponse.accumulate("form_question_responses", jFormQuestionResponses);

                // Both strings are built before the INVALID_FIELD check, but they are stored only
                // on success.
                apiJson = jResponse.toString();
                questionJson = jArrQuestion.toString();

                // Returning here skips storing the response and clearing the answers, so the
                // user's input stays in memory for correction.
                if (invalidCount == questionCount) {
                    return SubmitResult.INVALID_FIELD;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                
                // A JSON failure leaves both strings empty, and the success branch below is
                // skipped, so nothing is stored.
                result = SubmitResult.JSON_ERROR;
                apiJson = "";
                questionJson = "";
            }

            // Only SUCCESS reaches this branch, because INVALID_FIELD returns early and JSON_ERROR
            // changes the result.
            if (result == SubmitResult.SUCCESS) {
                DBFormResponseModel response = new DBFormResponseModel();

                response.catalog_id = form.catalog_id;
                response.form_id = form.id;
                response.title = form.title;
                response.product_id = product_id;
                response.category_id = category_id;
                response.submitted_at = submitted_at;
                response.response = apiJson;
                response.questionsInfo = questionJson;

                // Answers are cleared before the stored response is inserted. After this, the
                // in-memory map no longer holds this form.
                clearAnswers();

                // The response is stored first and the draft removed after, so the entered data is
                // kept either as a draft or as a pending response.
                DatabaseClient.insertFormResponse(context, response);
                DatabaseClient.removeFormAnswer(context, form.id);

                // Starts uploading every pending response for the catalog, including the one just
                // stored.
                submitAllPendingForms(context, form.catalog_id);
            }
        }

        return result;
    }

    /**
     * Runs the upload with no completion callback.
     */
    public static void submitAllPendingForms(Context context, int catalog_id) {
        submitAllPendingForms(context, catalog_id, null);
    }

    /**
     * When called on the main thread, the upload is queued on APIThread's SYNC_THREAD, with the 3
     * passed through as given. On any other thread it runs right away on the caller's thread.
     */
    public static void submitAllPendingForms(final Context context, final int catalog_id, final APIClientCallBack callBack) {
        // The caller is on the main thread exactly when its looper is the main looper. A thread
        // with no looper compares unequal here.
        boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());

        if (isMainThread) {
            APIThread.getInstance().runOnThread(new Runnable() {
                @Override
                public void run() {
                    doTaskSubmitForm(context, catalog_id, callBack);
                }
            }, 3, APIThread.THREAD_TYPE.SYNC_THREAD);
        } else {
            // Running inline means the pending list is read synchronously on the caller's thread.
            doTaskSubmitForm(context, catalog_id, callBack);
        }
    }

    /**
     * Uploads every pending response stored for the catalog and reports the overall result to the
     * optional callback once. A Bundle acts as a shared counter of processed and accepted
     * responses. Responses the server answers with status "success" or "fail" are deleted and
     * counted as accepted. Every other outcome stores a status on the row, which stays pending.
     */
    private static void doTaskSubmitForm(final Context context, final int catalog_id, final APIClientCallBack callBack) {
        ArrayList<DBFormResponseModel> pendingFormResponses = DatabaseClient.getPendingFormResponses(context, catalog_id);

        // With nothing pending, the caller still gets one callback, carrying "api_client_failed".
        if (pendingFormResponses == null || pendingFormResponses.isEmpty()) {
            if (callBack != null) {
                callBack.onApiClientSuccess("api_client_failed", APITag.CATALOG_FORM_RESPONSE);
            }
        } else {
            // The Bundle holds the total, the processed count and the accepted count, which all
            // the per-response callbacks share.
            final Bundle bInfo = new Bundle();
            bInfo.putInt("response_count", pendingFormResponses.size());
            bInfo.putInt("response_process_count", 0);
            bInfo.putInt("response_submit_count", 0);

            // Called once for each completed upload. When the processed count reaches the total,
            // it reports "api_client_success" if every response was accepted and
            // "api_client_failed" otherwise. Example: 3 pending with 2 accepted gives
            // "api_client_failed" on the third completion.
            final APIClientCallBack apiClientCallBack = new APIClientCallBack() {
                @Override
                public void onApiClientSuccess(String result, APITag tag) {
                    int responseCount = bInfo.getInt("response_count");

                    int responseProcessCount = bInfo.getInt("response_process_count");
                    responseProcessCount += 1;

                    int responseSubmitCount = bInfo.getInt("response_submit_count");

                    // The final completion reports without storing its incremented count, since no
                    // later call reads it.
                    if (responseProcessCount == responseCount) {
                        if (responseSubmitCount == responseCount) {
                            if (callBack != null) {
                                callBack.onApiClientSuccess("api_client_success", APITag.CATALOG_FORM_RESPONSE);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onApiClientSuccess("api_client_failed", APITag.CATALOG_FORM_RESPONSE);
                            }
                        }
                    } else {
                        // The processed count is written back only while more completions are
                        // expected.
                        bInfo.putInt("response_process_count", responseProcessCount);
                    }
                }
            };

            // Each pending response with non-empty JSON is sent in its own request.
            for (final DBFormResponseModel formResponse : pendingFormResponses) {
                if (formResponse != null && !TextUtils.isEmpty(formResponse.response)) {
                    Bundle bundle = new Bundle();

                    bundle.putBoolean("isSameThread", true);
                    bundle.putString("response", formResponse.response);
                    bundle.putInt("catalog_id", formResponse.catalog_id);
                    bundle.putInt("form_id", formResponse.form_id);

                    // The per-response callback updates the database row before passing the result
                    // on to the shared counter callback.
                    APIClient.submitFormResponse(context, new APIClientCallBack() {
                        @Override
                        public void onApiClientSuccess(String result, APITag tag) {
                            // A transport failure stores the failure marker as the row's status,
                            // so the row is retried on the next run.
                            if ("api_client_failed".equalsIgnoreCase(result)) {
                                DatabaseClient.updateStatusFormResponse(context, formResponse.id, result);
                            } else {
                                // A reply that does not parse as JSON is stored as the status
                                // text, and the row stays pending.
                                JSONObject jResponse = JSONReader.getJSONObject(result);
                                if (jResponse == null) {
                                    DatabaseClient.updateStatusFormResponse(context, formResponse.id, result);
                                } else {
                                    String status = JSONReader.getString(jResponse, "status");
                                    String message = JSONReader.getString(jResponse, "message");

                                    // Both "success" and "fail", matched without regard to case,
                                    // remove the stored response and count as accepted.
                                    if ("success".equalsIgnoreCase(status) || "fail".equalsIgnoreCase(status)) {
                                        DatabaseClient.removeFormResponse(context, formResponse.id);

                                        int responseSubmitCount = bInfo.getInt("response_submit_count");
                                        bInfo.putInt("response_submit_count", responseSubmitCount + 1);
                                    } else {
                                        // Any other status keeps the row and records the server's
                                        // message as its status.
                                        DatabaseClient.updateStatusFormResponse(context, formResponse.id, message);
                                    }
                                }
                            }

                            // Every request path ends here, so each request adds one to the
                            // processed count.
                            apiClientCallBack.onApiClientSuccess(result, tag);
                        }
                    }, bundle);
                }
            }
        }
    }

    /**
     * Drops every answer together with its validation callback, and with them the references those
     * callbacks hold to the old views.
     */
    public static void clearAnswers() {
        mapQuestionAnswers.clear();
    }

    /**
     * Restores a draft whose JSON object maps archive ids, as text, to answer objects tagged with
     * a "type" code. Entries are put into the map and replace any entry with the same id. Entries
     * for other ids are left alone. Unknown type codes are skipped. Callbacks are not restored,
     * because the builders attach new ones.
     */
    public static void readAnswers(Context context, DBFormAnswerModel formAnswer) {
        if (formAnswer != null && !TextUtils.isEmpty(formAnswer.answers)) {
            JSONObject jFormAnswer = JSONReader.getJSONObject(formAnswer.answers);

            if (jFormAnswer != null) {
                Iterator<String> keys = jFormAnswer.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value must be a JSON object. Its fields are read through JSONReader.
                    JSONObject jValue = JSONReader.getJSONObject(jFormAnswer, key);

                    // Keys are expected to be numeric text, and a non-numeric key throws
                    // NumberFormatException out of this method.
                    int questionArchiveId = Integer.parseInt(key);
                    FormAnswer answer = null;
                    int type = JSONReader.getInt(jValue, "type");

                    // The cases mirror the TYPE_* codes written by each getJSONObject.
                    switch (type) {
                        case TYPE_SINGLE_TEXT: {
                            SingleTextAnswer singleTextAnswer = new SingleTextAnswer();
                            singleTextAnswer.isValid = JSONReader.getBoolean(jValue, "isValid");
                            singleTextAnswer.reason = JSONReader.getString(jValue, "reason");
                            singleTextAnswer.text = JSONReader.getString(jValue, "text");
                            singleTextAnswer.other = JSONReader.getString(jValue, "other");

                            answer = singleTextAnswer;
                            break;
                        }
                        case TYPE_PHONE_NUMBER: {
                            PhoneNumberAnswer phoneNumberAnswer = new PhoneNumberAnswer();
                            phoneNumberAnswer.isValid = JSONReader.getBoolean(jValue, "isValid");
                            phoneNumberAnswer.reason = JSONReader.getString(jValue, "reason");

                            String countryName = JSONReader.getString(jValue, "countryName");
                            String countryIsoAlphaCode = JSONReader.getString(jValue, "countryIsoAlphaCode");
                            String countryIsoNumericCode = JSONReader.getString(jValue, "countryIsoNumericCode");
                            String countryCodeIdentifyNumber = JSONReader.getString(jValue, "countryCodeIdentifyNumber");

                            // Country fields are passed in the order alpha code, name, numeric
                            // code, identify number, the same fields
                            // PhoneNumberAnswer.getJSONObject writes.
                            phoneNumberAnswer.countryInfo = new CountryInfo(countryIsoAlphaCode, countryName, countryIsoNumericCode, countryCodeIdentifyNumber);
                            // The number is restored as saved, that is, the national part without
                            // the country code.
                            phoneNumberAnswer.number = JSONReader.getString(jValue, "number");

                            answer = phoneNumberAnswer;
                            break;
                        }
                        case TYPE_MULTIPLE_TEXT: {
                            MultipleTextAnswer multipleTextAnswer = new MultipleTextAnswer();
                            multipleTextAnswer.isValid = JSONReader.getBoolean(jValue, "isValid");
                            multipleTextAnswer.reason = JSONReader.getString(jValue, "reason");
                            multipleTextAnswer.other = JSONReader.getString(jValue, "other");

                            JSONArray jArrTextList = JSONReader.getJSONArray(jValue, "textList");

                            if (jArrTextList != null) {
                                int length = jArrTextList.length();
                                for (int i = 0; i < length; i++) {
                                    // add drops nulls and duplicates, so a list containing
                                    // repeated values loads with each value once.
                                    multipleTextAnswer.add(JSONReader.getString(jArrTextList, i));
                                }
                            }

                            answer = multipleTextAnswer;
                            break;
                        }
                        case TYPE_MULTIPLE_TEXT_ARRAY: {
                            MultipleTextArrayAnswer multipleTextArrayAnswer = new MultipleTextArrayAnswer();
                            multipleTextArrayAnswer.isValid = JSONReader.getBoolean(jValue, "isValid");
                            multipleTextArrayAnswer.reason = JSONReader.getString(jValue, "reason");
                            // textArrayLen must be set before the add calls below, because add
                            // uses it to decide between replacing and accumulating. With 1, only
                            // the last value of each row is kept.
                            multipleTextArrayAnswer.textArrayLen = JSONReader.getInt(jValue, "textArrayLen");

                            JSONObject jMapTextList = JSONReader.getJSONObject(jValue, "mapTextList");

                            if (jMapTextList != null) {
                                Iterator<String> mapKeys = jMapTextList.keys();

                                while (mapKeys.hasNext()) {
                                    String mapKey = mapKeys.next();

                                    // Only rows that were saved with values get keys here. init
                                    // adds null placeholders for the other rows when the grid is
                                    // built.
                                    int id = Integer.parseInt(mapKey);
                                    JSONArray jArrTextList = JSONReader.getJSONArray(jMapTextList, mapKey);

                                    if (jArrTextList != null) {
                                        int length = jArrTextList.length();
                                        for (int i = 0; i < length; i++) {
                                            multipleTextArrayAnswer.add(id, JSONReader.getString(jArrTextList, i));
                                        }
                                    }
                                }
                            }

                            answer = multipleTextArrayAnswer;
                            break;
                        }
                    }

                    // Unknown types produce no answer and leave the map unchanged for that id.
                    if (answer != null) {
                        mapQuestionAnswers.put(questionArchiveId, answer);
                    }
                }
            }
        }
    }

    /**
     * Serializes the current answers into a draft model and creates the model with the catalog and
     * form ids when none is given. An existing model keeps its own ids. Answers with nothing
     * entered return null from getJSONObject and are left out. An empty map stores an empty
     * string.
     */
    public static DBFormAnswerModel writeAnswers(DBFormAnswerModel formAnswer, int catalogId, int formId) {
        if (formAnswer == null) {
            formAnswer = new DBFormAnswerModel();
            formAnswer.catalog_id = catalogId;
            formAnswer.form_id = formId;
        }

        if (mapQuestionAnswers == null || mapQuestionAnswers.isEmpty()) {
            formAnswer.answers = "";
        } else {
            JSONObject jFormAnswer = new JSONObject();

            Set<Integer> set = mapQuestionAnswers.keySet();

            try {
                // Each key becomes a JSON property named by the archive id as text, which is the
                // form readAnswers parses.
                for (int questionArchiveId : set) {
                    FormAnswer answer = mapQuestionAnswers.get(questionArchiveId);

                    if (answer != null) {
                        // A null here means nothing was entered for that question, so it is not
                        // saved.
                        JSONObject jAnswer = answer.getJSONObject();

                        if (jAnswer != null) {
                            jFormAnswer.accumulate(String.valueOf(questionArchiveId), jAnswer);
                        }
                    }
                }
            } catch (JSONException e) {
                // If a JSONException occurs, the loop stops, but the answers gathered before it
                // are still saved below.
                e.printStackTrace();
            }

            // The model's answers text is replaced in full, so answers cleared in memory disappear
            // from the draft too.
            formAnswer.answers = jFormAnswer.toString();
        }

        return formAnswer;
    }

    /**
     * Config for a linear scale. start_with_zero chooses 0 or 1 as the first value, end is the
     * last value inclusive, and the two labels caption the ends.
     */
    public static class ConfigLinearScale {
        public boolean start_with_zero;
        public int end;
        public String start_label;
        public String end_label;

        /**
         * Each Config parse reads its keys through JSONReader from the question's config text, so
         * missing keys take JSONReader's defaults.
         */
        public static ConfigLinearScale parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigLinearScale config = new ConfigLinearScale();
            config.start_with_zero = JSONReader.getBoolean(jsonObject, "start_with_zero");
            config.end = JSONReader.getInt(jsonObject, "end");
            config.start_label = JSONReader.getString(jsonObject, "start_label");
            config.end_label = JSONReader.getString(jsonObject, "end_label");

            return config;
        }
    }

    /**
     * Config for a radio grid. rows are the sub-question titles and columns are the choices
     * offered in every row. Each is null when missing or empty.
     */
    public static class ConfigMultipleChoiceGrid {
        public String[] rows;
        public String[] columns;

        public static ConfigMultipleChoiceGrid parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigMultipleChoiceGrid config = new ConfigMultipleChoiceGrid();
            config.rows = getStringArrayFromJsonArray(jsonObject, "rows");
            config.columns = getStringArrayFromJsonArray(jsonObject, "columns");

            return config;
        }
    }

    /**
     * Config for a checkbox grid, with the same shape as the radio grid. Here the column count
     * also decides whether answers are sent as nested arrays.
     */
    public static class ConfigCheckBoxGrid {
        public String[] rows;
        public String[] columns;

        public static ConfigCheckBoxGrid parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigCheckBoxGrid config = new ConfigCheckBoxGrid();
            config.rows = getStringArrayFromJsonArray(jsonObject, "rows");
            config.columns = getStringArrayFromJsonArray(jsonObject, "columns");

            return config;
        }
    }

    // Choice Questions Config
    public static class ConfigDropDown {
        /**
         * The configured options only. addDropDown puts a localized prompt in front of them.
         */
        public String[] options;

        public static ConfigDropDown parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigDropDown config = new ConfigDropDown();
            config.options = getStringArrayFromJsonArray(jsonObject, "options");

            return config;
        }
    }

    /**
     * Config for a checkbox question. other is the label for the free-text option, and an empty
     * value disables that option.
     */
    public static class ConfigCheckBox {
        public String[] options;
        public String other;

        public static ConfigCheckBox parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigCheckBox config = new ConfigCheckBox();
            config.options = getStringArrayFromJsonArray(jsonObject, "options");
            config.other = JSONReader.getString(jsonObject, "other");

            return config;
        }
    }

    /**
     * Config for a single-choice question. other labels the free-text radio option, and an empty
     * value omits it.
     */
    public static class ConfigMultiChoice {
        public String[] options;
        public String other;

        public static ConfigMultiChoice parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigMultiChoice config = new ConfigMultiChoice();
            config.options = getStringArrayFromJsonArray(jsonObject, "options");
            config.other = JSONReader.getString(jsonObject, "other");

            return config;
        }
    }

    // Time & Date Questions Config
    public static class ConfigTime {
        /**
         * Bounds written as HH:mm:ss. A bound that does not parse is treated as no limit.
         */
        public String min;
        public String max;

        public static ConfigTime parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigTime config = new ConfigTime();
            config.min = JSONReader.getString(jsonObject, "min");
            config.max = JSONReader.getString(jsonObject, "max");

            return config;
        }
    }

    /**
     * Bounds written as year-month-day, read through sdfDateServer. A bound that does not parse is
     * treated as open.
     */
    public static class ConfigDate {
        public String min;
        public String max;

        /**
         * past allows dates before today and future allows dates after today. openDateDialog uses
         * both to narrow the picker or to answer N/A.
         */
        private boolean past;
        private boolean future;

        public static ConfigDate parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigDate config = new ConfigDate();
            config.min = JSONReader.getString(jsonObject, "min");
            config.max = JSONReader.getString(jsonObject, "max");
            config.past = JSONReader.getBoolean(jsonObject, "past");
            config.future = JSONReader.getBoolean(jsonObject, "future");

            return config;
        }
    }

    // Text Questions Config
    public static class ConfigWebUrl {
        /**
         * Character bounds for the URL text. A max of 0 or less means no length cap.
         */
        public int min;
        public int max;
        public String placeholder;

        public static ConfigWebUrl parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigWebUrl config = new ConfigWebUrl();
            config.placeholder = JSONReader.getString(jsonObject, "placeholder");
            config.min = JSONReader.getInt(jsonObject, "min");
            config.max = JSONReader.getInt(jsonObject, "max");

            return config;
        }
    }

    /**
     * A phone question has only a placeholder. Its validation relies on ContactUtil and the
     * country spinner instead of length bounds.
     */
    public static class ConfigPhoneNumber {
        public String placeholder;

        public static ConfigPhoneNumber parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigPhoneNumber config = new ConfigPhoneNumber();
            config.placeholder = JSONReader.getString(jsonObject, "placeholder");

            return config;
        }
    }

    /**
     * Character bounds for the email text, checked before the address check.
     */
    public static class ConfigEmail {
        public int min;
        public int max;
        public String placeholder;

        public static ConfigEmail parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigEmail config = new ConfigEmail();
            config.placeholder = JSONReader.getString(jsonObject, "placeholder");
            config.min = JSONReader.getInt(jsonObject, "min");
            config.max = JSONReader.getInt(jsonObject, "max");

            return config;
        }
    }

    /**
     * min and max are numeric bounds, inclusive. addNumber turns their digit counts into length
     * limits.
     */
    public static class ConfigNumber {
        public int min;
        public int max;
        public String placeholder;

        public static ConfigNumber parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigNumber config = new ConfigNumber();
            config.placeholder = JSONReader.getString(jsonObject, "placeholder");
            config.min = JSONReader.getInt(jsonObject, "min");
            config.max = JSONReader.getInt(jsonObject, "max");

            return config;
        }
    }

    /**
     * Character bounds and visible line count for a multiline answer.
     */
    public static class ConfigLongText {
        public int min;
        public int max;
        public int lines;
        public String placeholder;

        public static ConfigLongText parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigLongText config = new ConfigLongText();
            config.placeholder = JSONReader.getString(jsonObject, "placeholder");
            // lines defaults to 3 when the config has no value for it.
            config.lines = JSONReader.getInt(jsonObject, "lines", 3);
            config.min = JSONReader.getInt(jsonObject, "min");
            config.max = JSONReader.getInt(jsonObject, "max");

            return config;
        }
    }

    /**
     * Character bounds for a single-line answer. A max of 0 or less means no length cap.
     */
    public static class ConfigShortText {
        public int min;
        public int max;
        public String placeholder;

        public static ConfigShortText parse(String configJson) {
            JSONObject jsonObject = JSONReader.getJSONObject(configJson);
            ConfigShortText config = new ConfigShortText();
            config.placeholder = JSONReader.getString(jsonObject, "placeholder");
            config.min = JSONReader.getInt(jsonObject, "min");
            config.max = JSONReader.getInt(jsonObject, "max");

            return config;
        }
    }

    /**
     * Maps the type slug stored on DBTypeModel to the widget to build. The slug string is also
     * sent as inputTypeName in the questions info.
     */
    public enum FormInputType {
        SHORT_TEXT("short.text"),
        LONG_TEXT("long.text"),
        NUMBER("number"),
        EMAIL("email"),
        PHONE("phone"),
        WEB_URL("website"),
        DATE("date"),
        TIME("time"),
        MULTIPLE_CHOICE("multiple.choice"),
        CHECKBOX("checkbox"),
        DROPDOWN("dropdown"),
        LINEAR_SCALE("linear.scale"),
        MULTIPLE_CHOICE_GRID("multiple.choice.grid"),
        CHECKBOX_GRID("checkbox.grid"),
        NONE("none");

        private String name;

        FormInputType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches exact, case-sensitive slugs in declaration order. Any other value, null
         * included, returns NONE.
         */
        public static FormInputType getByName(String name) {
            for (FormInputType type : FormInputType.values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }

            return FormInputType.NONE;
        }
    }

    /**
     * Outcome of submitForm. Only SUCCESS stores a response, clears the answers and starts the
     * upload.
     */
    public enum SubmitResult {
        INVALID_DATA,
        JSON_ERROR,
        INVALID_FIELD,
        SUCCESS
    }

    /**
     * Extra check for typed answers, run only after the emptiness and minimum-length checks pass.
     * It may write a reason into the answer.
     */
    private interface ValidationCallback {
        boolean isValid(FormAnswer answer);
    }

    /**
     * Attached by each builder to the answer it wires up and called only by isValidPage. It holds
     * references to that builder's views.
     */
    private interface FormAnswerValidationCallback {
        void onError();
        void onSuccess();
    }

    /**
     * State shared by all answer kinds. Listeners update isValid, and reason holds a localized
     * message. The callback is not serialized.
     */
    private static abstract class FormAnswer {
        public boolean isValid;
        public String reason;
        public FormAnswerValidationCallback callback;

        /**
         * Returns null when nothing was entered, which writeAnswers reads as "skip this question".
         */
        abstract JSONObject getJSONObject() throws JSONException;
    }

    /**
     * One value, in text, with an optional free-text value in other for single-choice questions.
     * Both start as empty strings.
     */
    private static class SingleTextAnswer extends FormAnswer {
        public String text = "";
        public String other = "";

        private SingleTextAnswer() {

        }

        @Override
        JSONObject getJSONObject() throws JSONException {
            JSONObject jsonObject;

            // A blank answer is not saved. An empty reason is omitted from the JSON.
            if (TextUtils.isEmpty(text) && TextUtils.isEmpty(other)) {
                jsonObject = null;
            } else {
                jsonObject = new JSONObject();
                jsonObject.accumulate("isValid", isValid);
                if (!TextUtils.isEmpty(reason)) {
                    jsonObject.accumulate("reason", reason);
                }
                jsonObject.accumulate("type", TYPE_SINGLE_TEXT);
                jsonObject.accumulate("text", text);
                jsonObject.accumulate("other", other);
            }

            return jsonObject;
        }
    }

    /**
     * A country and a national number, kept apart so the number can be revalidated when the
     * country changes. number has no initial value.
     */
    private static class PhoneNumberAnswer extends FormAnswer {
        public CountryInfo countryInfo;
        public String number;

        private PhoneNumberAnswer() {

        }

        @Override
        JSONObject getJSONObject() throws JSONException {
            JSONObject jsonObject;

            // An answer with no number is not saved, even if a country was selected.
            if (TextUtils.isEmpty(number)) {
                jsonObject = null;
            } else {
                jsonObject = new JSONObject();
                jsonObject.accumulate("isValid", isValid);
                if (!TextUtils.isEmpty(reason)) {
                    jsonObject.accumulate("reason", reason);
                }
                jsonObject.accumulate("type", TYPE_PHONE_NUMBER);
                // The country fields are written only when a country is set. readAnswers reads the
                // same keys back.
                if (countryInfo != null) {
                    jsonObject.accumulate("countryName", countryInfo.getCountryName());
                    jsonObject.accumulate("countryIsoAlphaCode", countryInfo.getCountryIsoAlphaCode());
                    jsonObject.accumulate("countryIsoNumericCode", countryInfo.getCountryIsoNumericCode());
                    jsonObject.accumulate("countryCodeIdentifyNumber", countryInfo.getCountryCodeIdentifyNumber());
                }
                jsonObject.accumulate("number", number);
            }

            return jsonObject;
        }
    }

    /**
     * Checked option labels in the order they were checked, without duplicates, plus a free-text
     * other value.
     */
    private static class MultipleTextAnswer extends FormAnswer {
        public ArrayList<String> textList = new ArrayList<>();
        public String other = "";

        private MultipleTextAnswer() {

        }

        /**
         * Null is ignored and a label already present is not added again.
         */
        public void add(String text) {
            if (text != null) {
                if (!contains(text)) {
                    textList.add(text);
                }
            }
        }

        /**
         * Removes the first equal entry. A label that is absent or null leaves the list unchanged.
         */
        public void remove(String text) {
            if (text != null) {
                if (contains(text)) {
                    textList.remove(text);
                }
            }
        }

        /**
         * Compares labels as exact strings, case-sensitive.
         */
        private boolean contains(String text) {
            for (String t : textList) {
                if (t.equals(text)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Saved only when at least one option is checked or other is non-empty.
         */
        @Override
        JSONObject getJSONObject() throws JSONException {
            JSONObject jsonObject;

            if (textList.isEmpty() && TextUtils.isEmpty(other)) {
                jsonObject = null;
            } else {
                jsonObject = new JSONObject();
                jsonObject.accumulate("isValid", isValid);
                if (!TextUtils.isEmpty(reason)) {
                    jsonObject.accumulate("reason", reason);
                }
                jsonObject.accumulate("type", TYPE_MULTIPLE_TEXT);

                JSONArray jArrTextList = new JSONArray();
                for (String text : textList) {
                    jArrTextList.put(text);
                }

                jsonObject.accumulate("textList", jArrTextList);
                jsonObject.accumulate("other", other);
            }

            return jsonObject;
        }
    }

    /**
     * Per-row answers for grids, keyed by row number starting at 1. A null value means the row is
     * unanswered. textArrayLen of 1 keeps one value per row, and a larger value keeps several. The
     * TreeMap keeps rows in ascending order for submission and saving.
     */
    private static class MultipleTextArrayAnswer extends FormAnswer {
        public int textArrayLen;
        public TreeMap<Integer, ArrayList<String>> mapTextList = new TreeMap<>();

        private MultipleTextArrayAnswer() {

        }

        /**
         * Sets the row mode and adds a null placeholder for each of the keys 1 to rowCount that is
         * missing. It keeps existing rows and never removes extra keys. Example: restored
         * {2:["X"]} with init(1, 3) gives {1:null, 2:["X"], 3:null}.
         */
        public void init(int textArrayLen, int rowCount) {
            this.textArrayLen = textArrayLen;

            for (int i = 0; i < rowCount; i++) {
                int key = i + 1;
                if (!mapTextList.containsKey(key)) {
                    mapTextList.put(key, null);
                }
            }
        }

        /**
         * Adds text to the row, creating its list on first use. In single mode a second value
         * replaces the first; in multi mode duplicates are ignored. Example in single mode: ["A"]
         * plus "B" gives ["B"]; in multi mode it gives ["A","B"].
         */
        public void add(int key, String text) {
            if (text != null) {
                ArrayList<String> textList = mapTextList.get(key);
                if (textList == null) {
                    textList = new ArrayList<>(textArrayLen);
                    textList.add(text);

                    mapTextList.put(key, textList);
                } else {
                    // Single mode replaces the value so a radio row never holds two choices.
                    if (textArrayLen == 1) {
                        textList.clear();
                        textList.add(text);
                    } else {
                        if (!contains(textList, text)) {
                            textList.add(text);
                        }
                    }
                }
            }
        }

        /**
         * A row that becomes empty is set back to a null placeholder, as init leaves it, so the row
         * key stays in the map.
         */
        public void remove(int key, String text) {
            // A null text, a row with no list or a value not in the row leaves the map unchanged.
            if (text != null) {
                ArrayList<String> textList = mapTextList.get(key);

                if (textList != null) {
                    if (contains(textList, text)) {
                        textList.remove(text);

                        if (textList.isEmpty()) {
                            mapTextList.put(key, null);
                        }
                    }
                }
            }
        }

        /**
         * Used by the grid builders to restore which choices are checked in a row.
         */
        private boolean contains(int groupId, String text) {
            ArrayList<String> textList = mapTextList.get(groupId);

            return contains(textList, text);
        }

        /**
         * Empty text never matches, and a null or empty row list contains nothing.
         */
        private boolean contains(ArrayList<String> textList, String text) {
            if (textList != null && !textList.isEmpty() && !TextUtils.isEmpty(text)) {
                for (String t : textList) {
                    if (t.equals(text)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Rows are written as arrays keyed by their number as text, and rows without values are
         * left out.
         */
        @Override
        JSONObject getJSONObject() throws JSONException {
            JSONObject jsonObject;

            // The map is empty only before init or add. An unanswered grid that went through init
            // still saves, with an empty mapTextList object and isValid false.
            if (mapTextList.isEmpty()) {
                jsonObject = null;
            } else {
                jsonObject = new JSONObject();
                jsonObject.accumulate("isValid", isValid);
                if (!TextUtils.isEmpty(reason)) {
                    jsonObject.accumulate("reason", reason);
                }
                jsonObject.accumulate("type", TYPE_MULTIPLE_TEXT_ARRAY);
                jsonObject.accumulate("textArrayLen", textArrayLen);

                JSONObject jMapTextList = new JSONObject();

                Set<Integer> keys = mapTextList.keySet();
                for (int key : keys) {
                    ArrayList<String> textList = mapTextList.get(key);
                    // Null placeholders and empty lists are skipped, so readAnswers recreates only
                    // answered rows and init adds the rest again.
                    if (textList != null && !textList.isEmpty()) {
                        JSONArray jArrTextList = new JSONArray();
                        for (String text : textList) {
                            jArrTextList.put(text);
                        }

                        jMapTextList.accumulate(String.valueOf(key), jArrTextList);
                    }
                }

                jsonObject.accumulate("mapTextList", jMapTextList);
            }

            return jsonObject;
        }
    }
}
