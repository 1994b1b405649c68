/*
 * Receives one JSON result; DebugLog.requestConfig sends it both success and failure.
 */
package util;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject jsonObject);
}
