package com.cloud.sdk.commonutil.gsonutil;

import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
	/**
	 * Checked wrapper so callers of either fromJson overload handle every parse or type failure as
	 * one exception type.
	 */
	public static class GsonParseException extends Exception{

		public GsonParseException(Throwable e) {
			super(e);
		}
		
	}
	
	/**
	 * All helpers here share the one Gson instance from GsonFactory.
	 */
	public static Gson getGson(){
		return GsonFactory.getSingletonGson();
	}
	
	/**
	 * 将java对象转换成json字符串
	 * @param bean Java对象，如SampleObject
	 * @return json字符串，失败时返回空字符串
	 */
	public static String toJson(Object bean) {
		// An empty string, not null, is returned when serialization throws; the error is only
		// logged.
		String result = "";
		try {
			result = getGson().toJson(bean);
		} catch (Exception e) {
			CommonLogUtil.Log().e("GsonUtil", e.getMessage());
		}
		return result;
	}

	/**
	 * 将json字符串转换成java对象
	 * @param jsonString json字符串
	 * @param cls Java对象类
	 * @return Java对象
	 * @throws GsonParseException 解析失败时抛出
	 */
	public static <T> T fromJson(String jsonString, Class<T> cls) throws GsonParseException {
        try {
    		return getGson().fromJson(jsonString, cls);
        } catch(Exception e){
        	throw new GsonParseException(e);
        }
	}
	
	/**
	 * 将json字符串转换成java对象
	 * @param jsonString json字符串
	 * @param typeOfT Java对象类型
	 * @return Java对象
	 * @throws GsonParseException 解析失败时抛出
	 */
	public static <T> T fromJson(String jsonString, Type typeOfT) throws GsonParseException {
        try {
    		return getGson().fromJson(jsonString, typeOfT);
        } catch(Exception e){
        	throw new GsonParseException(e);
        }
	}
	
}
