// Stand-in for the Tornetra mediation core: one loaded or shown native ad as its renderer and listener see it.
package com.tornetra.common.bean;

public class TAdNativeInfo {
    protected NativeAdWrapper nativeAdWrapper;
    protected Image icon;
    protected String title;
    protected String description;
    protected String adCallToAction;

    public NativeAdWrapper getNativeAdWrapper() {
        return nativeAdWrapper;
    }

    public Image getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
