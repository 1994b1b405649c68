/*
 * Builds the key-value payload for ad lifecycle tracking events on one reused params object
 * inherited from BaseParams. The constructor stamps the ad source name once. Each setter then
 * rewrites "action", plus whichever of "result", "code", "msg", "type", "hsInfo", "adSourceId" and
 * "responseId" the event needs, and removes most of the others, so one instance can be reused
 * across events. No setter removes "type" or "source". Every setter returns this, so a caller can
 * chain straight into params, as the load callback does; the one-line methods at the end forward
 * to the setters under other names.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;

/**
 * The base class for ad event tracking.
 */
public abstract class AdEventBuilder extends BaseParams {

    public AdEventBuilder() {
        // The source name is read once here; no setter writes or removes "source", so it stays
        // fixed for the life of the instance.
        params.putString("source", AdConfigHelper.getAdSourceName());
    }

    /**
     * Set the result of ad loading.
     */
    public final AdEventBuilder setLoadResult(boolean success) {
        // Result is 1 on success and 0 on failure; unlike setLoadFail this never writes "code" or
        // "msg" but clears them, so a failure recorded here carries no error detail.
        params.putString("action", "load");
        params.putInt("result", success ? 1 : 0);
        // The removals drop keys a previous event on this same instance may have left; "type" is
        // not among them, so a type written by an earlier call survives into this event.
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set a successful load result with the given type.
     */
    public final AdEventBuilder setLoadResultWithType(int type) {
        // A successful setLoadResult that also records the load type, overwriting any type left
        // from an earlier event; loaded and loadedEvent forward here.
        params.putString("action", "load");
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.putInt("type", type);
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set the load result to 4.
     */
    public final AdEventBuilder setLoadResultSkipped() {
        params.putString("action", "load");
        // Results written across the setters are 0 on failure, 1 on success, 2 in
        // setLoadResultNoFill and 4 here; setCancelLoad, cancelEvent and getCancelParams all land
        // here.
        params.putInt("result", 4);
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set the load result to 2.
     */
    public final AdEventBuilder setLoadResultNoFill() {
        params.putString("action", "load");
        // Also reached through getShowParams and setAlreadyLoaded, so those calls produce a "load"
        // action with result 2, not a "show" action.
        params.putInt("result", 2);
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set the ad show error.
     */
    public final AdEventBuilder setShowError(int code, String msg) {
        // Keeps the error code and message but clears responseId, adSourceId and hsInfo;
        // setShowFail or setShowFailHsInfo keep an identifier with the failure.
        params.putString("action", "show");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putString("msg", msg);
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set the ad show success.
     */
    public final AdEventBuilder setShowSuccess() {
        // Plain show success with no identifiers, so only action, result, source and any earlier
        // type remain.
        params.putString("action", "show");
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set the ad show success.
     */
    public final AdEventBuilder setShowSuccessHsInfo(String hsInfo, String adSource) {
        // Pairs the ad source with hsInfo and clears responseId, whereas setShowSuccessWithIds
        // keeps responseId and clears hsInfo, so the two identifier styles never appear together.
        params.putString("action", "show");
        params.putInt("result", 1);
        params.putString("adSourceId", adSource);
        params.putString("hsInfo", hsInfo);
        params.remove("code");
        params.remove("msg");
        params.remove("responseId");
        return this;
    }

    /**
     * Set the ad show error.
     */
    public final AdEventBuilder setShowFailHsInfo(String hsInfo, int code, String msg) {
        // Failure counterpart of setShowSuccessHsInfo: hsInfo stays with the code and message, but
        // adSourceId is cleared.
        params.putString("action", "show");
        params.putString("hsInfo", hsInfo);
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putString("msg", msg);
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a new ad call load.
     */
    public final AdEventBuilder setCallLoad() {
        // A call event has no outcome, so "result" is removed rather than set; without this, a
        // result from an earlier load or show would be sent with the call.
        params.putString("action", "callLoad");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a new ad call load.
     */
    public final AdEventBuilder setCallLoadType(int type) {
        // Same as setCallLoad plus the load type; setCallLoad(int), setLoad and loadEvent(int) all
        // route here.
        params.putString("action", "callLoad");
        params.putInt("type", type);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("hsInfo");
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a new ad call load.
     */
    public final AdEventBuilder setCallLoadType(int type, String hsInfo) {
        // The action here is "onCallLoad", not "callLoad", so this overload and its aliases
        // setCallLoadHsInfo and setHsTrigger report under a different action than
        // setCallLoadType(int).
        params.putString("action", "onCallLoad");
        params.putInt("type", type);
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when an ad load success.
     */
    public final AdEventBuilder setLoadSuccessHsInfo(int type, String hsInfo) {
        // Load success keyed by hsInfo; responseId and adSourceId are cleared so hsInfo is the
        // only identifier sent.
        params.putString("action", "load");
        params.putString("hsInfo", hsInfo);
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.putInt("type", type);
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when an ad load fail.
     */
    public final AdEventBuilder setLoadFailHsInfo(String hsInfo, int code, String msg, int type) {
        // Code, msg and type are all written here, so nothing from an earlier event survives in
        // them; only adSourceId and responseId are cleared.
        params.putString("action", "load");
        params.putString("hsInfo", hsInfo);
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putInt("type", type);
        params.putString("msg", msg);
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a new ad call show.
     */
    public final AdEventBuilder setCallShow() {
        // Mirrors setCallLoad on the show side: result, code, msg and every identifier are
        // cleared.
        params.putString("action", "callShow");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a new ad call show.
     */
    public final AdEventBuilder setCallShowHsInfo(String hsInfo) {
        // Uses the action "onCallShow", distinct from setCallShow's "callShow"; hsInfo is the only
        // identifier kept.
        params.putString("action", "onCallShow");
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a user start to watch an ad.
     */
    public final AdEventBuilder setUserShow() {
        // Carries no outcome and no identifier; only action, source and any earlier type remain.
        params.putString("action", "userShow");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a user fail to load an ad.
     */
    public final AdEventBuilder setUserLoadFail(int code) {
        // Writes a code but removes "result" and "msg", so the action name and the code alone
        // carry the failure; RewardInterstitialManager passes -30 here when it has no context.
        params.putString("action", "userLoadFail");
        params.putInt("code", code);
        params.remove("result");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a user fail to show an ad.
     */
    public final AdEventBuilder setUserShowFail(int code) {
        // Show-side twin of setUserLoadFail, also reached through setShowRejected.
        params.putString("action", "userShowFail");
        params.putInt("code", code);
        params.remove("result");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a user click an ad.
     */
    public final AdEventBuilder setClick(String responseId) {
        // A click with the ad's response id; hsInfo and adSourceId are cleared.
        params.putString("action", "click");
        params.putString("responseId", responseId);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set when a user click an ad.
     */
    public final AdEventBuilder setClickNoId() {
        // Click with no identifier at all; clicked and clickEvent forward here.
        params.putString("action", "click");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when a user click an ad.
     */
    public final AdEventBuilder setClickHsInfo(String hsInfo) {
        // A click keyed by hsInfo instead of a response id.
        params.putString("action", "click");
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Set when an ad load success.
     */
    public final AdEventBuilder setLoadSuccessWithResponse(int type, String responseId) {
        // The load callback calls this when the ad arrives, passing its loadMode as type and the
        // response id from the ad's response info.
        params.putString("action", "load");
        params.putString("responseId", responseId);
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.putInt("type", type);
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set when an ad load fail.
     */
    public final AdEventBuilder setLoadFailWithResponse(int code, String msg, int type, String responseId) {
        // The load callback calls this only while it still holds an ad from an earlier load, and
        // takes the response id from that ad.
        params.putString("action", "load");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putInt("type", type);
        params.putString("msg", msg);
        params.putString("responseId", responseId);
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set when an ad load fail.
     */
    public final AdEventBuilder setLoadFail(int code, String msg, int type) {
        // Failure without identifiers; the load callback falls back to this when it holds no ad
        // object.
        params.putString("action", "load");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putInt("type", type);
        params.putString("msg", msg);
        params.remove("adSourceId");
        params.remove("responseId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set when an ad show success.
     */
    public final AdEventBuilder setShowSuccessWithIds(String adSourceId, String responseId) {
        // Records both adSourceId and responseId and clears hsInfo; setShowSuccess(String, String)
        // and impressionEvent(String, String) forward here.
        params.putString("action", "show");
        params.putInt("result", 1);
        params.putString("adSourceId", adSourceId);
        params.putString("responseId", responseId);
        params.remove("code");
        params.remove("msg");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set when an ad show fail.
     */
    public final AdEventBuilder setShowFail(int code, String msg, String responseId) {
        // Show failure tied to a response id; adSourceId is cleared even though the response id is
        // kept.
        params.putString("action", "show");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putString("responseId", responseId);
        params.putString("msg", msg);
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * A close event with no identifiers; closed and closeEvent forward here.
     */
    public final AdEventBuilder setCloseNoId() {
        params.putString("action", "close");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * A close tied to a response id, with every outcome key cleared.
     */
    public final AdEventBuilder setClose(String responseId) {
        params.putString("action", "close");
        params.putString("responseId", responseId);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this;
    }

    /**
     * Set when a user get reward.
     */
    public final AdEventBuilder setGetReward() {
        // setReward and setRewardNoId both forward here, so neither records an id.
        params.putString("action", "getReward");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this;
    }

    /**
     * Action "onShowPrice" carrying only hsInfo; setHsShowed forwards here.
     */
    public final AdEventBuilder setShowPrice(String hsInfo) {
        params.putString("action", "onShowPrice");
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this;
    }

    /**
     * Show success carrying only the ad source; responseId and hsInfo are cleared. shownBy and
     * impressionEvent(String) forward here.
     */
    public final AdEventBuilder setShowSuccessAdSource(String adSource) {
        params.putString("action", "show");
        params.putInt("result", 1);
        params.putString("adSourceId", adSource);
        params.remove("responseId");
        params.remove("code");
        params.remove("msg");
        params.remove("hsInfo");
        return this;
    }

    // The names the callers use for the setters above.
    public final AdEventBuilder setCallLoad(int t) { return setCallLoadType(t); }
    /**
     * setLoad and loadEvent(int) behave exactly like setCallLoadType(int) and write "callLoad"
     * with the type.
     */
    public final AdEventBuilder setLoad(int t) { return setCallLoadType(t); }
    public final AdEventBuilder loadEvent(int t) { return setCallLoadType(t); }
    /**
     * getParams(int), loadFailedEvent(int) and setLoadRejected build the same userLoadFail event
     * as setLoadError, and like every alias they return this builder, not a copy of params.
     */
    public final AdEventBuilder setLoadError(int c) { return setUserLoadFail(c); }
    public final AdEventBuilder getParams(int c) { return setUserLoadFail(c); }
    public final AdEventBuilder loadFailedEvent(int c) { return setUserLoadFail(c); }
    public final AdEventBuilder setLoadRejected(int c) { return setUserLoadFail(c); }
    public final AdEventBuilder setShowRejected(int c) { return setUserShowFail(c); }
    public final AdEventBuilder setCancelLoad() { return setLoadResultSkipped(); }
    public final AdEventBuilder cancelEvent() { return setLoadResultSkipped(); }
    public final AdEventBuilder getCancelParams() { return setLoadResultSkipped(); }
    /**
     * Both of these write a "load" action with result 2.
     */
    public final AdEventBuilder getShowParams() { return setLoadResultNoFill(); }
    public final AdEventBuilder setAlreadyLoaded() { return setLoadResultNoFill(); }
    public final AdEventBuilder showCallEvent() { return setCallShow(); }
    public final AdEventBuilder showEvent() { return setCallShow(); }
    public final AdEventBuilder clicked() { return setClickNoId(); }
    public final AdEventBuilder clickEvent() { return setClickNoId(); }
    public final AdEventBuilder closed() { return setCloseNoId(); }
    public final AdEventBuilder closeEvent() { return setCloseNoId(); }
    public final AdEventBuilder loaded(int t) { return setLoadResultWithType(t); }
    public final AdEventBuilder loadedEvent(int t) { return setLoadResultWithType(t); }
    /**
     * There are two loadFailedEvent overloads: the one-int form records userLoadFail, and this
     * three-argument form records a load failure with result 0.
     */
    public final AdEventBuilder loadFailed(int c, String m, int t) { return setLoadFail(c, m, t); }
    public final AdEventBuilder loadFailedEvent(int c, String m, int t) { return setLoadFail(c, m, t); }
    public final AdEventBuilder shownBy(String s) { return setShowSuccessAdSource(s); }
    public final AdEventBuilder impressionEvent(String s) { return setShowSuccessAdSource(s); }
    public final AdEventBuilder shown() { return setShowSuccess(); }
    public final AdEventBuilder defaultImpressionEvent() { return setShowSuccess(); }
    public final AdEventBuilder impressionEvent() { return setShowSuccess(); }
    public final AdEventBuilder showFailed(int c, String m) { return setShowError(c, m); }
    public final AdEventBuilder setShowFailNoId(int c, String m) { return setShowError(c, m); }
    /**
     * This overload of setShowSuccess adds adSourceId and responseId, unlike the no-argument
     * version.
     */
    public final AdEventBuilder setShowSuccess(String a, String r) { return setShowSuccessWithIds(a, r); }
    public final AdEventBuilder impressionEvent(String a, String r) { return setShowSuccessWithIds(a, r); }
    public final AdEventBuilder setReward() { return setGetReward(); }
    public final AdEventBuilder setRewardNoId() { return setGetReward(); }
    public final AdEventBuilder setCallLoadHsInfo(int t, String h) { return setCallLoadType(t, h); }
    public final AdEventBuilder setHsTrigger(int t, String h) { return setCallLoadType(t, h); }
    public final AdEventBuilder setHsLoadSuccess(int t, String h) { return setLoadSuccessHsInfo(t, h); }
    public final AdEventBuilder setHsLoadFailed(String h, int c, String m, int t) { return setLoadFailHsInfo(h, c, m, t); }
    public final AdEventBuilder setHsShow(String h, String a) { return setShowSuccessHsInfo(h, a); }
    public final AdEventBuilder setHsShowError(String h, int c, String m) { return setShowFailHsInfo(h, c, m); }
    public final AdEventBuilder setHsShowed(String h) { return setShowPrice(h); }
    public final AdEventBuilder setHsTriggerShow(String h) { return setCallShowHsInfo(h); }
    public final AdEventBuilder setHsClick(String h) { return setClickHsInfo(h); }
    /**
     * loadEvent has three overloads with different results: no argument gives "callLoad" without a
     * type, an int gives "callLoad" with the type, and a boolean gives a "load" result of 1 or 0.
     */
    public final AdEventBuilder loadEvent(boolean s) { return setLoadResult(s); }
    public final AdEventBuilder loadEvent() { return setCallLoad(); }
    public final AdEventBuilder load() { return setCallLoad(); }
}
