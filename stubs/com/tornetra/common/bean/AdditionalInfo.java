// Stand-in for the Tornetra mediation core: what a listener call is about (the ad source).
package com.tornetra.common.bean;

public class AdditionalInfo {
    private final int source;

    public AdditionalInfo(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
