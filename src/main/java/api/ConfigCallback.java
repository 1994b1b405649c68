package api;

import com.yg.sdk.ResultListener;

/**
 * Answers a remote-config load.
 */
public interface ConfigCallback extends ResultListener {
}
