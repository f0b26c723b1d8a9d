/*
 * UI settings that are created through the nested Builder and stored by GxbCrawlerSdk.init, with
 * getters but no setters. Builder setters return the builder for chaining. build copies all eight
 * fields into a new object through the private constructor, so later Builder changes do not touch
 * a GxbParams that is already built.
 */
package com.telvivo.crawler.sdk.network.entity;

import android.app.Application;

public class GxbParams {
    private Application application;
    private int backIcon;
    private String loadingViewText;
    private int refreshIcon;
    private String themeColor;
    private String titleColor;
    private String titleTextColor;
    private boolean isFontColorDark;

    public Application getApplication() {
        return application;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public String getLoadingViewText() {
        // This getter and the other String getters turn null into "", so an unset colour or text
        // reads as empty rather than null.
        return loadingViewText == null ? "" : loadingViewText;
    }

    public int getRefreshIcon() {
        return refreshIcon;
    }

    public String getThemeColor() {
        return themeColor == null ? "" : themeColor;
    }

    public String getTitleColor() {
        return titleColor == null ? "" : titleColor;
    }

    public String getTitleTextColor() {
        return titleTextColor == null ? "" : titleTextColor;
    }

    public boolean isFontColorDark() {
        return isFontColorDark;
    }

    /**
     * Private, so Builder.build is the only way to get an instance.
     */
    private GxbParams(Builder builder) {
        titleColor = builder.titleColor;
        themeColor = builder.themeColor;
        titleTextColor = builder.titleTextColor;
        loadingViewText = builder.loadingViewText;
        backIcon = builder.backIcon;
        refreshIcon = builder.refreshIcon;
        application = builder.application;
        isFontColorDark = builder.isFontColorDark;
    }


    public static final class Builder {
        private Application application;
        private int backIcon;
        private String loadingViewText;
        private int refreshIcon;
        private String themeColor;
        private String titleColor;
        private String titleTextColor;
        /**
         * Defaults to true. Unset icons stay 0, and unset strings stay null until the getters map
         * them to "".
         */
        private boolean isFontColorDark = true;

        public Builder() {
        }

        /**
         * Each call creates a new object, so one Builder can produce several independent
         * GxbParams.
         */
        public GxbParams build() {
            return new GxbParams(this);
        }

        public Builder setApp(Application app) {
            this.application = app;
            return this;
        }

        public Builder setBackIcon(int i) {
            this.backIcon = i;
            return this;
        }

        public Builder setFontColorDark(boolean isFontColorDark) {
            this.isFontColorDark = isFontColorDark;
            return this;
        }

        public Builder setLoadingViewText(String loadingViewText) {
            this.loadingViewText = loadingViewText;
            return this;
        }

        public Builder setRefreshIcon(int i) {
            this.refreshIcon = i;
            return this;
        }

        public Builder setThemeColor(String themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setTitleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }
    }
}
