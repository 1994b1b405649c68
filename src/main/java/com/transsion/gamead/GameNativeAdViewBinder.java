/*
 * Collects either a layout resource id or an already built View, plus the ids of child views for a
 * native ad's title, icon, media, rating and other parts. Calling build freezes these in public
 * final fields. Ids never set stay 0, and whichever of layoutId or view the chosen constructor
 * does not set stays 0 or null.
 */
package com.transsion.gamead;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * 原生广告视图绑定器。
 */
public class GameNativeAdViewBinder {
    public final int ratingId;
    public final int layoutId;
    public final int iconId;
    public final int titleId;
    public final int descriptionId;
    public final int mediaId;
    public final int callToActionId;
    public final int adChoicesView;
    public final int priceId;
    public final int storeId;
    public final View view;

    /**
     * Package-private, so instances come only from Builder.build. It copies the Builder's values
     * at that moment, so later Builder changes do not affect it.
     */
    GameNativeAdViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        view = builder.view;
        titleId = builder.titleId;
        callToActionId = builder.callToActionId;
        iconId = builder.iconId;
        mediaId = builder.mediaId;
        descriptionId = builder.descriptionId;
        ratingId = builder.ratingId;
        adChoicesView = builder.adChoicesView;
        priceId = builder.priceId;
        storeId = builder.storeId;
    }

    /**
     * Each setter returns the same Builder for chaining and may be called in any order; calling a
     * setter twice keeps the last value.
     */
    public static final class Builder {
        private List actionIds;
        private int ratingId;
        private int sponsoredId;
        private int iconId;
        private int likesId;
        private int layoutId;
        private int callToActionId;
        private int titleId;
        private int descriptionId;
        private int mediaId;
        private int downloadsId;
        private int adChoicesView;
        private int priceId;
        private int storeId;
        private int contextMode;
        private View view;

        @NonNull
        public final Builder actionIds(Integer... actionIds) {
            // Arrays.asList returns a fixed-size list backed by the varargs array.
            this.actionIds = Arrays.asList(actionIds);
            return this;
        }

        @NonNull
        public final Builder adChoicesView(int adChoicesView) {
            this.adChoicesView = adChoicesView;
            return this;
        }

        @NonNull
        public final GameNativeAdViewBinder build() {
            // Each call creates a new binder from the current values, so one Builder can produce
            // several binders.
            return new GameNativeAdViewBinder(this);
        }

        @NonNull
        public final Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder contextMode(int contextMode) {
            this.contextMode = contextMode;
            return this;
        }

        @NonNull
        public final Builder descriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        @NonNull
        public final Builder downloadsId(int downloadsId) {
            this.downloadsId = downloadsId;
            return this;
        }

        @NonNull
        public final Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder likesId(int likesId) {
            this.likesId = likesId;
            return this;
        }

        @NonNull
        public final Builder mediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public final Builder priceId(int priceId) {
            this.priceId = priceId;
            return this;
        }

        @NonNull
        public final Builder ratingId(int ratingId) {
            this.ratingId = ratingId;
            return this;
        }

        @NonNull
        public final Builder sponsoredId(int sponsoredId) {
            this.sponsoredId = sponsoredId;
            return this;
        }

        public Builder storeId(int storeId) {
            this.storeId = storeId;
            return this;
        }

        @NonNull
        public final Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * Leaves view null; use the View constructor when the ad view is already inflated.
         */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Leaves layoutId at 0.
         */
        public Builder(@NonNull View view) {
            this.view = view;
        }

    }

}
