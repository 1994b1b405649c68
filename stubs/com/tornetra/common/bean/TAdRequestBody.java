// Stand-in for the Tornetra mediation core: the request options of one ad, here its listener.
package com.tornetra.common.bean;

import com.tornetra.common.interfacz.TAdditionalListener;

public class TAdRequestBody {
    private TAdditionalListener adListener;

    public TAdditionalListener getAdListener() {
        return adListener;
    }

    public void setAdListener(TAdditionalListener adListener) {
        this.adListener = adListener;
    }

    public static class AdRequestBodyBuild {
        private final TAdRequestBody body = new TAdRequestBody();

        public AdRequestBodyBuild setAdditionalListener(TAdditionalListener listener) {
            body.adListener = listener;
            return this;
        }

        public TAdRequestBody build() {
            return body;
        }
    }
}
