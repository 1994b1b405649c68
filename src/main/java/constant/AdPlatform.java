package constant;

import com.yg.configs.AggregationPlatform;

/**
 * The aggregation platforms TpAdapter reports under, each the AggregationPlatform of the same name
 * (id is its key).
 */
public enum AdPlatform {
    TOPON(AggregationPlatform.TOPON);

    public final int id;

    AdPlatform(AggregationPlatform platform) {
        id = platform.key;
    }
}
