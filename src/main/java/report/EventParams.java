/*
 * An AdEventParameter under the report package's name, built from one ad id.
 */
package report;

import com.yg.configs.AdEventParameter;

public class EventParams extends AdEventParameter {
    public EventParams(String adId) {
        super(adId);
    }
}
