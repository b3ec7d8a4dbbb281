/*
 * Shows a multi-page form that belongs to a catalog and, depending on the enquiry type, to a
 * category or product, one page at a time, and submits the answers from the last page.
 * loadFromStorage loads the catalog, the form, its ordered pages, a map from page id to that
 * page's questions and a map of question types. It also flattens the questions of all pages into
 * allQuestions for submission, and resets the FormUtils answer state before reading the saved
 * answers into it. Each updateUI call rebuilds the views and the Back/Next/Submit buttons for the
 * page at index currentPageId. Next checks only the current page, and onPause writes the answers
 * back to the database so a later load restores them.
 */
package com.telmelix.android.user.ui.theme.theme1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.integration.analytics.AnalyticsModel;
import com.telmelix.android.user.integration.analytics.AnalyticsUtils;
import com.telmelix.android.user.misc.util.FormUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBCategoryModel;
import com.telmelix.android.user.model.db.DBFormAnswerModel;
import com.telmelix.android.user.model.db.DBFormModel;
import com.telmelix.android.user.model.db.DBFormPageModel;
import com.telmelix.android.user.model.db.DBFormQuestionModel;
import com.telmelix.android.user.model.db.DBProductModel;
import com.telmelix.android.user.model.db.DBTypeModel;
import com.telmelix.android.user.model.ui.EnquiryType;
import com.telmelix.android.user.model.ui.SectionsOrderParser;
import com.telmelix.android.user.storage.sqlite.DatabaseClient;
import com.telmelix.android.user.ui.theme.theme1.dialog.AppAlertDialogs;
import com.telmelix.android.user.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FormActivity extends BaseTheme1Activity {

    private static final String LOG_CLASS = "FormActivity";

    private DBCatalogModel catalog;
    private DBCategoryModel category;
    private DBProductModel product;
    private DBFormModel form;
    private DBFormAnswerModel formAnswer;

    /**
     * id is the category or product id, depending on type. It is used for the lookup in
     * loadFromStorage and passed to submitForm.
     */
    private int catalogId, id, formId;
    private EnquiryType type;
    private String mode;
    private HashMap<Integer, DBTypeModel> mapQuestionTypes;
    private ArrayList<DBFormPageModel> pages;
    /**
     * Keyed by page id and not by index. A page with no entry gets null from get, which the code
     * treats as having no questions.
     */
    private HashMap<Integer, ArrayList<DBFormQuestionModel>> mapQuestions;

    private LinearLayout llForm;
    private ScrollView svSections;
    private LinearLayout llSections;
    private TextView tvErrorMsg;
    private TextView tvBack;
    private TextView tvNext;

    private LinearLayout llSubmitMessage;
    private TextView tvSubmitTitle, tvSubmitDesc;

    /**
     * An index into pages, not a page id. It starts at 0 for the first page and is changed only by
     * the Back and Next listeners.
     */
    private int currentPageId = 0;
    /**
     * Cleared at the start of loadFromStorage, so a repeated load does not add the questions a
     * second time.
     */
    private ArrayList<DBFormQuestionModel> allQuestions = new ArrayList<>();
    private SectionsOrderParser.SectionsOrder sectionsOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity(LOG_CLASS, R.layout.activity_form, AnalyticsConstants.THEME.THEME_1, AnalyticsConstants.PAGE.FORM);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // writeAnswers returns the answer model, which is assigned back to formAnswer before
        // saving. This runs on every pause, including after a successful submit.
        formAnswer = FormUtils.writeAnswers(formAnswer, catalogId, formId);
        DatabaseClient.insertFormAnswer(mContext, formAnswer);
    }

    @Override
    public void readIntent() {
        super.readIntent();

        Intent intent = getIntent();
        if (intent != null) {
            catalogId = intent.getIntExtra("catalogId", 0);
            id = intent.getIntExtra("id", 0);
            int type_id = intent.getIntExtra("typeId", 0);
            // A missing "typeId" extra reads as 0 and is still passed to getById.
            type = EnquiryType.getById(type_id);
            formId = intent.getIntExtra("formId", 0);
            // getStringExtra returns null when the extra is absent. mode is passed on unchanged to
            // submitForm.
            mode = intent.getStringExtra("mode");
        }
    }

    @Override
    public void loadFromStorage() {
        catalog = DatabaseClient.getCatalog(mContext, catalogId);

        // Only CATEGORY and PRODUCT load an extra model. For any other type, category and product
        // stay null and configData keeps the catalog colours.
        switch (type) {
            case CATEGORY:
                category = DatabaseClient.getCategory(mContext, catalogId, id);
                break;
            case PRODUCT:
                product = DatabaseClient.getProduct(mContext, catalogId, id);
                break;
        }

        form = DatabaseClient.getForm(mContext, catalogId, formId);

        if (catalog != null) {
            sectionsOrder = SectionsOrderParser.parse(catalog.sections_order, catalog.sections_hidden);
        }

        pages = DatabaseClient.getFormPages(mContext, catalogId, formId);
        mapQuestions = DatabaseClient.getFormQuestions(mContext, catalogId, formId);
        mapQuestionTypes = DatabaseClient.getFormQuestionTypes(mContext);

        allQuestions.clear();
        // Pages are walked in list order, and pages without a question list are skipped. For
        // example, pages A(q1,q2), B(no entry) and C(q3) give allQuestions = q1, q2, q3.
        if (pages != null && !pages.isEmpty() && mapQuestions != null) {
            for (DBFormPageModel page : pages) {
                ArrayList<DBFormQuestionModel> pageQuestions = mapQuestions.get(page.id);
                if (pageQuestions != null) {
                    allQuestions.addAll(pageQuestions);
                }
            }
        }

        formAnswer = DatabaseClient.getFormAnswer(mContext, catalogId, formId);
        // Answers left over from an earlier form would otherwise remain when the saved answers for
        // this catalog and form are read in.
        FormUtils.clearAnswers();
        FormUtils.readAnswers(mContext, formAnswer);
    }

    @Override
    public boolean isValidActivity() {
        // configData reads the catalog colours and form.title directly, so both rows are required.
        return catalog != null && form != null;
    }

    @Override
    public void configData() {
        super.configData();

        mColorBG = catalog.theme_bg_color;
        mColorText = catalog.theme_text_color;
        mColorScreen = catalog.theme_screen_color;

        // Each colour is taken from the category or product when one was loaded, with the catalog
        // value passed as the fallback argument to getThemeColor.
        switch (type) {
            case CATEGORY:
                if (category != null) {
                    mColorBG = StringUtils.getThemeColor(category.theme_bg_color, catalog.theme_bg_color);
                    mColorText = StringUtils.getThemeColor(category.theme_text_color, catalog.theme_text_color);
                    mColorScreen = StringUtils.getThemeColor(category.theme_screen_color, catalog.theme_screen_color);
                }
                break;
            case PRODUCT:
                if (product != null) {
                    mColorBG = StringUtils.getThemeColor(product.theme_bg_color, catalog.theme_bg_color);
                    mColorText = StringUtils.getThemeColor(product.theme_text_color, catalog.theme_text_color);
                    mColorScreen = StringUtils.getThemeColor(product.theme_screen_color, catalog.theme_screen_color);
                }
                break;
        }

        mPageTitle = form.title;
    }

    @Override
    public void findView() {
        llForm = findViewById(R.id.layout_form);
        svSections = findViewById(R.id.scroll_view_sections);
        llSections = findViewById(R.id.layout_sections);
        tvErrorMsg = findViewById(R.id.error_msg);
        tvBack = findViewById(R.id.back);
        tvNext = findViewById(R.id.next);

        llSubmitMessage = findViewById(R.id.layout_submit_message);
        tvSubmitTitle = findViewById(R.id.submit_title);
        tvSubmitDesc = findViewById(R.id.submit_description);
    }

    @Override
    public void configView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void updateUI() {
        // The Back and Next listeners call updateUI again, so each page change hides the keyboard
        // and rebuilds the page.
        hideSoftKey();
        populateQuestionAnwser();
    }

    private void populateQuestionAnwser() {
        // Scrolls to the top and drops the previous page's views, because the section list is
        // rebuilt from nothing for each page.
        svSections.scrollTo(0, 0);
        llSections.removeAllViews();

        // With no pages or an index out of range, the section stays empty. The buttons and error
        // message also keep their previous state.
        if (pages == null || pages.isEmpty() || currentPageId < 0 || currentPageId >= pages.size()) {
            return;
        }

        DBFormPageModel page = pages.get(currentPageId);
        ArrayList<DBFormQuestionModel> questions = mapQuestions.get(page.id);

        // The page is built as a header, then one view per question with its type looked up by
        // form_question_type_id, then the form footer.
        FormUtils.addHeader(mContext, llSections, form, page, getThemeBGColor());

        if (questions != null && !questions.isEmpty()) {
            for (DBFormQuestionModel question : questions) {
                FormUtils.addQuestion(mContext, llSections, question, mapQuestionTypes.get(question.form_question_type_id));
            }
        }

        FormUtils.addFooter(mContext, form, llSections);

        // Hidden on each render, so a validation message from an earlier click does not stay on
        // the new page.
        tvErrorMsg.setVisibility(View.GONE);

        int maxPage = pages.size();

        // Example with 3 pages: index 0 shows Next only, index 1 shows Back and Next, and index 2
        // shows Back and Submit. With a single page, index 0 shows only Submit. Next and Submit
        // never apply together.
        final boolean hasBackBtn = currentPageId > 0;
        final boolean hasNextBtn = currentPageId < (maxPage - 1);
        final boolean hasSubmitBtn = currentPageId == (maxPage - 1);

        int themeBGColor = getThemeBGColor();
        int themeTextColor = getThemeTextColor();

        if (hasBackBtn) {
            tvBack.setVisibility(View.VISIBLE);
            ViewUtils.setThemeProperty(tvBack, LocalizeStringUtils.getString(mContext, R.string.txt_back), themeTextColor, themeBGColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves back one index and rebuilds the page. The Back button is shown only
                    // when the index is above 0.
                    currentPageId--;
                    updateUI();
                }
            });
        } else {
            tvBack.setVisibility(View.GONE);
        }

        // One listener serves both Next and Submit. It reads currentPageId at click time to decide
        // whether to advance or to submit.
        View.OnClickListener nextClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBFormPageModel page = pages.get(currentPageId);

                if (page == null) {
                    return;
                }

                ArrayList<DBFormQuestionModel> questions = mapQuestions.get(page.id);

                // Returns the first failing question, or null when the current page passes, also
                // for a page without questions. Only this page is checked before moving on.
                DBFormQuestionModel question = FormUtils.isValidPage(questions);
                if (question == null) {
                    // On any page but the last, a valid page only advances the index. Submission
                    // happens only from the last page.
                    if (currentPageId < pages.size() - 1) {
                        currentPageId++;
                        updateUI();
                    } else {
                        // Sends allQuestions, covering every page, not just the current one. Both
                        // INVALID_DATA and JSON_ERROR show the same generic toast, INVALID_FIELD
                        // opens a dialog, and SUCCESS replaces the form with the thank-you
                        // message.
                        FormUtils.SubmitResult submitResult = FormUtils.submitForm(mContext, id, type, form, mode, allQuestions, mapQuestionTypes);
                        switch (submitResult) {
                            case INVALID_DATA:
                                toast(R.string.err_something_went_wrong);
                                break;
                            case JSON_ERROR:
                                toast(R.string.err_something_went_wrong);
                                break;
                            case INVALID_FIELD:
                                AppAlertDialogs.showAlertMessageDialog(dialogContextWrapper, R.string.msg_no_field, R.string.msg_empty_form,
                                        LocalizeStringUtils.getString(mContext, R.string.txt_ok), "", null, null);
                                break;
                            case SUCCESS:
                                // Hiding llForm and showing llSubmitMessage swaps the form for the
                                // thank-you view. The submit event is logged only in this case.
                                llForm.setVisibility(View.GONE);

                                llSubmitMessage.setVisibility(View.VISIBLE);
                                // Uses the form's thank-you title, or the txt_thank_you string
                                // when no title is available.
                                tvSubmitTitle.setText(StringUtils.getStringWithFallbacks(mContext, form.thankyou_title, form.thankyou_title, R.string.txt_thank_you));
                                ViewUtils.setText(tvSubmitDesc, form.thankyou_message);
                                AnalyticsUtils.logEvent(mContext, new AnalyticsModel(mTheme, AnalyticsConstants.EVENT.SUBMIT_FORM, mPage, AnalyticsConstants.TRIGGER.BUTTON));
                                break;
                        }
                    }
                } else {
                    // The user stays on the same page. The message adds the first failing
                    // question's title on a new line after the localized error text.
                    tvErrorMsg.setVisibility(View.VISIBLE);
                    tvErrorMsg.setText(LocalizeStringUtils.getString(mContext, R.string.err_invalid_input) + ":\n" + question.title);
                }
            }
        };

        if (hasSubmitBtn) {
            tvNext.setVisibility(View.VISIBLE);
            // The label comes from form.button_submit, or txt_submit when none is available. The
            // theme colours are passed in the opposite order from the Back and Next buttons.
            ViewUtils.setThemeProperty(tvNext, StringUtils.getStringWithFallbacks(mContext, form.button_submit, form.button_submit, R.string.txt_submit),
                    themeBGColor, themeTextColor, nextClickListener);
        } else {
            if (hasNextBtn) {
                tvNext.setVisibility(View.VISIBLE);
                ViewUtils.setThemeProperty(tvNext, LocalizeStringUtils.getString(mContext, R.string.txt_next), themeTextColor, themeBGColor, nextClickListener);
            } else {
                tvNext.setVisibility(View.GONE);
            }
        }
    }
}
