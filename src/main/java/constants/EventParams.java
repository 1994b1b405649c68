/*
 * Subclasses AdEventParameter, passing the code and message to its constructor unchanged.
 */
package constants;

import com.yg.configs.AdEventParameter;

public class EventParams extends AdEventParameter {
    public EventParams(int code, String msg) {
        super(code, msg);
    }
}
