// Stand-in for the Tornetra mediation core: one ad source's settings that an executor loads with.
package com.tornetra.common.bean;

public class Network {
    private final int source;
    private final String applicationId;
    private final String codeSeatId;

    public Network(int source, String applicationId, String codeSeatId) {
        this.source = source;
        this.applicationId = applicationId;
        this.codeSeatId = codeSeatId;
    }

    public int getSource() {
        return source;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }
}
