/*
 * Static helpers that style views from colors, show or hide the support action bar with fades, and
 * convert units and drawables. Color strings go through Color.parseColor and fall back to a given
 * default or white when empty or unparsable, so no parse exception reaches callers. The action-bar
 * helpers find the view with id action_bar_container in the window's decor view, treat it as
 * visible when it is VISIBLE, and use its alpha above 0.5 to decide whether a fade is needed.
 */
package com.telmelix.android.user.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmelix.android.user.R;
import com.telmelix.android.user.misc.util.StringUtils;
import com.telmelix.android.user.model.ui.CtaModel;

public class ViewUtils {

    /**
     * Same as the full overload with the stroke always drawn.
     */
    public static void setThemeProperty(TextView tv, String name, int colorBg, int colorText, View.OnClickListener listener) {
        setThemeProperty(tv, name, colorBg, colorText, true, listener);
    }

    /**
     * An empty or null name hides the view; the listener is attached whenever non-null, even when
     * the view is hidden.
     */
    public static void setThemeProperty(TextView tv, String name, int colorBg, int colorText, boolean hasStroke, View.OnClickListener listener) {
        if (TextUtils.isEmpty(name)) {
            tv.setVisibility(View.GONE);
        }
        else {
            tv.setVisibility(View.VISIBLE);

            tv.setText(name);

            // The stroke, when drawn, uses the text color.
            setThemeColor(tv, colorBg, colorText, hasStroke);

            tv.setTextColor(colorText);
        }

        if (listener != null) {
            tv.setOnClickListener(listener);
        }
    }

