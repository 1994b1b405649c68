// Stand-in for TopOn (AnyThink): how an adapter hands TopOn the token for a server-side bid request.
package com.anythink.core.api;

public interface ATBidRequestInfoListener {
    void onSuccess(String bidToken);

    void onFailed(String message);
}
