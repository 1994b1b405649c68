/*
 * Gets bid prices for ad slots from a remote bidding endpoint, caches the first returned bid per
 * slot id, and later reports whether that bid won or lost. initBidStaticParameters fills the
 * shared app, device and user JSON objects once, and getBidId sends them on every request, so it
 * should run first or requests go out with empty sections. getBidId builds a bidder token via
 * getBidToken, posts the request, and hands the response to getBidInfo. callBackBidResult reads
 * the cached bid to build its notice URL and sends each bid's payload at most once.
 */
package com.applovin.mediation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import bg.HttpUtil;
import bg.ResourceUtil;
import bg.DeviceUtil;

import cg.Constants;

import com.anythink.core.api.ATDeviceUtils;
import com.zeus.gmc.sdk.mobileads.columbus.bid.BidderTokenProvider;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

import eg.SdkUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaomiUtil {

		/**
		* 缓存策略&回传用
		*/
		private static Map<String, JSONObject> BidCache = new ConcurrentHashMap<>();
		/**
		 * Payloads already reported, kept in insertion order so the oldest can be dropped first.
		 */
		private static ConcurrentLinkedQueue<String> CallBackCache = new ConcurrentLinkedQueue<>();
		/**
		 * Cache lifetime in whole seconds, compared against the truncated age of an entry in
		 * getBidId.
		 */
		private static int ValidTime = 20;
		/**
		 * Set only by initBidStaticParameters; it gates the extra version fields sent with each
		 * request.
		 */
		public static boolean DEVICE_IS_XIAOMI = false;

		/**
		* 竞胜结果回传
		*/
		public static void callBackBidResult(final String id, int code, double bidPrice, double clearPrice){
			try {
				// Ids with no cached bid are ignored, so this must run before the entry expires or
				// is removed.
				if(BidCache.containsKey(id)){
					JSONObject jsonObject = BidCache.get(id);
					String payload = "payLoad";
					// Responses may spell the key either way; the "payLoad" spelling is checked
					// first.
					String bidPayload = jsonObject.has(payload) ?  jsonObject.getString("payLoad") : jsonObject.getString("payload");
					// A payload already reported is skipped, so repeated calls for one bid send
					// one notice.
					if(CallBackCache.contains(bidPayload)){
						return;
					}else{
						// Bounds the queue: once it holds more than 100 entries, the 30 oldest are
						// dropped before adding, e.g. 101 becomes 71, then 72.
						if (CallBackCache.size() > 100){
							for (int i = 0; i < 30; i++){
								CallBackCache.poll();
							}
						}
						CallBackCache.add(bidPayload);
					}
					SdkUtil.log("回传小米竞价结果-" + (code == 0 ? "失败" : "胜利"));
					final String finalUrl;
					// A code of 0 means a loss and fills the loss URL with reason 102 and the
					// clearing price; any other code means a win.
					if(code == 0){
						finalUrl = jsonObject.getString("lurl").replace("${AUCTION_LOSS}", "102")
								.replace("${AUCTION_PRICE}", String.valueOf(clearPrice));
					}else{
						//随机二价
						double ratio = SdkUtil.hasConfig("x_bid_ratio") ? SdkUtil.getConfigDouble("x_bid_ratio") : 0.991;
						// The multiplier is uniform in [ratio, 0.999) and rounded to three
						// decimals with a US locale so parsing never meets a comma; with ratio
						// 0.991 and a random value of 0.5 it is 0.995, so a bid of 2.0 reports
						// 1.99.
						double winPrice = bidPrice * Double.parseDouble(String.format(Locale.US, "%.3f", (ratio + (0.999 - ratio) * Math.random())));
						finalUrl = jsonObject.getString("nurl").replace("${AUCTION_PRICE}", String.valueOf(bidPrice))
								.replace("${AUCTION_BID_TO_WIN}", String.valueOf(winPrice));
					}
					// The notice goes out on a fresh thread so the caller does not wait on the
					// network.
					new Thread(new Runnable() {
						@Override
						public void run() {
							HttpUtil.getAsync(finalUrl, null);
						}
					}).start();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		/**
		 * 用于缓存key是否过期判断
		 */
		public static void removeBidCache(String key){
			try {
				BidCache.remove(key);
			}catch (Exception e){
				e.printStackTrace();
			}
		}



		/**
		 * 初始化不变的参数
		 */
		public static void initBidStaticParameters(Context context){
			try {
				// Either the manufacturer or the brand matching is enough to take the
				// device-specific branches below.
				if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.BRAND.equalsIgnoreCase("xiaomi")) {
					DEVICE_IS_XIAOMI = true;
				}
				// Fills the shared static objects in place; getBidId embeds these same objects in
				// each request.
				appInfo.put("packageName", context.getPackageName());
				appInfo.put("version", DeviceUtil.getVersion(context, context.getPackageName()));

				appsVersionInfo.put("mimarketVersion", DEVICE_IS_XIAOMI ? DeviceUtil.getVersion(context, "com.xiaomi.mipicks") : "");
				appsVersionInfo.put("googleplayVersion", DeviceUtil.getVersion(context, "com.android.vending"));

				deviceInfo.put("model", Build.MODEL);
				deviceInfo.put("miuiVersionName",  DEVICE_IS_XIAOMI ? DeviceUtil.getMiuiVersionName() : "");
				deviceInfo.put("miuiVersion",  DEVICE_IS_XIAOMI ? Build.VERSION.INCREMENTAL : "");
				deviceInfo.put("isInter", "true");
				deviceInfo.put("device", Build.DEVICE);
				deviceInfo.put("androidVersion", Build.VERSION.RELEASE);
				deviceInfo.put("make", "xiaomi");
				deviceInfo.put("os", "android");

				userInfo.put("gaid", SdkUtil.getGaid(context));
				userInfo.put("networkType", DeviceUtil.getNetworkType(context));
				userInfo.put("locale", DeviceUtil.getLocale());
				userInfo.put("language", DeviceUtil.getLanguage());
				userInfo.put("country", AndroidUtils.getRegion(context));
				userInfo.put("ua", DeviceUtil.getUserAgent());

			}catch (Exception e){
				e.printStackTrace();
				SdkUtil.log("小米初始化请求参数异常-" + e.getMessage());
			}
		}

		/**
		 * 询价请求参数
		 */
		private static JSONObject appInfo = new JSONObject();
		private static JSONObject appsVersionInfo = new JSONObject();
		private static JSONObject deviceInfo = new JSONObject();
		private static JSONObject userInfo = new JSONObject();
		private static JSONObject clientInfo = new JSONObject();
		private static String token = "YOUR_MEDIATION_TOKEN";
		private static final String TAG = "XmAdapter";
		private static final String TAGID = "tagid";
		private static final String USERID = "userid";
		private static final String MODEL = "model";
		private static final String COUNTRY = "country";
		private static final String requestPayLoadUrl = "https://api.ad.intl.xiaomi.com/colbidding/auction";

		public static JSONObject getBidId(Context context, String tagId){
			try {
				SdkUtil.log("小米询价接口调用");
				SdkUtil.log("小米询价接口调用-id-" + tagId);
				//判断是否有这个key在缓存中
				if(BidCache.containsKey(tagId)){
					JSONObject jsonObject = BidCache.get(tagId);
					long time = jsonObject.getLong("loadedTime");
					long duration = System.currentTimeMillis() - time;
					long second = duration / 1000;
					if (second < ValidTime){
						SdkUtil.log("小米询价存在缓存Key");
						SdkUtil.log("小米询价接口询价成功-id-" + tagId);
						return jsonObject;
					}else{
						SdkUtil.log("小米询价缓存Key已过期");
						removeBidCache(tagId);
					}
				}
				//进行询价请求
				String bidToken = getBidToken(context, tagId);
				Map<String, Object> params = new HashMap<>();
				params.put("bidToken", bidToken);
				params.put("appKey", SdkUtil.getConfigString(ResourceUtil.getStringResource(Constants.APP_KEY_RES_ID)));

				JSONObject clientInfo = new JSONObject();
				clientInfo.put("appInfo", appInfo);
				clientInfo.put("appsVersionInfo", appsVersionInfo);
				clientInfo.put("deviceInfo", deviceInfo);
				clientInfo.put("userInfo", userInfo);

				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("tagId", tagId);
				jsonObject.put("adsCount", 1);
				jsonArray.put(jsonObject);

				clientInfo.put("impRequests", jsonArray);
				params.put("clientInfo", clientInfo);
				params.put("v", "3.1");
				params.put("mediationName", SdkUtil.hasConfig("x_tk") ? SdkUtil.getConfigString("x_tk") : token);

				// The endpoint can be replaced through the "xiaomi.bid.url" system property;
				// otherwise the built-in URL is used.
				String bidResult = HttpUtil.post(System.getProperty("xiaomi.bid.url", requestPayLoadUrl), params);
				JSONObject bidInfo = getBidInfo(bidResult);
				if(bidInfo != null){
					SdkUtil.log("小米询价接口询价成功");
					SdkUtil.log("小米询价接口询价成功-id-" + tagId);
					// Only successful bids are cached, so a failed slot is requested again on the
					// next call.
					bidInfo.put("bidToken", bidToken);
					bidInfo.put("loadedTime", System.currentTimeMillis());
					BidCache.put(tagId, bidInfo);
				}else{
					SdkUtil.log("小米询价接口询价失败");
					SdkUtil.log("小米询价接口询价失败-id-" + tagId);
				}

				return bidInfo;

			}catch (Exception e){
				SdkUtil.log("小米询价接口调用异常-" + e.getMessage());
				SdkUtil.log("小米询价接口询价失败");
				SdkUtil.log("小米询价接口询价失败-id-" + tagId);
			}
			return null;
		}

		/**
		 * Returns the first bid only when the response code is 0 and "bids" is non-empty; an empty
		 * body, other codes, an empty list or a parse error all give null, with the reason logged.
		 */
		private static JSONObject getBidInfo(String bidResult) {
			JSONObject retObj = null;
			try {
				if (!TextUtils.isEmpty(bidResult)) {
					JSONObject data = new JSONObject(bidResult);
					// 检查是否成功
					if (data.getInt("code") == 0 && data.has("bids") && data.getJSONArray("bids").length() > 0) {
						retObj = (JSONObject) data.getJSONArray("bids").get(0);
					} else {
						if(data.getInt("code") != 0) SdkUtil.log("小米竞价接口解析参数异常-code-" + data.getInt("code"));
						else{
							if(!data.has("bids") || data.getJSONArray("bids").length() <= 0){
								SdkUtil.log("小米竞价接口解析参数异常-bids长度为空");
							}
						}
					}
				}
			} catch (Exception e) {
				SdkUtil.log("小米竞价接口解析参数异常-exception-" + e.getMessage());
				e.printStackTrace();
			}
			return retObj;
		}

		/**
		 * Packs slot id, advertising id, model and region into a JSON string for the token
		 * provider; any exception becomes an empty token.
		 */
		public static String getBidToken(Context context, String tagId){
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(TAGID,tagId);
				jsonObject.put(USERID,  ATDeviceUtils.getGaid());
				jsonObject.put(MODEL,  Build.MODEL);
				jsonObject.put(COUNTRY, AndroidUtils.getRegion(context));
				return BidderTokenProvider.getBidToken(context, jsonObject.toString());
			}catch (Exception e){
				SdkUtil.log("小米生成BidToken异常-" + e.getMessage());
				return "";
			}

		}

		/**
		 * True only when the advertising id is non-empty; an exception while reading it counts as
		 * invalid.
		 */
		public static boolean validGaid(){
			try{
				return TextUtils.isEmpty(ATDeviceUtils.getGaid()) ? false : true;
			}catch (Exception e){
				return false;
			}
		}

}
