/*
 * Builds a BaseProvider subclass by reflection from the provider name in a ProviderConfig.
 * getProviderClassName maps the name, ignoring case, to a class in this package, and
 * createProvider loads that class and calls its (Context, ProviderConfig) constructor. Any failure
 * along the way, including an unknown name or the refused AdMob case, is printed and turns into a
 * null result.
 */
package com.yg.ad.providers;

import android.content.Context;

import com.yg.ad.core.AdapterUtils;
import com.yg.ad.core.ProviderConfig;

import java.lang.reflect.Constructor;

/**
 * 广告适配器工厂
 * 根据配置创建对应的广告适配器实例
 */
public class ProviderFactory {

    private static final String PROVIDER_PACKAGE = "com.yg.ad.providers.";

    /**
     * 根据配置创建广告适配器
     */
    public static BaseProvider createProvider(Context context, ProviderConfig config) {
        if (config == null || context == null) {
            return null;
        }

        String name = config.name;
        if (name == null) {
            return null;
        }

        try {
            String className = getProviderClassName(name);
            Class<?> clazz = Class.forName(className);
            // The class needs a public constructor taking exactly (Context, ProviderConfig);
            // getConstructor does not find non-public ones, and a missing one ends in the catch
            // below.
            Constructor<?> constructor = clazz.getConstructor(Context.class, ProviderConfig.class);

            return (BaseProvider) constructor.newInstance(context, config);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getProviderClassName(String name) throws ClassNotFoundException {
        // Matching ignores case, so MAX and max both give MaxProvider. AdMob is refused with
        // IllegalArgumentException when AdapterUtils.deviceIsRu is set, and createProvider catches
        // that like the ClassNotFoundException for an unknown name.
        switch (name.toLowerCase()) {
            case "max":
                return "com.yg.ad.providers.MaxProvider";
            case "admob":
                if (AdapterUtils.deviceIsRu) {
                    throw new IllegalArgumentException("Admob not support RU device");
                }
                return "com.yg.ad.providers.AdMobProvider";
            case "columbus":
                return "com.yg.ad.providers.ColumbusProvider";
            case "tradplus":
                return "com.yg.ad.providers.TradPlusProvider";
            case "topon":
                return "com.yg.ad.providers.TopOnProvider";
            case "pangle":
                return "com.yg.ad.providers.PangleProvider";
            case "oppo":
                return "com.yg.ad.providers.OppoProvider";
            default:
                throw new ClassNotFoundException("Unknown provider: " + name);
        }
    }
}
