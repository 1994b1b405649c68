/*
 * Fans each ad load out to child adapters that are created by reflection, waits for every report
 * or a timeout, and then picks a winner by eCPM for the AppLovin MAX mediation SDK. initialize
 * must run first. It fills the static adapterCache and the hasTp and hasPg flags, and initParams
 * later reads those flags to turn the placement id into a per-adapter request list. Each format
 * (banner, native, interstitial, rewarded) keeps its own static loading, timeout, executed and
 * success flags, a report counter and a request list. Because the flags are static, only one round
 * per format can run at a time across all instances. Show calls look up the highest-eCPM adapter
 * from the last round's list and forward the call to it.
 */
package com.applovin.mediation;

import ag.StringResources;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bg.StringKeys;

import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

import dg.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zf.Reflection;

/**
 * 列表AdAdapter配置参数：
 * app_id 和 app_key 为后台配置的内容
 *
 * 分析匹配Adapter规则：
 * 1、后台存在，优先使用后台配置的Adapter列表
 * 2、后台返回空或非json格式时，则只使用本地数据配置
 **/

@Keep
public class CustomAdapterV4
        extends MediationAdapterBase
        implements MaxInterstitialAdapter,
                MaxRewardedAdapter,
                MaxAdViewAdapter, MaxNativeAdAdapter{
    private static final String TAG = "CustomAdapterV5";
    /**
     * Prefix joined to each configured adapter name to build the class path for reflection. For
     * example, "TpAdapter" becomes "com.applovin.mediation.TpAdapter".
     */
    private final static String BASE_ADAPTER_CLASS_PATH = "com.applovin.mediation.";
    private static final AtomicBoolean initialized = new AtomicBoolean(); // Allow	initialization only once
    /**
     * Outcome of the one real initialize run. Later initialize calls report this same value
     * instead of starting again.
     */
    private static InitializationStatus status;
    /**
     * One flag per format. compareAndSet(false, true) at the start of a load takes the flag, and
     * the finish step or an early bad-request return releases it. A second load of the same format
     * in the meantime fails at once with BAD_REQUEST.
     */
    private static final AtomicBoolean nativeAdIsLoading = new AtomicBoolean();
    private static final AtomicBoolean interAdIsLoading = new AtomicBoolean();
    private static final AtomicBoolean bannerAdIsLoading = new AtomicBoolean();
    private static final AtomicBoolean rewardVideoAdIsLoading = new AtomicBoolean();

    /**
     * Set by each format's delayed timeout runnable so that the next run of that round's loaded
     * callback ends the round even if not every child has reported.
     */
    private static final AtomicBoolean rewardVideoAdIsTimeOut = new AtomicBoolean();
    private static final AtomicBoolean bannerAdIsTimeOut = new AtomicBoolean();
    private static final AtomicBoolean interAdIsTimeOut = new AtomicBoolean();
    private static final AtomicBoolean nativeAdIsTimeOut = new AtomicBoolean();

    /**
     * Set once a round has told the outer listener its result. After that the loaded callback
     * ignores any further report or timeout until the next load resets the flag.
     */
    private static final AtomicBoolean rewardVideoAdCallBackIsExecuted = new AtomicBoolean();
    private static final AtomicBoolean bannerAdCallBackIsExecuted = new AtomicBoolean();
    private static final AtomicBoolean interAdCallBackIsExecuted = new AtomicBoolean();
    private static final AtomicBoolean nativeAdCallBackIsExecuted = new AtomicBoolean();

    /**
     * Child adapters keyed by the configured "name" value, such as "TpAdapter". Load rounds use
     * its size as the number of reports to wait for. A name that appears twice replaces the
     * earlier instance.
     */
    private static Map<String,MediationAdapterBase> adapterCache = new HashMap<>();
    /**
     * Counts child initialize completions. It is only read for logging and is never reset.
     */
    private static int complateAdapterCount = 0;
    /**
     * Per-format report counters, set to zero at the start of each round and raised once per child
     * report or timeout while the round is still open.
     */
    private static int nativeAdLoadedCount = 0;
    private static int rewardAdLoadedCount = 0;
    private static int bannerAdLoadedCount = 0;
    private static int interAdLoadedCount = 0;
    /**
     * Per-format flags set when any child reports a successful load. At round end they decide
     * between picking a winner and reporting NO_FILL.
     */
    private static boolean nativeAdLoadedSuccess = false;
    private static boolean rewardAdLoadedSuccess = false;
    private static boolean bannerAdLoadedSuccess = false;
    private static boolean interAdLoadedSuccess = false;
    private static MaxNativeAd curLoadedMaxNativeAd = null;
    private static int totalNativeAdapterCount = 0;

    //请求的适配器列表（用于展示广告调用）
    private static List<MediationAdapterBase> requestRewardAdAdapterList = new ArrayList<>();
    /**
     * Request lists are cleared when their format starts a round. They then hold each adapter
     * asked to load, in request order, and the finish step and the show calls scan them for the
     * highest eCPM.
     */
    private static List<MediationAdapterBase> requestInterAdAdapterList = new ArrayList<>();
    private static List<MediationAdapterBase> requestBannerAdAdapterList = new ArrayList<>();
    private static List<MediationAdapterBase> requestNativeAdAdapterList = new ArrayList<>();

    //超时时间处理
    private static long ADAPTER_TIME_OUT = 8000; //默认8秒
    /**
     * Set for the tp and pg entries of the adapter list, whether that list comes from the server
     * or from the local config.
     */
    private static boolean hasTp = false;
    private static boolean hasPg = false;

    /**
     * 构造函数
     */
    public CustomAdapterV4(AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * SDK 初始化
     */
    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener listener)
    {
        // Only the first caller across all instances does the setup. Every later call skips to the
        // else branch and replays the stored status.
        if ( initialized.compareAndSet( false, true ) )
        {
            // The app_id server parameter either holds a JSON object with an "ad_adapters" array
            // or is treated as absent, in which case the local config is used.
            String appId = parameters.getServerParameters().getString("app_id",null);
            printLogs("initialize:"+appId);
            JSONArray customAdapterList;
            try
            {
                //超时时间设置
                if(DebugLog.contains("adapter_ad_timeout")){
                     // The configured value is taken as seconds. For example, 5 gives 5000 ms, the
                     // delay every load round later passes to postDelayed.
                     ADAPTER_TIME_OUT = DebugLog.getInt("adapter_ad_timeout") * 1000;
                }
                //判断后台是否配置了 customAdapter，若有，则使用后台配置的优先级列表
                if(isValidJson(appId)){
                    // A valid JSON object that lacks "ad_adapters" makes getJSONArray throw a
                    // JSONException. The catch below then reports INITIALIZED_FAILURE.
                    JSONObject jsonObject = new JSONObject(appId);
                    customAdapterList = jsonObject.getJSONArray("ad_adapters");
                    printLogs("使用Max后台配置的Adapter配置");
                }else{
                    //后台未配置时，使用本地数据配置适配
                    customAdapterList = new JSONArray();
                    printLogs("使用本地数据配置的Adapter配置");
                    // Local fallback: an entry is added only when its app id key is present. The
                    // TpAdapter entry also copies its app key, and that key is read even if it is
                    // not set.
                    if(DebugLog.contains(StringResources.getString(StringKeys.TOPON_APP_ID))){
                        JSONObject tp = new JSONObject();
                        tp.put("name","TpAdapter");
                        tp.put("app_id", DebugLog.getString(StringResources.getString(StringKeys.TOPON_APP_ID)));
                        tp.put("app_key",DebugLog.getString(StringResources.getString(StringKeys.TOPON_APP_KEY)));
                        customAdapterList.put(tp);
                        //判断是否存在tp
                        printLogs("检测到Topon-Adapter配置");
                        hasTp = true;
                    }
                    // The PgAdapter entry carries only an app_id. Both entries, when present, are
                    // initialized in this order: TpAdapter first, then PgAdapter.
                    if(DebugLog.contains(StringResources.getString(StringKeys.PANGLE_APP_ID))){
                        //若Panglejson存在
                        JSONObject pg= new JSONObject();
                        pg.put("name","PgAdapter");
                        pg.put("app_id",DebugLog.getString(StringResources.getString(StringKeys.PANGLE_APP_ID)));
                        customAdapterList.put(pg);
                        //判断是否存在pg
                        printLogs("检测到PangleAdapter配置");
                        hasPg = true;
                    }
                }
                //判断json是否为空
                if(customAdapterList==null||customAdapterList.length()<=0){
                    // With no adapters to set up, initialization fails right away. The initialized
                    // flag stays true, so later calls also get INITIALIZED_FAILURE.
                    status = InitializationStatus.INITIALIZED_FAILURE;
                    listener.onCompletion(status, null);
                    return;
                }
                // The result passed to the caller is INITIALIZING. The children's own completion
                // callbacks only raise a counter and never change status.
                status = InitializationStatus.INITIALIZING;
                // One listener is shared by all children. It only counts completions, so a child
                // that reports failure is counted the same as one that succeeds.
                MaxAdapter.OnCompletionListener customCompletionListener = new MaxAdapter.OnCompletionListener()
                {
                    @Override
                    public void onCompletion(InitializationStatus initializationStatus, String s) {
                        complateAdapterCount++;
                        printLogs("customCompletionListener onCompletion #Count:"+complateAdapterCount);
                    }
                };
                // Each entry needs a "name". getString throws a JSONException when it is missing,
                // which aborts the loop and reports failure even if earlier children were already
                // started.
                for (int i = 0; i < customAdapterList.length(); i++){
                    JSONObject adapterJsonObject = customAdapterList.getJSONObject(i);
                    String adapterClassName = adapterJsonObject.getString("name");//最终结果为每个path不一样的对象
                    String classPath = BASE_ADAPTER_CLASS_PATH + adapterClassName;
                    // The child is built with the same wrapping SDK that this adapter received. A
                    // null result means the class could not be created, and that entry is only
                    // logged.
                    Object adapter = Reflection.createInstance(classPath, new Object[]{ super.getWrappingSdk() });
                    if(adapter!=null){
                        // The same server-parameter bundle is reused for every child. The entry's
                        // app_id and app_key are written into it just before that child's
                        // initialize call, so an entry without them keeps the previous child's
                        // values.
                        Bundle serverParams = parameters.getServerParameters();
                        if(adapterJsonObject.has("app_id")){
                            serverParams.putString("app_id", adapterJsonObject.getString("app_id"));
                        }
                        if(adapterJsonObject.has("app_key")){
                            serverParams.putString("app_key", adapterJsonObject.getString("app_key"));
                        }
                        //初始化器存入缓存
                        adapterCache.put(adapterClassName, (MediationAdapterBase) adapter);
                        // Flags are OR-ed so that a child from either the server list or the local
                        // list turns on its segment in initParams. Once true they stay true.
                        hasTp = hasTp || adapterClassName.equals("TpAdapter");
                        hasPg = hasPg || adapterClassName.equals("PgAdapter");
                        printLogs("init Adapter #Name:"+adapterClassName+" #ClassPath:"+classPath+" #Parameter:"+serverParams);
                        //调用适配器初始化函数
                        Class[] parameterArgs = {MaxAdapterInitializationParameters.class, Activity.class,MaxAdapter.OnCompletionListener.class};
                        Object[] args = {parameters,activity,customCompletionListener};
                        // The child receives the original parameters object, whose server bundle
                        // now holds this entry's ids, together with the shared counting listener.
                        Reflection.invoke(adapter,"initialize",parameterArgs,args);
                    }else{
                        printLogs("Failed to create instance of CustomAdapter #path:"+classPath);
                    }
                }
                // Reached after every entry has been tried, whether or not any child could be
                // created, so the caller sees INITIALIZING even if nothing was cached.
                listener.onCompletion(status, null);
            }
            catch ( JSONException exception )
            {
                // Any JSON error, from the top-level parse, a missing key or a bad entry, ends
                // setup with INITIALIZED_FAILURE.
                exception.printStackTrace();
                status = InitializationStatus.INITIALIZED_FAILURE;
                listener.onCompletion(status, null);
            }
        } else {
            printLogs( "CustomAdapter SDK is already initialized" );
            // Replays the status from the first call. If that call is still running on another
            // thread, status may be null or an earlier value.
            listener.onCompletion( status, null );
        }
    }

    /**
     * 获取适配器版本
     * */
    @Override
    public String getAdapterVersion()
    {
        // Fixed string; getSdkVersion returns the same value.
        return "5.0.0";
    }

    /**
     * 获取SDK版本
     * */
    @Override
    public String getSdkVersion()
    {
        return "5.0.0";
    }

    /**
     * Destroy
     */
    @Override
    public void onDestroy() { }

    /**
     * 解析自定义参数
     * @param parameters 服务器返回的参数
     */
    public MyCustomParameter initMyCustomParameter(MaxAdapterResponseParameters parameters){
        // Reads optional tuning values from the "adapters" bundle inside the custom parameters. If
        // that bundle is missing, the NullPointerException is caught and the defaults are
        // returned.
        Bundle adapterBundle = parameters.getCustomParameters().getBundle("adapters");
        MyCustomParameter customParameter = new MyCustomParameter();
        try{
            if(adapterBundle.containsKey(StringResources.getString(StringKeys.CPM_LEVEL))){
                customParameter.cpmLevel = adapterBundle.getInt(StringResources.getString(StringKeys.CPM_LEVEL));
            }
            if(adapterBundle.containsKey(StringResources.getString(StringKeys.ECPM_RANGE))){
                customParameter.ecpmRange = adapterBundle.getDouble(StringResources.getString(StringKeys.ECPM_RANGE));
            }
            // placementId is never assigned here, so string concatenation writes "null". With the
            // default ecpm the key is "null-99999.0".
            customParameter.key = customParameter.placementId + "-" + customParameter.ecpm;
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return customParameter;
    }

    /**
     * 加载banner 广告
     * @param parameters 服务器返回的参数
     * @param adFormat 广告类型
     * @param activity 上下文对象
     * @param maxAdViewAdapterListener banner广告监听对象
     */
    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener maxAdViewAdapterListener) {
        // Banner round: take the banner flag, reset the round state, arm the timeout, and ask each
        // matched child to load through a wrapping listener. The finish step then hands MAX the
        // winner's banner view or NO_FILL.
        Bundle customParameters = parameters.getCustomParameters();
        // initParams gives an empty object when the placement id cannot be split and parsed. The
        // has("adapters") check then fails the request.
        JSONObject parametersObject = initParams(parameters.getThirdPartyAdPlacementId());
        printLogs("loadAdViewAd  #count:"+rewardAdLoadedCount+" #Parameters:"+parametersObject);
        //竞价
        if(bannerAdIsLoading.compareAndSet(false, true)){
            //判断json是否为空
            if(!parametersObject.has("adapters")){
                // The flag must be released before returning, or every later banner load would see
                // the flag set and fail as busy.
                bannerAdIsLoading.set(false);
                maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
                return;
            }
            // These statics survive from the previous round, so they are reset before any child is
            // asked to load and can report.
            bannerAdLoadedCount = 0;
            bannerAdLoadedSuccess = false;
            requestBannerAdAdapterList.clear();
            bannerAdIsTimeOut.set(false);
            bannerAdCallBackIsExecuted.set(false);
            // The timeout and its cancellation run on the main thread.
            // removeCallbacksAndMessages(null) clears only what was posted to this Handler, so
            // other rounds' timeouts stay in place.
            Handler handler = new Handler(Looper.getMainLooper());
            // Local to this round, unlike the static flags. A child or timer from an older banner
            // round still sees its own finished flag and cannot touch the newer round's state.
            final AtomicBoolean bannerRoundFinished = new AtomicBoolean();
            // Each report raises the counter. The round ends when every cached adapter has
            // reported or the timeout has fired. With two cached adapters where one fails and one
            // loads, the count reaches 2 and the round ends with success.
            final Runnable loadedCallBack = () -> {
               if(!bannerAdCallBackIsExecuted.get()&&!bannerRoundFinished.get()){
                   bannerAdLoadedCount++;
                   printLogs("Banner LoadedCallBack  #loaded count:"+bannerAdLoadedCount+" #totalSize:"+adapterCache.size()+"#timeOut:"+ bannerAdIsTimeOut.get()+
                           " #bannerAdCallBackIsExecuted:"+bannerAdCallBackIsExecuted);
                   // The count is compared with all cached adapters, not only those requested. If
                   // fewer were asked to load, this equality never holds and the round ends on the
                   // timeout instead.
                   if(bannerAdLoadedCount==adapterCache.size()||bannerAdIsTimeOut.get()){
                       //做加载完成处理
                       printLogs("Banner Ad Load Finish! #bannerAdLoadedSuccess:"+ bannerAdLoadedSuccess);
                       if(bannerAdLoadedSuccess){
                           try{
                               // Chooses the requested adapter with the highest positive banner
                               // eCPM. If none reports one, adapterObject is null and the
                               // reflective call below is expected to throw into the catch.
                               MediationAdapterBase adapterObject = adLoadFinishFunc(requestBannerAdAdapterList,"banner");
                               // The view comes from the winner's getBannerAdView, not from the
                               // view passed to the child callback, and is sent with this
                               // request's custom parameters.
                               maxAdViewAdapterListener.onAdViewAdLoaded(Reflection.invokeForResult(adapterObject,"getBannerAdView",View.class),customParameters);
                           }catch (Exception err){
                               err.printStackTrace();
                               printLogs("Banner getBannerAdView invocation method error:"+err.getMessage());
                               maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
                           }
                       }else{
                           //加载失败处理
                           maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                       }
                       // Release order is the loading flag, then the executed flag, then the
                       // pending timeout. After this, any late child report or timeout of this
                       // round is dropped.
                       bannerAdIsLoading.set(false);
                       bannerAdCallBackIsExecuted.set(true);
                       bannerRoundFinished.set(true);
                       handler.removeCallbacksAndMessages(null);
                   }
               }
            };
            //超时处理
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires ADAPTER_TIME_OUT ms after the round starts unless the finish step
                    // removed it. Setting the timeout flag first makes the callback run below end
                    // the round even if it is the first report.
                    printLogs("Banner Load Time Out!");
                    bannerAdIsTimeOut.set(true);
                    //不管最终结果，一起做加载完成的执行
                    loadedCallBack.run();
                }
            }, ADAPTER_TIME_OUT);

            // Wraps the outer listener. Load success and failure feed the round counter, and
            // display, click, expand, collapse and hide events are passed straight through, so
            // they reach MAX from whichever child shows.
            MaxAdViewAdapterListener listener = new MaxAdViewAdapterListener() {
                @Override
                public void onAdViewAdLoadFailed(MaxAdapterError maxAdapterError) {
                    printLogs("[Banner Ad onAdViewAdLoadFailed]");
                    // A failure counts as one report. Only a success report also sets the success
                    // flag.
                    loadedCallBack.run();
                }

                @Override
                public void onAdViewAdClicked() {
                    printLogs("[Banner onAdViewAdClicked]");
                    maxAdViewAdapterListener.onAdViewAdClicked();
                }

                @Override
                public void onAdViewAdCollapsed() {
                    printLogs("[Banner onAdViewAdCollapsed]");
                    maxAdViewAdapterListener.onAdViewAdCollapsed();
                }

                @Override
                public void onAdViewAdDisplayFailed(MaxAdapterError maxAdapterError) {
                    printLogs("[Banner onAdViewAdDisplayFailed]:"+maxAdapterError.getErrorMessage());
                    maxAdViewAdapterListener.onAdViewAdDisplayFailed(maxAdapterError);
                }

                @Override
                public void onAdViewAdDisplayed() {
                    printLogs("[Banner onAdViewAdDisplayed]");
                    maxAdViewAdapterListener.onAdViewAdDisplayed();
                }

                @Override
                public void onAdViewAdExpanded() {
                    printLogs("[Banner onAdViewAdExpanded]");
                    maxAdViewAdapterListener.onAdViewAdExpanded();
                }

                @Override
                public void onAdViewAdHidden() {
                    printLogs("[Banner onAdViewAdHidden]");
                    maxAdViewAdapterListener.onAdViewAdHidden();
                }

                @Override
                public void onAdViewAdLoaded(View view) {
                    printLogs("[Banner Ad onAdViewAdLoaded]");
                    // The success flag is set only while this round is open, so a late load from
                    // an older round cannot mark a newer round as successful.
                    if(!bannerRoundFinished.get()) bannerAdLoadedSuccess = true;
                    loadedCallBack.run();
                }

                @Override
                public void onAdViewAdClicked(@Nullable Bundle bundle) {
                    printLogs("[Banner onAdViewAdClicked]");
                    maxAdViewAdapterListener.onAdViewAdClicked(bundle);
                }

                @Override
                public void onAdViewAdCollapsed(@Nullable Bundle bundle) {
                    printLogs("[Banner onAdViewAdCollapsed]");
                    maxAdViewAdapterListener.onAdViewAdCollapsed(bundle);
                }

                @Override
                public void onAdViewAdDisplayFailed(MaxAdapterError maxAdapterError, @Nullable Bundle bundle) {
                    printLogs("[Banner onAdViewAdDisplayFailed]:"+maxAdapterError.getErrorMessage());
                    maxAdViewAdapterListener.onAdViewAdDisplayFailed(maxAdapterError,bundle);
                }

                @Override
                public void onAdViewAdDisplayed(@Nullable Bundle bundle) {
                    printLogs("[Banner onAdViewAdDisplayed]");
                    maxAdViewAdapterListener.onAdViewAdDisplayed(bundle);
                }

                @Override
                public void onAdViewAdExpanded(@Nullable Bundle bundle) {
                    printLogs("[Banner onAdViewAdExpanded]");
                    maxAdViewAdapterListener.onAdViewAdExpanded(bundle);
                }

                @Override
                public void onAdViewAdHidden(@Nullable Bundle bundle) {
                    printLogs("[Banner onAdViewAdHidden]");
                    maxAdViewAdapterListener.onAdViewAdHidden(bundle);
                }

                @Override
                public void onAdViewAdLoaded(View view, @Nullable Bundle bundle) {
                    printLogs("[Banner Ad onAdViewAdLoaded]");
                    if(!bannerRoundFinished.get()) bannerAdLoadedSuccess = true;
                    loadedCallBack.run();
                }
            };
            try {
                // Cleared again just before filling, so the list holds only this round's requests
                // even if a late report ran between the reset above and this point.
                requestBannerAdAdapterList.clear();
                JSONArray adapterArray = parametersObject.getJSONArray("adapters");
                // Used when the placement id string carries no eCPM segment. initParams always
                // adds "ecpm" when it succeeds, though, so the default applies only if that key is
                // missing.
                double ecpm = AdapterUtils.ADAPTER_DEFAULT_ECPM; //初始为MAX值
                if(parametersObject.has("ecpm")){
                    ecpm = parametersObject.getDouble("ecpm");
                }
                for(int j=0; j< adapterArray.length(); j++){
                    JSONObject adapterJsonObject = adapterArray.getJSONObject(j);
                    String adapterClassName = adapterJsonObject.getString("name");//最终结果为每个path不一样的对象
                    // Works as a cache lookup. The short name is mapped to a cache key, and a load
                    // starts only when that key exists and the entry carries an "id".
                    for(String key:adapterCache.keySet()){
                        String baseAdapterName = getBaseAdapterName(adapterClassName);
                        if(key.equals(baseAdapterName)){
                            if(adapterJsonObject.has("id")){
                                // The entry's id and the round's eCPM are written into the
                                // custom-parameter bundle right before this child's load call, so
                                // each child is started with its own id in place.
                                customParameters.putString("id",adapterJsonObject.getString("id"));
                                customParameters.putDouble("ecpm", ecpm);
                                requestBannerAdAdapterList.add(adapterCache.get(baseAdapterName));
                                printLogs("["+baseAdapterName+" BannerAd start]");
                                Class[] parameterArgs = {MaxAdapterResponseParameters.class, MaxAdFormat.class,Activity.class ,MaxAdViewAdapterListener.class};
                                Object[] args = {parameters,adFormat,activity,listener};
                                // Each child gets the wrapping listener, not the outer one, so its
                                // result is counted by this round.
                                Reflection.invoke(adapterCache.get(baseAdapterName),"loadAdViewAd",parameterArgs,args);
                            }
                        }
                    }
                }
            }catch (Exception exception){
                exception.printStackTrace();
                printLogs("[Banner init Error:]"+exception.getMessage());
                // An exception while dispatching is counted as one failed report instead of ending
                // the round outright. The round still waits for the other reports or the timeout.
                listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
        }else{
            printLogs("Banner is Loading");
            // Another banner round holds the flag. This request fails at once and the running
            // round is not affected.
            maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        }
    }

    /**
     * 加载原生 广告
     * @param parameters 服务器返回的请求参数
     * @param activity 上下文对象
     * @param maxNativeAdAdapterListener 原生广告监听对象
     */
    @Override
    public void loadNativeAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxNativeAdAdapterListener maxNativeAdAdapterListener ) {
        Bundle customParameters = parameters.getCustomParameters();
        JSONObject parametersObject = initParams(parameters.getThirdPartyAdPlacementId());
        // Unlike the other formats, native takes its flag only when the parsed parameters contain
        // "adapters". A missing list therefore falls to the else branch and gets the same
        // BAD_REQUEST as a busy round.
        printLogs("loadNativeAd  #count:"+nativeAdLoadedCount+" #Parameters:"+parametersObject);
        //竞价遍历逻辑,返回一个渲染完成的最高ECPM广告
        if(parametersObject.has("adapters")&&nativeAdIsLoading.compareAndSet(false, true)){
            nativeAdLoadedCount = 0;
            nativeAdLoadedSuccess = false;
            //重置超时标志位
            nativeAdIsTimeOut.set(false);
            nativeAdCallBackIsExecuted.set(false);
            Handler handler = new Handler(Looper.getMainLooper());
            //定义加载完成回调
            final Runnable loadedCallBack = () -> {
               // Native has no per-round finished flag. Late reports are dropped only by the
               // static executed flag, which the next native load resets.
               if(!nativeAdCallBackIsExecuted.get()){
                   nativeAdLoadedCount++;
                   printLogs("[LoadedCallBack] #nativeAdLoadedCount："+nativeAdLoadedCount+" #totalSize:"+adapterCache.size()+" #TimeOut:"+ nativeAdIsTimeOut.get() +" #nativeAdCallBackIsExecuted:"+nativeAdCallBackIsExecuted);
                   if(nativeAdLoadedCount==adapterCache.size()||nativeAdIsTimeOut.get()){
                       //做加载完成处理
                       printLogs("Native Ad Load Finish! #nativeAdLoadedSuccess:"+ nativeAdLoadedSuccess);
                       if(nativeAdLoadedSuccess){
                           try{
                               // The winner renders its ad and reports it directly to the outer
                               // listener passed here. This adapter does not call onNativeAdLoaded
                               // itself.
                               MediationAdapterBase adapterObject = adLoadFinishFunc(requestNativeAdAdapterList,"native");
                               printLogs("RenderNativeAd start");
                               Reflection.invoke(adapterObject,"renderNativeAd",new Class[]{MaxNativeAdAdapterListener.class},maxNativeAdAdapterListener);
                           }catch (Exception err){
                               printLogs("Native LoadFinish Error:"+err.getMessage());
                               err.printStackTrace();
                               maxNativeAdAdapterListener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
                           }
                       }else{
                           //加载失败处理
                           maxNativeAdAdapterListener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                       }
                       // Releasing the flag lets the next native load begin. Setting the executed
                       // flag after it closes this round against any further reports.
                       nativeAdIsLoading.set(false);
                       nativeAdCallBackIsExecuted.set(true);
                       //处理完成后移除所有延时任务
                       handler.removeCallbacksAndMessages(null);
                   }
               }
            };

            //超时处理
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    printLogs("NativeAd Load Time Out!");
                    // The timeout ends the native round on the next callback run, whatever the
                    // count is.
                    nativeAdIsTimeOut.set(true);
                    //不管最终结果，一起做加载完成的执行
                    loadedCallBack.run();
                }
            }, ADAPTER_TIME_OUT);
            //监听对象
            MaxNativeAdAdapterListener listener = new MaxNativeAdAdapterListener() {
                @Override
                public void onNativeAdLoadFailed(MaxAdapterError maxAdapterError) {
                    printLogs("[NativeAd onNativeAdLoadFailed]");
                    loadedCallBack.run();
                }

                @Override
                public void onNativeAdClicked() {
                    printLogs("[NativeAd onNativeAdClicked]");
                    maxNativeAdAdapterListener.onNativeAdClicked();
                }

                @Override
                public void onNativeAdDisplayed(@Nullable Bundle bundle) {
                    printLogs("[NativeAd onNativeAdDisplayed]");
                    maxNativeAdAdapterListener.onNativeAdDisplayed(bundle);
                }

                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAd maxNativeAd, @Nullable Bundle bundle) {
                    printLogs("[NativeAd onNativeAdLoaded]");
                    // Set without a round check, so a late load report can mark a success flag
                    // that a newer round later reads.
                    nativeAdLoadedSuccess = true;
                    loadedCallBack.run();
                }

                @Override
                public void onNativeAdClicked(@Nullable Bundle bundle) {
                    printLogs("[NativeAd onNativeAdClicked]");
                    maxNativeAdAdapterListener.onNativeAdClicked(bundle);
                }
            };
            try {
                requestNativeAdAdapterList.clear();
                JSONArray adapterArray = parametersObject.getJSONArray("adapters");
                double ecpm = AdapterUtils.ADAPTER_DEFAULT_ECPM; //初始为MAX值
                if(parametersObject.has("ecpm")){
                    ecpm = parametersObject.getDouble("ecpm");
                }
                for(int j=0; j< adapterArray.length(); j++){
                    JSONObject adapterJsonObject = adapterArray.getJSONObject(j);
                    String adapterClassName = adapterJsonObject.getString("name");//最终结果为每个path不一样的对象
                    for(String key:adapterCache.keySet()){
                        String baseAdapterName = getBaseAdapterName(adapterClassName);
                        if(key.equals(baseAdapterName)){
                            //只加载存在的广告
                            printLogs("["+baseAdapterName+" LoadNativeAd start]");
                            if(adapterJsonObject.has("id")){
                                customParameters.putString("id",adapterJsonObject.getString("id"));
                                customParameters.putDouble("ecpm", ecpm);
                                requestNativeAdAdapterList.add(adapterCache.get(baseAdapterName));
                                // Each child loads with the shared wrapping listener. Its display
                                // and click events pass through to the outer listener.
                                Reflection.invoke(adapterCache.get(baseAdapterName),"loadNativeAd",new Class[]{MaxAdapterResponseParameters.class,Activity.class,MaxNativeAdAdapterListener.class},parameters,activity,listener);
                            }
                        }
                    }
                }
            }catch (Exception exception){
                printLogs("[Native Invocation Error] :"+exception.getMessage());
                exception.printStackTrace();
                // A dispatch error counts as one failed report, so the round ends early only if
                // this makes the count reach the cache size.
                listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
        }else{
            printLogs("NativeAd is Loading");
            // Covers both a running native round and a placement id that did not parse into an
            // adapter list.
            maxNativeAdAdapterListener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        }
    }

    /**
     * 加载插页式 广告
     * @param parameters 服务器返回的参数
     * @param activity 上下文对象
     * @param maxInterstitialAdapterListener 插页式广告监听对象
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener maxInterstitialAdapterListener ) {
        Bundle customParameters = parameters.getCustomParameters();
        JSONObject parametersObject = initParams(parameters.getThirdPartyAdPlacementId());
        printLogs("loadInterstitialAd  #count:"+interAdLoadedCount+" #Parameters:"+parametersObject);
        //竞价逻辑
        if(interAdIsLoading.compareAndSet(false, true)){
            //判断json是否为空
            if(!parametersObject.has("adapters")){
                // Missing "adapters" means initParams failed or produced nothing usable. The flag
                // is released at once so the next load is not blocked.
                printLogs("Interstitial 配置文件异常，请求失败！");
                interAdIsLoading.set(false);
                maxInterstitialAdapterListener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
                return;
            }
            interAdLoadedCount = 0;
            interAdLoadedSuccess = false;
            requestInterAdAdapterList.clear();
            interAdIsTimeOut.set(false);
            interAdCallBackIsExecuted.set(false);
            Handler handler = new Handler(Looper.getMainLooper());
            final Runnable loadedCallBack = () -> {
              // Guarded only by the static executed flag. Reports from an older round that arrive
              // after a newer round has started are counted in the newer round.
              if(!interAdCallBackIsExecuted.get()){
                  interAdLoadedCount++;
                  printLogs("Interstitial loadedCallback  #loaded count:"+interAdLoadedCount+" #totalSize:"+adapterCache.size()+" #TimeOut:"+ interAdIsTimeOut.get()+" #interAdCallBackIsExecuted:"+interAdCallBackIsExecuted);
                  // Same rule as the other formats: all cached adapters reported, or the timeout
                  // has fired. Unlike banner and native, no winner is picked here; that happens in
                  // showInterstitialAd.
                  if(interAdLoadedCount==adapterCache.size()||interAdIsTimeOut.get()){
                      //做加载完成处理
                      if(interAdLoadedSuccess){
                          printLogs("Interstitial Ad Load Finish! #interAdLoadedSuccess:"+ interAdLoadedSuccess);
                          // Success only tells MAX that an ad is ready. The child to show is
                          // chosen later from requestInterAdAdapterList by eCPM.
                          maxInterstitialAdapterListener.onInterstitialAdLoaded();
                      }else{
                          //加载失败处理
                          maxInterstitialAdapterListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                      }
                      // Order: release the loading flag, then close the round, then cancel the
                      // pending timeout, so a timer still queued finds the round already closed.
                      interAdIsLoading.set(false);
                      interAdCallBackIsExecuted.set(true);
                      handler.removeCallbacksAndMessages(null);
                  }
              }
            };
            //超时处理
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    printLogs("InterAd Load Time Out!");
                    // Sets the timeout flag before running the callback, so the count check is
                    // skipped and the round finishes with whatever success state it has.
                    interAdIsTimeOut.set(true);
                    loadedCallBack.run();
                }
            }, ADAPTER_TIME_OUT);

            //监听回调对象
            MaxInterstitialAdapterListener listener = new MaxInterstitialAdapterListener() {
                @Override
                public void onInterstitialAdLoadFailed(MaxAdapterError maxAdapterError) {
                    printLogs("[Interstitial onInterstitialAdLoadFailed]");
                    loadedCallBack.run();
                }

                @Override
                public void onInterstitialAdClicked() {
                    printLogs("[Interstitial onInterstitialAdClicked]");
                    maxInterstitialAdapterListener.onInterstitialAdClicked();
                }

                @Override
                public void onInterstitialAdDisplayFailed(MaxAdapterError maxAdapterError) {
                    printLogs("[Interstitial onInterstitialAdDisplayFailed]");
                    maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(maxAdapterError);
                }

                @Override
                public void onInterstitialAdDisplayed() {
                    printLogs("[Interstitial onInterstitialAdDisplayed]");
                    maxInterstitialAdapterListener.onInterstitialAdDisplayed();
                }

                @Override
                public void onInterstitialAdHidden() {
                    printLogs("[Interstitial onInterstitialAdHidden]");
                    maxInterstitialAdapterListener.onInterstitialAdHidden();
                }

                @Override
                public void onInterstitialAdLoaded() {
                    printLogs("[Interstitial onInterstitialAdLoaded]");
                    // Any single child load marks the round successful, and the round still waits
                    // for the remaining reports or the timeout before telling MAX.
                    interAdLoadedSuccess = true;
                    loadedCallBack.run();
                }

                @Override
                public void onInterstitialAdClicked(@Nullable Bundle bundle) {
                    printLogs("[Interstitial onInterstitialAdClicked]");
                    maxInterstitialAdapterListener.onInterstitialAdClicked(bundle);
                }

                @Override
                public void onInterstitialAdDisplayFailed(MaxAdapterError maxAdapterError, @Nullable Bundle bundle) {
                    printLogs("[Interstitial onInterstitialAdDisplayFailed]");
                    maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(maxAdapterError,bundle);
                }

                @Override
                public void onInterstitialAdDisplayed(@Nullable Bundle bundle) {
                    printLogs("[Interstitial onInterstitialAdDisplayed]");
                    maxInterstitialAdapterListener.onInterstitialAdDisplayed(bundle);
                }

                @Override
                public void onInterstitialAdHidden(@Nullable Bundle bundle) {
                    printLogs("[Interstitial onInterstitialAdHidden]");
                    maxInterstitialAdapterListener.onInterstitialAdHidden(bundle);
                }

                @Override
                public void onInterstitialAdLoaded(@Nullable Bundle bundle) {
                    printLogs("[Interstitial onInterstitialAdLoaded]");
                    interAdLoadedSuccess = true;
                    loadedCallBack.run();
                }
            };
            try {
                requestInterAdAdapterList.clear();
                JSONArray adapterArray = parametersObject.getJSONArray("adapters");
                double ecpm = AdapterUtils.ADAPTER_DEFAULT_ECPM; //初始为MAX值
                if(parametersObject.has("ecpm")){
                    ecpm = parametersObject.getDouble("ecpm");
                }
                for(int j=0; j< adapterArray.length(); j++){
                    JSONObject adapterJsonObject = adapterArray.getJSONObject(j);
                    String adapterClassName = adapterJsonObject.getString("name");//最终结果为每个path不一样的对象
                    for(String key:adapterCache.keySet()){
                        String baseAdapterName = getBaseAdapterName(adapterClassName);
                        if(key.equals(baseAdapterName)){
                            if(adapterJsonObject.has("id")){
                                customParameters.putString("id",adapterJsonObject.getString("id"));
                                customParameters.putDouble("ecpm", ecpm);
                                requestInterAdAdapterList.add(adapterCache.get(baseAdapterName));
                                printLogs("["+baseAdapterName+" Interstitial start]");
                                // Loading by reflection means each child must declare a public
                                // loadInterstitialAd with exactly these parameter types.
                                Reflection.invoke(adapterCache.get(baseAdapterName),"loadInterstitialAd",
                                        new Class[]{MaxAdapterResponseParameters.class, Activity.class,MaxInterstitialAdapterListener.class},
                                        parameters,activity,listener);
                            }
                        }
                    }
                }
            }catch (Exception exception){
                exception.printStackTrace();
                printLogs("Interstitial init Error:"+exception.getMessage());
                // A dispatch error feeds the round as one failed report, and the timeout still
                // closes the round.
                listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
            }
        }else{
            printLogs("Interstitial is Loading");
            // The interstitial flag is held by a running round, so this request fails immediately.
            maxInterstitialAdapterListener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        }
    }

    /**
     * 加载激励视频 广告
     * @param parameters 服务器返回的参数
     * @param activity 上下文对象
     * @param maxRewardedAdapterListener 激励视频广告监听对象
     */
    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener maxRewardedAdapterListener ) {
        Bundle customParameters = parameters.getCustomParameters();
        JSONObject parametersObject = initParams(parameters.getThirdPartyAdPlacementId());
        printLogs("loadRewardedAd  #count:"+rewardAdLoadedCount+ " #parameters.getThirdPartyAdPlacementId():"+parameters.getThirdPartyAdPlacementId()+" #Parameters:"+parametersObject);
        //竞价遍历逻辑
        if(rewardVideoAdIsLoading.compareAndSet(false, true)){
            //判断json是否为空
            if(!parametersObject.has("adapters")){
                // Releases the rewarded flag before failing so that later rewarded loads are not
                // blocked.
                rewardVideoAdIsLoading.set(false);
                maxRewardedAdapterListener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
                return;
            }
            rewardAdLoadedCount = 0;
            rewardAdLoadedSuccess = false;
            requestRewardAdAdapterList.clear();
            rewardVideoAdIsTimeOut.set(false);
            rewardVideoAdCallBackIsExecuted.set(false);
            Handler handler = new Handler(Looper.getMainLooper());
            final Runnable loadedCallBack = () -> {
                  printLogs("Reward Ad loadedCallBack  #loaded count:"+ nativeAdLoadedCount+" #totalSize:"+adapterCache.size()+" #timeOut:"+
                         rewardVideoAdIsTimeOut.get()+" #rewardVideoAdCallBackIsExecuted:"+ rewardVideoAdCallBackIsExecuted.get());
                  // Same closing rule as the interstitial path: any report after the executed flag
                  // is set is ignored until the next rewarded load resets it.
                  if(!rewardVideoAdCallBackIsExecuted.get()){
                      rewardAdLoadedCount++;
                      // For example, with two cached adapters and only one requested, the count
                      // stops at 1, and the round ends when the timeout runs this callback.
                      if(rewardAdLoadedCount==adapterCache.size()||rewardVideoAdIsTimeOut.get()){
                          //做加载完成处理
                          printLogs("Rewarded Ad Load Finish! #rewardAdLoadedSuccess:"+ rewardAdLoadedSuccess);
                          if(rewardAdLoadedSuccess){
                              // Success only marks the format as ready. showRewardedAd later picks
                              // the highest-eCPM child from the request list.
                              maxRewardedAdapterListener.onRewardedAdLoaded();
                          }else{
                              //加载失败处理
                              maxRewardedAdapterListener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                          }
                          rewardVideoAdIsLoading.set(false);
                          rewardVideoAdCallBackIsExecuted.set(true);
                          handler.removeCallbacksAndMessages(null);
                      }
                  }
            };
            //超时处理
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    printLogs("RewardVideo Load Time Out!");
                    // The round must end even when no child reports, because a rewarded round
                    // otherwise has no other way to finish.
                    rewardVideoAdIsTimeOut.set(true);
                    loadedCallBack.run();
                }
            }, ADAPTER_TIME_OUT);
            MaxRewardedAdapterListener listener = new MaxRewardedAdapterListener() {
                @Override
                public void onRewardedAdLoadFailed(MaxAdapterError maxAdapterError) {
                    printLogs("Reward Ad onRewardedAdLoadFailed");
                    loadedCallBack.run();
                }

                @Override
                public void onRewardedAdClicked() {
                    printLogs("Rewarded Ad onRewardedAdClicked");
                    maxRewardedAdapterListener.onRewardedAdClicked();
                }

                @Override
                public void onRewardedAdDisplayFailed(MaxAdapterError maxAdapterError) {
                    printLogs("Rewarded Ad onRewardedAdDisplayFailed:"+maxAdapterError.getErrorMessage());
                    maxRewardedAdapterListener.onRewardedAdDisplayFailed(maxAdapterError);
                }

                @Override
                public void onRewardedAdDisplayed() {
                    printLogs("Rewarded Ad onRewardedAdDisplayed");
                    maxRewardedAdapterListener.onRewardedAdDisplayed();
                }

                @Override
                public void onRewardedAdHidden() {
                    printLogs("Rewarded Ad onRewardedAdHidden");
                    maxRewardedAdapterListener.onRewardedAdHidden();
                }

                @Override
                public void onRewardedAdLoaded() {
                    printLogs("[Reward Ad onRewardedAdLoaded]");
                    rewardAdLoadedSuccess = true;
                    loadedCallBack.run();
                }

                @Override
                public void onUserRewarded(MaxReward maxReward) {
                    printLogs("Rewarded ad onReward");
                    // The no-bundle variant forwards the reward from this adapter's own
                    // getReward(), not the reward the child passed in. The bundle variant below
                    // forwards the child's reward.
                    MaxReward reward = getReward();
                    maxRewardedAdapterListener.onUserRewarded(reward);
                }

                @Override
                public void onRewardedAdClicked(@Nullable Bundle bundle) {
                    printLogs("Rewarded Ad onRewardedAdClicked");
                    maxRewardedAdapterListener.onRewardedAdClicked(bundle);
                }

                @Override
                public void onRewardedAdDisplayFailed(MaxAdapterError maxAdapterError, @Nullable Bundle bundle) {
                    printLogs("Rewarded Ad onRewardedAdDisplayFailed:"+maxAdapterError.getErrorMessage());
                    maxRewardedAdapterListener.onRewardedAdDisplayFailed(maxAdapterError,bundle);
                }

                @Override
                public void onRewardedAdDisplayed(@Nullable Bundle bundle) {
                    printLogs("Rewarded Ad onRewardedAdDisplayed");
                    maxRewardedAdapterListener.onRewardedAdDisplayed(bundle);
                }

                @Override
                public void onRewardedAdHidden(@Nullable Bundle bundle) {
                    printLogs("Rewarded Ad onRewardedAdHidden");
                    maxRewardedAdapterListener.onRewardedAdHidden(bundle);
                }

                @Override
                public void onRewardedAdLoaded(@Nullable Bundle bundle) {
                    printLogs("[Reward Ad onRewardedAdLoaded]");
                    rewardAdLoadedSuccess = true;
                    loadedCallBack.run();
                }

                @Override
                public void onUserRewarded(MaxReward maxReward, @Nullable Bundle bundle) {
                    printLogs("Rewarded ad onReward");
                    // Forwards the child's own reward and extras unchanged.
                    maxRewardedAdapterListener.onUserRewarded(maxReward,bundle);
                }
            };
            try {
                requestRewardAdAdapterList.clear();
                JSONArray adapterArray = parametersObject.getJSONArray("adapters");
                double ecpm = AdapterUtils.ADAPTER_DEFAULT_ECPM; //初始为MAX值
                if(parametersObject.has("ecpm")){
                    ecpm = parametersObject.getDouble("ecpm");
                }
                for(int j=0; j< adapterArray.length(); j++){
                    JSONObject adapterJsonObject = adapterArray.getJSONObject(j);
                    String adapterClassName = adapterJsonObject.getString("name");//最终结果为每个path不一样的对象
                    for(String key:adapterCache.keySet()){
                        String baseAdapterName = getBaseAdapterName(adapterClassName);
                        if(key.equals(baseAdapterName)){
                            if(adapterJsonObject.has("id")){
                                customParameters.putString("id",adapterJsonObject.getString("id"));
                                customParameters.putDouble("ecpm", ecpm);
                                requestRewardAdAdapterList.add(adapterCache.get(baseAdapterName));
                                printLogs("["+baseAdapterName+" RewardVideo start]");
                                // Children receive the wrapping listener, so load results count
                                // toward this round while reward and display events reach MAX.
                                Reflection.invoke(adapterCache.get(baseAdapterName),"loadRewardedAd",
                                        new Class[]{MaxAdapterResponseParameters.class,Activity.class ,MaxRewardedAdapterListener.class},
                                        parameters,activity,listener);
                            }
                        }
                    }
                }
            }catch (Exception exception){
                // On a dispatch error the exception is only printed. Any children already started
                // still report, and the timeout closes the round.
                exception.printStackTrace();
            }
        }else{
            printLogs("RewardedA is Loading");
            // A rewarded round is already running, so this request fails at once.
            maxRewardedAdapterListener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        }
    }

    /**
     * 显示插页式 广告
     * */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener )
    {
        printLogs("showInterstitialAd  #count:"+adapterCache.size());
        //遍历所有请求的适配器，找出ECPM最大的结果，调用showInterstitialAd函数
        MediationAdapterBase mediationAdapterBase = adLoadFinishFunc(requestInterAdAdapterList,"interstitial");
        // Showing uses the list from the most recent interstitial round. If no requested child
        // reports an eCPM above zero, display fails with AD_DISPLAY_FAILED.
        if(mediationAdapterBase!=null){
            Class[] parameterArgs = {MaxAdapterResponseParameters.class, Activity.class,MaxInterstitialAdapterListener.class};
            Object[] args = {parameters,activity,listener};
            // The outer listener goes straight to the winner, so its display events reach MAX
            // without passing through this adapter's wrapper.
            Reflection.invoke(mediationAdapterBase,"showInterstitialAd",parameterArgs,args);
        }else{
            printLogs("showInterstitialAd Error: mediationAdapterBase Is Null");
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    /**
     * 显示视频广告
     * */
    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
        printLogs("showRewardedAd  #count:"+adapterCache.size());
        //遍历所有请求的适配器，找出ECPM最大的结果，调用showRewardedAd函数
        MediationAdapterBase mediationAdapterBase = adLoadFinishFunc(requestRewardAdAdapterList,"reward");
        // Same selection as interstitial, over requestRewardAdAdapterList with each child's
        // rewarded eCPM getter.
        if(mediationAdapterBase!=null){
            Class[] parameterArgs = {MaxAdapterResponseParameters.class, Activity.class,MaxRewardedAdapterListener.class};
            Object[] args = {parameters,activity,listener};
            Reflection.invoke(mediationAdapterBase,"showRewardedAd",parameterArgs,args);
        }else{
            printLogs("showRewardedAd Error: mediationAdapterBase Is Null");
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }
    }

    /**
     * 加载完成后返回唯一的一个Adapter
     * @param adapterList 待处理的适配器集合
     * @param PlacementType 广告位类型
     * */
    private MediationAdapterBase adLoadFinishFunc(List<MediationAdapterBase> adapterList,String PlacementType){
        // Scans the list and keeps the adapter with the strictly highest eCPM above zero. For
        // example, eCPMs 1.2 and 3.5 pick the second; equal values keep the first; an empty list
        // or all values at zero or below give null.
        double maxValue = 0;
        MediationAdapterBase mediationAdapterBase = null;
        for(MediationAdapterBase adapterObject:adapterList){
            Double currentEcpm = 0.0;
            // The placement type selects the child's eCPM getter by name. An unknown type gives an
            // empty method name, whose lookup is expected to throw and leave that adapter at 0.0.
            String method = PlacementType.equals("reward") ? "getCurrentRewardAdEcpm":
                              (PlacementType.equals("banner") ? "getCurrentBannerAdEcpm":
                                  (PlacementType.equals("interstitial") ? "getCurrentInterAdEcpm":
                                      (PlacementType.equals("nativeInterstitial") ? "getCurrentNativeInterAdEcpm":
                                          (PlacementType.equals("native") ? "getCurrentNativeAdEcpm":
                                             ""))));
            try{
                 // If the reflective call throws, currentEcpm keeps 0.0, which can never beat the
                 // starting maximum, so that adapter is skipped.
                 currentEcpm = Reflection.invokeForResult(adapterObject,method,Double.class);
            }catch (Exception exception){
                 exception.printStackTrace();
            }
            if(currentEcpm > maxValue){
                maxValue = currentEcpm ;
                mediationAdapterBase = adapterObject;
            }
        }
        return mediationAdapterBase;
    }
    /**
     * 构造MyCustomParameter类
     * */
    private class MyCustomParameter{
       public String placementId; //唯一广告Id
       public double ecpm = 99999; //该id竞价等同于原ecpm
       public double ecpmRange = 0.95; //该id浮动波动
       public int cpmLevel = 0; //等级
       public boolean isNative = false; //是否为native 类型
       public String key; //唯一key 用于区分

        @NonNull
        @Override
        public String toString() {
            return "#placementId="+placementId+" #ecpm="+ecpm+" #key="+key+" #level="+cpmLevel+" #ecpmRange="+ecpmRange+"#isNative="+isNative;
        }
    }
    /**
     * 回调接口
     * **/
    public interface AdapterNativeCallBack {
        public void onResult(Object object);
    }
    /**
     * 字符串解析
     * @param originData 字符串
     * */
    private JSONObject initParams(String originData){
        // Splits the placement id on "-". Segment 0 is the tp id, segment 1 is the pg id, and the
        // last segment is the eCPM. For example, "111-222-3.5" with both flags set gives tp id
        // "111", pg id "222" and ecpm 3.5. The pg id is always read from segment 1, even when
        // hasTp is false. Null input, too few segments or a non-numeric last segment is caught and
        // returns an empty object.
        try{
            String[] dataList = originData.split("-");
            JSONArray adapterList = new JSONArray();
            JSONObject parametersObject = new JSONObject();
            // The order here sets the order of the load calls: the tp entry first, then pg. Short
            // names "tp" and "pg" are mapped back to cache keys by getBaseAdapterName.
            if(hasTp){
                JSONObject tp = new JSONObject();
                tp.put("id",dataList[0]);
                tp.put("name","tp");
                adapterList.put(tp);
            }
            if(hasPg){
                //若Panglejson存在
                JSONObject pg= new JSONObject();
                pg.put("id",dataList[1]);
                pg.put("name","pg");
                adapterList.put(pg);
            }
            String ecpm = dataList[dataList.length-1];
            // The key "adapters" is always present on success, even with an empty array when
            // neither flag is set. A round then requests nothing and finishes only on the timeout
            // with NO_FILL.
            parametersObject.put("adapters",adapterList);
            //解析最后一个ecpm字段（ecpm拼接在最后一位）
            parametersObject.put("ecpm",Double.parseDouble(ecpm));
            return parametersObject;
        }catch (Exception exception){
            exception.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Bundle转Json
     * */
    public JSONObject bundleToJson(Bundle bundle) {
        // Converts Strings, Integers, Booleans, Doubles, nested Bundles, ArrayLists of Bundles and
        // Maps. Any other type, such as Long or Float, is left out of the result.
        if (bundle == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            // A null value passes every instanceof test and then fails on getClass(). The
            // exception is caught and only that key is skipped.
            Object value = bundle.get(key);
            try {
                if (value instanceof String) {
                    json.put(key, value);
                } else if (value instanceof Integer) {
                    json.put(key, value);
                } else if (value instanceof Boolean) {
                    json.put(key, value);
                } else if (value instanceof Double) {
                    json.put(key, value);
                } else if (value instanceof Bundle) {
                    json.put(key, bundleToJson((Bundle) value));
                } else if (value.getClass().isArray()) {
                    // 数组类型不做转换
                } else if (value instanceof ArrayList) {
                    JSONArray array = new JSONArray();
                    // The list is cast to Bundles. A non-Bundle item throws a ClassCastException
                    // inside the try, so the whole key is skipped.
                    for (Bundle item : (List<Bundle>) value) {
                        array.put(bundleToJson(item));
                    }
                    json.put(key, array);
                } else if (value instanceof Map) {
                    // Keys are assumed to be Strings. Nested values are converted through
                    // convertValueToJson.
                    json.put(key, mapToJson((Map<String, Object>) value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Recurses only into Maps and Bundles. Every other value is returned as it is for
     * JSONObject.put to accept or reject.
     */
    private Object convertValueToJson(Object value) {
        if (value instanceof Map) {
            return mapToJson((Map<String, Object>) value);
        } else if (value instanceof Bundle) {
            return bundleToJson((Bundle) value);
        } else {
            return value;
        }
    }

    /**
     * An entry that JSONObject.put rejects is skipped while the remaining entries are still
     * copied.
     */
    private JSONObject mapToJson(Map<String, Object> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                json.put(entry.getKey(), convertValueToJson(entry.getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Maps the short names produced by initParams to adapterCache keys, ignoring case, so "TP"
     * also gives TpAdapter. Any other name gives a result that matches neither child name.
     */
    private String getBaseAdapterName(String adapterClassName){
        if(adapterClassName.equalsIgnoreCase("tp")){
            return "TpAdapter";
        }else if(adapterClassName.equalsIgnoreCase("pg")){
            return "PgAdapter";
        }
        return "";
    }

    /**
     * The body is empty, so every printLogs call in this class has no effect. Its arguments are
     * still evaluated at each call.
     */
    private void printLogs(String data){
    }

    /**
     * True only when the string parses as a JSON object. A JSON array, plain text or any parsing
     * exception gives false.
     */
    private static boolean isValidJson(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
