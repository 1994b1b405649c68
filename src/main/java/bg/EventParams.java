/*
 * AdEventParameter under another name, with the same four constructor arguments.
 */
package bg;

import com.yg.configs.AdEventParameter;

public class EventParams extends AdEventParameter {
    public EventParams(String adId, int code, String msg, String tag) {
        super(adId, code, msg, tag);
    }
}
