package com.telmelix.android.user.integration.analytics;

/**
 * What one analytics event is about. appHomeThemeId is -1 unless given, and AnalyticsUtils leaves
 * a negative id out of the event.
 */
public class AnalyticsModel {

    public int appHomeThemeId;
    public AnalyticsConstants.THEME theme;
    public AnalyticsConstants.EVENT event;
    public AnalyticsConstants.PAGE page;
    public AnalyticsConstants.TRIGGER trigger;

    public AnalyticsModel(AnalyticsConstants.THEME theme, AnalyticsConstants.EVENT event, AnalyticsConstants.PAGE page, AnalyticsConstants.TRIGGER trigger) {
        this(-1, theme, event, page, trigger);
    }

    public AnalyticsModel(int appHomeThemeId, AnalyticsConstants.THEME theme, AnalyticsConstants.EVENT event, AnalyticsConstants.PAGE page, AnalyticsConstants.TRIGGER trigger) {
        this.appHomeThemeId = appHomeThemeId;
        this.theme = theme;
        this.event = event;
        this.page = page;
        this.trigger = trigger;
    }
}
