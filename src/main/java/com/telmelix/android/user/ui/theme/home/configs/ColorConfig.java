/*
 * Pairs a colour string with an opacity; the one-argument constructor fixes alpha at 1.
 */
package com.telmelix.android.user.ui.theme.home.configs;

public class ColorConfig {
    public String color;
    public float alpha;

    public ColorConfig(String color) {
        this(color, 1f);
    }

    public ColorConfig(String color, float alpha) {
        this.color = color;
        this.alpha = alpha;
    }
}