    /**
     * DIP multiplies by screen density, e.g. 10 at density 2.0 gives 20.
     */
    public static float getDpToPx(Context context, float valueInDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.getResources().getDisplayMetrics());
    }

    public static float getPxToDp(Context context, float valueInPx) {
        // applyDimension with the pixel unit returns the value unchanged, e.g. 2 gives 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, valueInPx, context.getResources().getDisplayMetrics());
    }

    /**
     * Both models must be non-null since their fields are read directly; each color comes from
     * StringUtils.getThemeColor and falls back to its default when empty or unparsable.
     */
    public static void setCtaThemeColor(ImageView iv,
                                        CtaModel model, CtaModel model_secondary,
                                        int default_bg, int default_icon) {

        String bgColor = StringUtils.getThemeColor(model.bg, model_secondary.bg);
        String iconColor = StringUtils.getThemeColor(model.icon, model_secondary.icon);

        int colorBg = default_bg;
        int colorIcon = default_icon;

        if (!TextUtils.isEmpty(bgColor)) {
            colorBg = getColor(bgColor, default_bg);
        }

        if (!TextUtils.isEmpty(iconColor)) {
            colorIcon = getColor(iconColor, default_icon);
        }

        // The background is tinted with SRC_ATOP, and the icon through the ImageView's own color
        // filter.
        setColorFilterOnDrawable(iv.getBackground(), colorBg);
        iv.setColorFilter(colorIcon);
    }

    /**
     * Color.parseColor throws on an unknown format; that is swallowed and the default kept.
     */
    private static int getColor(String color_code, int default_color) {
        int color = default_color;
        if (!StringUtils.isEmptyString(color_code)) {
            try {
                color = Color.parseColor(color_code);
            }
            catch (Exception e) {}
        }
        return color;
    }

    public static void setThemeColor(View view, int colorBg, int colorText) {
        setThemeColor(view, colorBg, colorText, true);
    }

    /**
     * Only GradientDrawable backgrounds change, and a null background fails the instanceof test;
     * mutate() gives this view its own drawable state so other views sharing the resource keep
     * their colors.
     */
    public static void setThemeColor(View view, int colorBg, int colorText, boolean hasStroke) {
        Drawable background = view.getBackground();
        if (background != null && background instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) background.mutate();
            gd.setColor(colorBg);
            if (hasStroke) {
                // The width 2 passes through getPxToDp unchanged, so the stroke is 2 pixels.
                gd.setStroke((int) ViewUtils.getPxToDp(view.getContext(), 2), colorText);
            }
        }
    }

    /**
     * An unparsable hex becomes white, so it reports not dark.
     */
    public static boolean isDarkTheme(String hex) {
        int color = getColorInt(hex);
        return isDarkTheme(color);
    }

    public static int getColorInt(String hex) {
        return getColorInt(hex, Color.WHITE);
    }

    public static int getColorInt(String hex, int default_color) {
        int color = default_color;
        try {
            color = Color.parseColor(hex);
        }
        catch (Exception e) {
        }
        return color;
    }

    public static boolean isDarkTheme(int color) {
        // Perceived brightness with weights 0.299, 0.587 and 0.114: white gives darkness 0, pure
        // red 0.701 (dark), and gray 128 gives 0.498 (not dark).
        float darkness = 1 - (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f)/255f;
        return darkness > 0.5f;
    }

    public static void setText(TextView tv, String text) {
        // Empty or null text hides the view instead of showing a blank.
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        }
        else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    public static void setColorFilterOnDrawable(Drawable icon, int color) {
        if (icon != null) {
            // SRC_ATOP paints the color only where the drawable is opaque, keeping its shape; a
            // null drawable is ignored.
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * ACTION BAR UTILS
     */
    public static void showActionBar(AppCompatActivity activity) {
        setActionBarVisibility(activity, true);
    }

    public static void hideActionBar(AppCompatActivity activity) {
        setActionBarVisibility(activity, false);
    }

    /**
     * Returns the visibility just requested; a null activity or a missing support action bar
     * returns true with nothing changed.
     */
    @SuppressLint("RestrictedApi")
    public static boolean toggleActionBar(AppCompatActivity activity) {
        if (activity == null) {
            return true;
        }

        boolean value = true;
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {

            View actionBarContainer = getActionBarContainer(activity);
            if (actionBarContainer != null) {
                // If the container is not found, value stays true and setActionBarVisibility then
                // finds nothing to animate.
                if (actionBarContainer.getVisibility() == View.VISIBLE) {
                    value = false;
                }
            }

            // toggle
            setActionBarVisibility(activity, value);
        }
        return value;
    }

    @SuppressLint("RestrictedApi")
    public static boolean isActionBarVisible(AppCompatActivity activity) {
        if (activity == null) {
            return false;
        }

        boolean value = false;
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {

            View actionBarContainer = getActionBarContainer(activity);
            if (actionBarContainer != null) {
                if (actionBarContainer.getVisibility() == View.VISIBLE) {
                    value = true;
                }
            }
        }
        return value;
    }

    @SuppressLint("RestrictedApi")
    private static void setActionBarVisibility(AppCompatActivity activity, boolean value) {
        if (activity != null) {

            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                Window window = activity.getWindow();
                View decor = window.getDecorView();
                WindowManager.LayoutParams winParams = window.getAttributes();
                // Clearing FLAG_FULLSCREEN shows the status bar, and the layout flags keep content
                // laid out behind it with stable insets; this runs on every call, whichever way
                // value points.
                final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                winParams.flags &= ~bits;
                window.setAttributes(winParams);

                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                decor.setBackgroundColor(Color.WHITE);

                View mContainerView = decor.findViewById(R.id.action_bar_container);
                if (mContainerView != null) {
                    if (value) {
                        showControls(mContainerView);
                    } else {
                        hideControls(mContainerView);
                    }
                }
            }
        }
    }

    private static View getActionBarContainer(AppCompatActivity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        return decor.findViewById(R.id.action_bar_container);
    }

    private static void showControls(View view) {

        // Alpha above 0.5 counts as already shown, so a repeated show does not restart the fade.
        if (view.getAlpha() > 0.5f) return;

        view.animate().cancel();
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        // The empty listener replaces the one hideControls set on this view's animator, which
        // ViewPropertyAnimator keeps between animations, so the fade-in's end does not make the
        // view INVISIBLE.
        view.animate().alpha(1).setInterpolator(new DecelerateInterpolator()).setListener(new
                AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                }).start();
    }

    private static void hideControls(final View view) {

        // Alpha at or below 0.5 counts as already hidden.
        if (!(view.getAlpha() > 0.5f)) return;

        view.animate().cancel();
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(0).setInterpolator(new DecelerateInterpolator()).setListener(new
                AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(view != null){
                            // INVISIBLE rather than GONE, so the container keeps its layout space.
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }).start();
    }

    public static void addView(ViewGroup viewGroup, View view) {
        if (viewGroup != null && view != null) {
            // findViewById returns null for a view with no id, so such views are added without
            // removing anything.
            View viewById = viewGroup.findViewById(view.getId());
            if (viewById != null) {
                viewGroup.removeView(viewById);
            }
            viewGroup.addView(view);
        }
    }

    public static GradientDrawable setGradient(View view, GradientDrawable.Orientation orientation, String str_color_start_code, String str_color_end_code) {

        // Each color string falls back to white when empty or unparsable.
        int startColor = parseColor(str_color_start_code);
        int endColor = parseColor(str_color_end_code);

        return setGradient(view, orientation, startColor, endColor);
    }

    public static GradientDrawable setGradient(View view, GradientDrawable.Orientation orientation, int startColor, int endColor) {
        // Square corners; the new drawable replaces the view's background and is returned so the
        // caller can change it later.
        int[] colors = {startColor, endColor};
        GradientDrawable gd = new GradientDrawable(orientation, colors);
        gd.setCornerRadius(0f);

        view.setBackground(gd);

        return gd;
    }

    /**
     * Empty or unparsable input gives white.
     */
    private static int parseColor(String colorHasCode) {
        int colorCode = Color.WHITE;
        if (!TextUtils.isEmpty(colorHasCode)) {
            try {
                colorCode = Color.parseColor(colorHasCode);
            }
            catch (Exception e) {

            }
        }
        return colorCode;
    }

    /**
     * A null token does nothing; flags 0 hides the keyboard unconditionally, and any exception is
     * swallowed.
     */
    public static void hideSoftKey(Context context, IBinder windowToken) {
        if (windowToken != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(windowToken, 0);
                }
            } catch (Exception e) {
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        // Returns the drawable's own bitmap, not a copy, so changing it changes the drawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        // Intrinsic size is -1 for drawables without one, such as a plain color, so a 1x1 bitmap
        // holds that single color.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        }

        Canvas canvas = new Canvas(bitmap);
        // Setting bounds to the canvas size changes the drawable's own bounds as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
