package constants;

import com.yg.configs.AggregationPlatform;

/**
 * The ad networks of the custom adapters; each stands for the AggregationPlatform of the same name.
 */
public enum AdNetwork {
    XM;

    public final int code = AggregationPlatform.valueOf(name()).key;
}
