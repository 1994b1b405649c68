// Stand-in for the Hisavana SDK: the host's settings for one ad request.
package com.cloud.hisavana.sdk.api.request;

public class AdRequest {
    private String triggerId;
    private String requestId;
    private int scheduleTime;
    private int requestType = -1;
    private boolean prior;
    private double info;

    public AdRequest setTriggerId(String triggerId) {
        this.triggerId = triggerId;
        return this;
    }

    public AdRequest setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdRequest setScheduleTime(int scheduleTime) {
        this.scheduleTime = scheduleTime;
        return this;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getScheduleTime() {
        return scheduleTime;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isPrior() {
        return prior;
    }

    public double getInfo() {
        return info;
    }
}
