package ads;

import com.yg.ad.applovin.MaxBanner;

/**
 * The waterfall banner slot of a MAX ad unit meant for other demand.
 */
public class OtherBanner extends MaxBanner {
}
