/*
 * Base screen that subclasses build on. It sets up the window and action bar, colors the status
 * bar, action bar, menu icons and content background from theme colors, and runs a fixed
 * configuration sequence on every resume. A subclass calls setupActivity from onCreate, which
 * stores its tags and inflates the layout. Each onResume then runs configActivity: it reads the
 * color extras, runs the subclass's readIntent and loadFromStorage, and either builds the UI
 * through configData, customActionBar, init, updateUI and processor, or finishes. Color strings
 * travel between screens because the overridden startActivity copies them into every outgoing
 * intent; location lifecycle events go to the CurrentLocation singleton.
 */
package com.telmelix.android.user.ui.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.telmelix.android.user.R;
import com.telmelix.android.user.api.location.CurrentLocation;
import com.telmelix.android.user.integration.analytics.AnalyticsConstants;
import com.telmelix.android.user.misc.config.AppConstants;
import com.telmelix.android.user.misc.config.VirtuBoxPermission;
import com.telmelix.android.user.misc.util.AppUtils;
import com.telmelix.android.user.misc.util.LocalizeStringUtils;
import com.telmelix.android.user.misc.util.LogUtils;
import com.telmelix.android.user.misc.util.PermissionUtils;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.db.DBCatalogModel;
import com.telmelix.android.user.model.db.DBPermissionModel;
import com.telmelix.android.user.ui.theme.home.configs.ColorConfig;
import com.telmelix.android.user.ui.theme.theme1.activity.PermissionActivity;
import com.telmelix.android.user.ui.theme.theme1.adapter.SearchBaseAdapter;
import com.telmelix.android.user.ui.utils.ThemeUtils;
import com.telmelix.android.user.ui.utils.ViewUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements InterfaceActivity, AppConstants, AnalyticsConstants {

    /**
     * Static, so all instances share it: each setupActivity call overwrites it, and the static
     * toast logs under whichever tag was set last.
     */
    static String LOG_CLASS = "";

    /**
     * Sentinel meaning the decor view's original system UI flags have not been captured yet; real
     * flag sets are combinations of non-negative bits.
     */
    private static final int DEFAULT_VISIBILITY = -1;

    /**
     * Created in onCreate and released in onDestroy, so it exists for the whole life of the
     * activity.
     */
    public DialogContextWrapper dialogContextWrapper;

    /**
     * Color strings read from the "color_bg", "color_text" and "color_screen" extras on every
     * resume and parsed by getColor; null or unparseable values fall back to the vp_theme_* color
     * resources.
     */
    public String mColorBG;
    public String mColorText;
    public String mColorScreen;
    /**
     * Title shown by customActionBar; when null or empty the app_name string is shown instead.
     * setActionBarTitle updates it.
     */
    public String mPageTitle;

    /**
     * Baseline system UI flags, captured once so the light-status-bar bit is always added to or
     * left off this baseline rather than to the current flags, letting a switch to a dark
     * background remove it again.
     */
    private int systemUiVisibility = DEFAULT_VISIBILITY;

    /**
     * Flags passed to setupActivity; customActionBar and applyThemeColorOnMenu check them with
     * contains, and NONE matches none of those checks.
     */
    public enum TAG {
        NO_BACK_BUTTON,
        NO_ACTION_BAR,
        NO_TITLE,
        ACTION_BACK_HOME,
        CENTER_TITLE,
        NONE;
    }

    /**
     * Set by initActivity, so it stays null until setupActivity runs; the instance toast wrappers,
     * dialogs and permission check all use it.
     */
    protected Context mContext;

    public THEME mTheme = THEME.PLACEHOLDER;
    public PAGE mPage = PAGE.PLACEHOLDER;

    /**
     * Replaced wholesale by the list given to setupActivity; the default empty list means an
     * action bar with title and up button is shown.
     */
    private ArrayList<TAG> mTags = new ArrayList<>();

    /**
     * Captured in onPrepareOptionsMenu so applyThemeColorOnMenu can tint it; null until the menu
     * is first prepared.
     */
    protected Menu menu;

    /**
     * finish all activities of the task on back press
     */
    protected boolean mFinishOnBack = false;

    /**
     * True only between onResume and onPause; onBackPressed ignores back presses while it is false
     * unless mFinishOnBack is set.
     */
    private boolean activityVisible;

    private boolean isAnalyticsOpenEventLogged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before anything else so it is available to subclass code running later in
        // onCreate and in the resume sequence.
        dialogContextWrapper = new DialogContextWrapper(this);

        // The guard makes Crashlytics start once per process even though every subclass passes
        // through here.
        if (!Fabric.isInitialized()) {
            Fabric.with(this, new Crashlytics());
        }

        // Builds the location client up front; onStart, onStop and permission results below
        // forward to the same singleton.
        CurrentLocation.getInstance(this).buildGoogleApiClient();
    }

    /**
     * Convenience overload with no tags; TAG.NONE triggers none of the tag checks.
     */
    protected void setupActivity(String LOG_CLASS, @LayoutRes int layoutResID, THEME mTheme, PAGE mPage) {
        setupActivity(LOG_CLASS, layoutResID, mTheme, mPage, TAG.NONE);
    }

    protected void setupActivity(String LOG_CLASS, @LayoutRes int layoutResID, THEME mTheme, PAGE mPage, TAG tag) {
        // Wraps the single tag in a list so all overloads end in the list version.
        ArrayList<TAG> tags = new ArrayList<>(1);
        tags.add(tag);

        setupActivity(LOG_CLASS, layoutResID, mTheme, mPage, tags);
    }

    /**
     * Call from the subclass's onCreate after super.onCreate. initActivity must run before
     * setContentView because Window.requestFeature throws once content has been added.
     */
    protected void setupActivity(String LOG_CLASS, @LayoutRes int layoutResID, THEME mTheme, PAGE mPage, ArrayList<TAG> mTags) {
        // Stores the tag statically, so it applies to every BaseActivity instance, not only this
        // one.
        BaseActivity.LOG_CLASS = LOG_CLASS;
        this.mTheme = mTheme;
        this.mPage = mPage;
        this.mTags = mTags;

        initActivity();
        setContentView(layoutResID);
    }

    private void initActivity() {
        // Overlay mode lets the action bar float over the content.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Resize mode shrinks the layout when the keyboard opens, and ALWAYS_HIDDEN keeps the
        // keyboard closed when the screen is entered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mContext = this;
    }

    /**
     * Runs on every onResume, so each subclass hook it calls must tolerate being repeated. Color
     * extras are read first so customActionBar, init and the color getters see them.
     */
    private void configActivity() {
        readMetaDataFromIntent();
        readIntent();
        loadFromStorage();

        if (isValidActivity()) {
            configData();
            customActionBar();
            init();
            updateUI();
            processor();

            // Forces onPrepareOptionsMenu to run again, so menu icons are re-tinted with the
            // colors just read.
            ActivityCompat.invalidateOptionsMenu((Activity) mContext);

            if (!isAnalyticsOpenEventLogged) {
                isAnalyticsOpenEventLogged = true;
            }
        } else {
            // The subclass's isValidActivity returned false, so none of the UI steps run and the
            // screen closes.
            finish();
        }
    }

    /**
     * returns theme BG color
     *
     * @return
     */
    public int getThemeBGColor() {
        return getColor(mColorBG, R.color.vp_theme_bg);
    }

    /**
     * return theme text color
     *
     * @return
     */
    public int getThemeTextColor() {
        return getColor(mColorText, R.color.vp_theme_text);
    }

    /**
     * return home screen (main) color
     *
     * @return
     */
    public int getScreenColor() {
        return getColor(mColorScreen, R.color.vp_theme_screen);
    }

    /**
     * returns color int for given color_code. if color_code is not valid then return default color_int
     *
     * @param color_code
     * @param default_resource
     * @return
     */
    public int getColor(String color_code, @ColorRes int default_resource) {
        // The resource default is resolved first and kept when color_code is null, empty or
        // rejected by Color.parseColor.
        int color = getResources().getColor(default_resource);
        if (!StringUtils.isEmptyString(color_code)) {
            try {
                // Accepts "#RRGGBB" or "#AARRGGBB" and the named colors parseColor knows; for
                // example "#FF0000" gives 0xFFFF0000, while "xyz" throws IllegalArgumentException,
                // which is swallowed so the default is returned.
                color = Color.parseColor(color_code);
            } catch (Exception e) {

            }
        }
        return color;
    }

    /**
     * return color integer from given colorConfig and default resource
     */
    public static int getColor(Context context, ColorConfig colorConfig, @ColorRes int default_resource) {
        // Falls back to the resource color, unscaled, when colorConfig is null, its color is
        // empty, or parsing fails.
        int color = context.getResources().getColor(default_resource);
        if (colorConfig != null && !StringUtils.isEmptyString(colorConfig.color)) {
            try {
                color = Color.parseColor(colorConfig.color);
                // Multiplies the parsed alpha by colorConfig.alpha and keeps the RGB: "#80FF0000"
                // with alpha 0.5 gives round(128 × 0.5) = 64, so the result is 0x40FF0000.
                color = Color.argb(
                        Math.round(Color.alpha(color) * colorConfig.alpha),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color));
            } catch (Exception e) {

            }
        }
        return color;
    }

    /**
     * custom action bar with title and navigation icon
     */
    public void customActionBar() {
        // Colors come through overridable getters, so a subclass can give its bar different colors
        // from the theme.
        final int colorBG = getTopActionBarBg();
        final int colorText = getTopActionBarText();

        String title;
        if (StringUtils.isEmptyString(mPageTitle)) {
            title = getResources().getString(R.string.app_name);
        } else {
            title = mPageTitle;
        }

        Window window = getWindow();

        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Captures the flags only on the first call; later resumes reuse the stored
                    // baseline.
                    if (systemUiVisibility == DEFAULT_VISIBILITY) {
                        systemUiVisibility = decorView.getSystemUiVisibility();
                    }

                    // Decided from the raw mColorBG string, not from getTopActionBarBg, so
                    // overriding that getter does not change the status bar icon style. On a light
                    // background LIGHT_STATUS_BAR switches the status bar icons to dark.
                    boolean isDarkTheme = ViewUtils.isDarkTheme(mColorBG);

                    if (isDarkTheme) {
                        decorView.setSystemUiVisibility(systemUiVisibility);
                    } else {
                        decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Gives the status bar the same color as the action bar background.
                window.setStatusBarColor(colorBG);
            }
        }

        if (!mTags.contains(TAG.NO_ACTION_BAR)) {
            // Used without a null check, so when NO_ACTION_BAR is absent the activity's theme must
            // provide a support action bar.
            ActionBar actionBar = getSupportActionBar();

            View customView = actionBar.getCustomView();

            ViewGroup actionBarLayout;
            // On later resumes the custom view is already attached and is reused, so layout_title
            // is inflated and attached only once.
            if (customView == null) {
                actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_title, null);
            } else {
                actionBarLayout = (ViewGroup) customView;
            }

            ImageView ivActionBackHome = (ImageView) actionBarLayout.findViewById(R.id.action_back_home);
            TextView textViewTitle = (TextView) actionBarLayout.findViewById(R.id.title);
            textViewTitle.setSelected(true);
            textViewTitle.setTextColor(colorText);
            textViewTitle.setText(title);

            // Hidden by default; it is shown only when the ACTION_BACK_HOME tag is set and a
            // subclass makes isSupportActionBackHomeClick return true.
            ivActionBackHome.setVisibility(View.GONE);

            if (mTags.contains(TAG.NO_TITLE)) {
                textViewTitle.setVisibility(View.GONE);
            }

            if (mTags.contains(TAG.ACTION_BACK_HOME) && isSupportActionBackHomeClick()) {
                ivActionBackHome.setVisibility(View.VISIBLE);
                // Tints the back-home icon to match the title text color.
                setColorFilterOnDrawable(ivActionBackHome.getDrawable(), colorText);
                ivActionBackHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionBackHome();
                    }
                });
            }

            actionBar.setBackgroundDrawable(new ColorDrawable(colorBG));
            actionBar.setDisplayShowCustomEnabled(true);

            // Leaving out DISPLAY_HOME_AS_UP hides the up arrow; otherwise the arrow shows, and
            // tapping it reaches onOptionsItemSelected, which calls onBackPressed.
            if (mTags.contains(TAG.NO_BACK_BUTTON)) {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            } else {
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            }

            // The layout params, including CENTER_TITLE's gravity, apply only when the view is
            // first attached; tag changes on later resumes do not move the title.
            if (customView == null) {
                if (mTags.contains(TAG.CENTER_TITLE)) {
                    actionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                } else {
                    actionBar.setCustomView(actionBarLayout, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
                }
            }
        }
    }

    /**
     * Overridable color hooks; the defaults use the theme background, theme text and screen
     * colors.
     */
    protected int getTopActionBarBg() {
        return getThemeBGColor();
    }

    protected int getTopActionBarText() {
        return getThemeTextColor();
    }

    protected int getConfigScreenBackground() {
        return getScreenColor();
    }

    protected int getBottomActionBarBg() {
        return getScreenColor();
    }

    protected int getBottomActionBarText() {
        // White text on a dark screen color, gray otherwise.
        return ViewUtils.isDarkTheme(getScreenColor()) ? Color.WHITE : Color.GRAY;
    }

    protected int getBottomActionBarDividerColor() {
        return ContextCompat.getColor(mContext, R.color.vp_grey);
    }

    /**
     * False by default, so the ACTION_BACK_HOME tag has no effect until a subclass overrides this
     * and onActionBackHome.
     */
    protected boolean isSupportActionBackHomeClick() {
        return false;
    }

    protected void onActionBackHome() {
    }

    /**
     * Stores the title for the next customActionBar run. When no custom view is attached yet, the
     * newly inflated layout is never attached, so the text only shows once customActionBar runs.
     */
    protected void setActionBarTitle(String title) {
        mPageTitle = title;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View customView = actionBar.getCustomView();

            ViewGroup actionBarLayout;
            if (customView == null) {
                actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_title, null);
            } else {
                actionBarLayout = (ViewGroup) customView;
            }

            TextView textViewTitle = (TextView) actionBarLayout.findViewById(R.id.title);
            textViewTitle.setSelected(true);
            // Uses getThemeTextColor directly rather than the overridable getTopActionBarText.
            textViewTitle.setTextColor(getThemeTextColor());
            textViewTitle.setText(title);
        }
    }

    /**
     * static method to display toast
     *
     * @param context
     * @param resId   string resource id
     */
    public static void toast(Context context, @StringRes int resId) {
        // Resolves the string through LocalizeStringUtils before delegating to the String version.
        toast(context, LocalizeStringUtils.getString(context, resId));
    }

    /**
     * static method to display toast
     *
     * @param context
     * @param msg
     */
    public static void toast(final Context context, final String msg) {
        LogUtils.d(LOG_CLASS, "toast", msg);
        // The context must be an AppCompatActivity; any other context fails the cast, the
        // exception is swallowed and no toast appears. runOnUiThread lets callers on background
        // threads use this.
        try {
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        } catch (Throwable e) {

        }
    }

    /**
     * wrapper for toast(Context, resId);
     *
     * @param resId
     */
    public void toast(@StringRes int resId) {
        // Uses mContext, so it works only after setupActivity has run.
        toast(mContext, resId);
    }

    /**
     * wrapper for toast(Context, msg);
     *
     * @param msg
     */
    protected void toast(String msg) {
        toast(mContext, msg);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the latest menu and re-tints it each time the framework prepares it, including
        // after invalidateOptionsMenu in configActivity.
        this.menu = menu;

        applyThemeColorOnMenu();

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Apply theme text color on menu icon and back button drawable icon
     */
    public void applyThemeColorOnMenu() {
        if (menu != null) {
            int colorText = getThemeTextColor();

            int size = menu.size();
            // Tints every item's icon with the theme text color; items without an icon are skipped
            // inside setColorFilterOnDrawable.
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                setColorFilterOnDrawable(item.getIcon(), colorText);
            }

            if (!mTags.contains(TAG.NO_ACTION_BAR)) {
                // The toolbar is found inside the action bar container, which getActionBarView
                // looks up by resource name.
                Toolbar toolbar = (Toolbar) getActionBarView().findViewById(R.id.action_bar);
                setThemeColorOnDrawerIcon(toolbar, colorText);
            }
        }
    }

    /**
     * change navigation icon color of the toolbar
     *
     * @param toolbar
     * @param color
     */
    protected void setThemeColorOnDrawerIcon(Toolbar toolbar, int color) {
        // The filtered icon is set back so the toolbar redraws the tinted navigation icon.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        setColorFilterOnDrawable(navigationIcon, color);
        toolbar.setNavigationIcon(navigationIcon);
    }

    /**
     * set image drawable from given resource id
     *
     * @param imageView
     * @param resId
     */
    public void setImageDrawable(ImageView imageView, int resId) {
        // Sets the drawable as the view's background, not its image source, and then tints that
        // background with the theme background color.
        imageView.setBackground(ContextCompat.getDrawable(mContext, resId));
        setThemeBGColor(imageView);
    }

    /**
     * apply theme_bg color on given view background
     *
     * @param view
     */
    public void setThemeBGColor(View view) {
        int color = getThemeBGColor();
        setColorFilterOnDrawable(view.getBackground(), color);
    }

    /**
     * apply ColorFilter on given drawable
     *
     * @param icon
     * @param color
     */
    public void setColorFilterOnDrawable(Drawable icon, int color) {
        if (icon != null) {
            // SRC_ATOP keeps the drawable's alpha and replaces its color, so icons become solid
            // shapes in the given color. Null drawables are ignored.
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private View getActionBarView() {
        String packageName = AppUtils.getPackageName(mContext);
        // Resolves "action_bar_container" by name at runtime in the app's package instead of
        // through a compile-time id.
        int resId = getResources().getIdentifier("action_bar_container", "id", packageName);
        View view = findViewById(resId);
        return view;
    }


    /**
     * hide soft input keyboard
     */
    protected void hideSoftKey() {
        // Does nothing when no view has focus, because there is no window token to hide the
        // keyboard from.
        View view = getCurrentFocus();
        if (view != null) {
            hideSoftKey(view.getWindowToken());
        }
    }

    /**
     * hide soft keyboard using window token
     *
     * @param windowToken
     */
    protected void hideSoftKey(@Nullable IBinder windowToken) {
        if (windowToken != null) {
            try {
                // Failures are swallowed and a null service is skipped, so hiding the keyboard
                // never interrupts the caller.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(windowToken, 0);
                }
            } catch (Exception e) {

            }
        }
    }

    protected void startActivityWithFinishAffinity(Intent intent) {
        // Goes through the overridden startActivity, so the color extras are forwarded;
        // finishAffinity then closes this activity and those below it in the task with the same
        // affinity.
        startActivity(intent);
        finishAffinity();
    }

    protected void startActivityWithFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Relaunches with this activity's own intent, whose color extras are refreshed by the
     * startActivity override.
     */
    protected void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    /*
    Sync color metadata of base activity to child activity using intent
     */

    private void readMetaDataFromIntent() {
        // Missing extras yield null, which the getColor helpers turn into resource defaults.
        mColorBG = getIntent().getStringExtra("color_bg");
        mColorText = getIntent().getStringExtra("color_text");
        mColorScreen = getIntent().getStringExtra("color_screen");
    }

    private void writeMetaDataInIntent(Intent intent) {
        // Writes all three keys even when the values are null, so the next screen always receives
        // the current state.
        intent.putExtra("color_bg", mColorBG);
        intent.putExtra("color_text", mColorText);
        intent.putExtra("color_screen", mColorScreen);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch through this class, including the helpers and the permission check, hands
        // the current colors to the next screen.
        writeMetaDataInIntent(intent);

        super.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CurrentLocation.getInstance(this).onStart();
    }

    @Override
    protected void onResume() {
        // Configuration runs before activityVisible is set and before super.onResume, so on every
        // resume the UI is rebuilt before the activity counts as visible.
        configActivity();
        activityVisible = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        activityVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CurrentLocation.getInstance(this).onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the results so the location helper can react to its own permission requests.
        CurrentLocation.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // mFinishOnBack closes the whole task affinity; otherwise back works only while the
        // activity is resumed.
        if (mFinishOnBack) {
            finishAffinity();
        } else if (activityVisible) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
        // space closes the keyboard.
        hideSoftKey();

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, including the home/up button, is treated as a back press;
        // subclasses with other menu items have to override this.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void init() {
        // Paints the root content view with the screen color before the subclass's findView,
        // configView and setListener run, in that order.
        View bgView = findViewById(android.R.id.content);
        if (bgView != null) {
            bgView.setBackgroundColor(getConfigScreenBackground());
        }

        findView();
        configView();
        setListener();
    }

    @Override
    public void processor() {
    }

    /**
     * Show alert dialog
     *
     * @param title
     * @param message
     * @param positiveBtnText
     * @param negativeBtnText
     */
    public void showAlertDialog(@StringRes int title, @StringRes int message, @StringRes int positiveBtnText, @StringRes int negativeBtnText, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_alert);
        // Not cancelable, so the dialog closes only through its two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // setting title of dialog
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        tvTitle.setText(LocalizeStringUtils.getString(mContext, title));

        // setting message of dialog
        TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
        tvMessage.setText(LocalizeStringUtils.getString(mContext, message));

        // setting positive button of dialog
        TextView tvPositive = (TextView) dialog.findViewById(R.id.btn_positive);
        // The positive button uses background and text colors in the theme's order, and the
        // negative button uses them swapped. Each button calls its listener, if any, before
        // dismissing.
        ViewUtils.setThemeProperty(tvPositive, LocalizeStringUtils.getString(mContext, positiveBtnText), getThemeBGColor(), getThemeTextColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }

                dialog.dismiss();
            }
        });
        // setting negative button of dialog
        TextView tvNegative = (TextView) dialog.findViewById(R.id.btn_negative);
        ViewUtils.setThemeProperty(tvNegative, LocalizeStringUtils.getString(mContext, negativeBtnText), getThemeTextColor(), getThemeBGColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Show list dialog
     *
     * @param title
     * @param hint
     * @param dismiss
     * @param searchEmpty
     * @param adapter
     */
    public void showListDialog(@StringRes int title, @StringRes int hint, @StringRes int dismiss,
                               @StringRes int searchEmpty,
                               final SearchBaseAdapter adapter,
                               final AdapterView.OnItemClickListener listener) {
        // Delegates with no header or footer view.
        showListDialog(title, hint, dismiss, searchEmpty, adapter, null, null, listener);
    }

    /**
     * Show list dialog with header and/or footer view
     *
     * @param title
     * @param hint
     * @param dismiss
     * @param searchEmpty
     * @param adapter
     * @param headerView  view used as ListView header
     * @param footerView  view used as ListView footer
     */
    public void showListDialog(@StringRes int title,
                               @StringRes int hint, @StringRes int dismiss, @StringRes int searchEmpty,
                               final SearchBaseAdapter adapter,
                               final View headerView,
                               final View footerView,
                               final AdapterView.OnItemClickListener listener) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_list);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // setting title of dialog
        TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
        tvTitle.setText(LocalizeStringUtils.getString(mContext, title));

        // setting hint in edittext
        final EditText etSearch = (EditText) dialog.findViewById(R.id.et_search);
        etSearch.setHint(LocalizeStringUtils.getString(mContext, hint));
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Filters on every keystroke; when the adapter's filter publishes results and
                    // notifies the adapter, the observer below updates the empty-message view.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is handled; since filtering already happens while
                // typing, it just clears focus and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    etSearch.clearFocus();
                    hideSoftKey(etSearch.getWindowToken());
                    handled = true;
                }
                return handled;
            }
        });
        // The search box appears only for lists of three or more items: 2 items hides it, 3 shows
        // it. With a null adapter it is shown.
        if (adapter != null && adapter.getCount() < 3) {
            etSearch.setVisibility(View.GONE);
        } else {
            etSearch.setVisibility(View.VISIBLE);
        }

        final ListView lv = (ListView) dialog.findViewById(R.id.list_view);
        if (headerView != null) {
            // Header and footer are added before setAdapter runs; ListView positions count the
            // header, so with a header the first adapter item arrives at position 1.
            lv.addHeaderView(headerView);
        }

        if (footerView != null) {
            lv.addFooterView(footerView);
        }

        // The click listener is attached only when the adapter has items at the time the dialog is
        // built.
        if (adapter != null && adapter.getCount() > 0) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selects the tapped row, notifies the caller, then dismisses the dialog.
                    lv.setSelection(position);
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }

                    dialog.dismiss();
                }
            });
        }

        final TextView tvEmptyMsg = (TextView) dialog.findViewById(R.id.empty_msg);
        tvEmptyMsg.setText(LocalizeStringUtils.getString(mContext, searchEmpty));

        // update empty message view according to adapter data set change
        if (adapter != null) {
            // Runs only on data-set changes, so the initial visibility of the empty message comes
            // from the dialog layout. The message replaces the list only when there is no header
            // or footer, since hiding the list would hide them too.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (adapter.isEmpty() && headerView == null && footerView == null) {
                        tvEmptyMsg.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    } else {
                        tvEmptyMsg.setVisibility(View.GONE);
                        lv.setVisibility(View.VISIBLE);
                    }
                }
            });

            lv.setAdapter(adapter);
        }

        TextView btnDismiss = (TextView) dialog.findViewById(R.id.btn_dismiss);
        ViewUtils.setThemeProperty(btnDismiss, LocalizeStringUtils.getString(mContext, dismiss), getThemeTextColor(), getThemeBGColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // The selection is applied after show, so the list scrolls to the adapter's current
        // choice; an index of -1 or one past the end is ignored.
        if (adapter != null) {
            int selectedIndex = adapter.getSelectedIndex();
            if (selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
                lv.setSelection(selectedIndex);
            }
        }
    }

    /**
     * @param permissions   - list of available permissions
     * @param permission    - check for this permission inside available permission list
     * @return
     */
    public boolean hasPermissions(ArrayList<DBPermissionModel> permissions, VirtuBoxPermission permission) {
        // Returns false for a null or empty list or a null permission; otherwise it is true as
        // soon as one slug matches, ignoring case.
        boolean hasPermission = false;
        if (permissions != null && !permissions.isEmpty() && permission != null) {
            for (DBPermissionModel p : permissions) {
                if (permission.slug.equalsIgnoreCase(p.slug)) {
                    hasPermission = true;
                    break;
                }
            }
        }
        return hasPermission;
    }

    /**
     * Check for mandatory permissions. If any of them is not granted then navigate user to PermissionActivity, else it returns false
     *
     * @param catalog
     * @return returns true if mandatory permissions are missing
     */
    protected boolean isMissingMandatoryPermissions(DBCatalogModel catalog) {
        // Converts the mandatory permission list to the array form
        // PermissionUtils.isPermissionGranted takes.
        ArrayList<String> mandatoryPermissions = PermissionUtils.getMandatoryPermissions();
        if (mandatoryPermissions != null && !mandatoryPermissions.isEmpty()) {
            String[] permissionArr = new String[mandatoryPermissions.size()];
            mandatoryPermissions.toArray(permissionArr);

            if (!PermissionUtils.isPermissionGranted(mContext, permissionArr)) {

                // Opens PermissionActivity in the catalog's theme type; the launch goes through
                // startActivity, so theme colors travel with it. Callers should stop their own
                // flow when this returns true.
                Intent i = ThemeUtils.getIntent(mContext, PermissionActivity.class, ThemeUtils.getThemeType(catalog));
                i.putExtra("permission_check_activity", true);
                i.putExtra("is_finish_on_req_permission", true);
                i.putExtra("permission_type", 1);

                startActivity(i);
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases the dialog context wrapper before the framework tears down the activity.
        dialogContextWrapper.onDestroy();
        super.onDestroy();
    }
}
