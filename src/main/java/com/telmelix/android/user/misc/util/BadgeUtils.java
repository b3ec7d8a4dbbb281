/*
 * Puts a number badge on a layered menu icon by placing a custom drawable into the layer whose id
 * is R.id.ic_badge. setBadgeCount finds or creates that drawable, updates its colors and text, and
 * swaps it into the layer. BadgeDrawable then paints a filled circle with the count centered
 * inside it.
 */
package com.telmelix.android.user.misc.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.telmelix.android.user.R;

/**
 * Draws a count into the R.id.ic_badge layer of a menu icon; a count of 0 draws nothing.
 */
public class BadgeUtils {

	public static void setBadgeCount(Context context, LayerDrawable icon, int bgColor, int textColor, int count) {
		BadgeDrawable badge;
		Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
		// Reusing the existing badge keeps its bounds. On a first call the layer holds some other
		// drawable, whose bounds the new badge takes over, or the whole icon's bounds when the
		// layer is empty.
		if (reuse instanceof BadgeDrawable) {
			badge = (BadgeDrawable) reuse;
		} else {
			badge = new BadgeDrawable();
			badge.setBounds(reuse != null ? reuse.getBounds() : icon.getBounds());
		}
		badge.setCount(bgColor, textColor, count);
		// mutate gives this icon its own state, so other drawables built from the same resource do
		// not change with it.
		icon.mutate();
		icon.setDrawableByLayerId(R.id.ic_badge, badge);
		icon.invalidateSelf();
	}

	private static class BadgeDrawable extends Drawable {
		private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Rect textBounds = new Rect();
		private String count = "";

		BadgeDrawable() {
			bgPaint.setStyle(Paint.Style.FILL);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}

		void setCount(int bgColor, int textColor, int count) {
			bgPaint.setColor(bgColor);
			textPaint.setColor(textColor);
			// Negative counts also become "", so they hide the badge just like 0.
			this.count = count > 0 ? String.valueOf(count) : "";
			invalidateSelf();
		}

		@Override
		public void draw(Canvas canvas) {
			if (count.isEmpty()) {
				return;
			}
			Rect bounds = getBounds();
			// A circle in the top right quarter of the icon.
			float radius = Math.min(bounds.width(), bounds.height()) / 4f;
			// For 96x96 bounds the radius is 24, and the circle's center sits 24 px in from the
			// right edge and 24 px down from the top.
			float centerX = bounds.right - radius;
			float centerY = bounds.top + radius;
			canvas.drawCircle(centerX, centerY, radius, bgPaint);
			// One digit is drawn at 1.3 times the radius and longer counts at 1 times, e.g. 31.2
			// px versus 24 px when the radius is 24.
			textPaint.setTextSize(radius * (count.length() > 1 ? 1f : 1.3f));
			textPaint.getTextBounds(count, 0, count.length(), textBounds);
			// Text is centered horizontally on centerX. Adding half the measured text height
			// lowers the baseline so the digits sit vertically centered in the circle.
			canvas.drawText(count, centerX, centerY + textBounds.height() / 2f, textPaint);
		}

		/**
		 * Alpha and color filters are ignored; the badge always draws with its own paint colors.
		 */
		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.UNKNOWN;
		}
	}
}
