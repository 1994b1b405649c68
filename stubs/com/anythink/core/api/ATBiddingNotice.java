// Stand-in for TopOn (AnyThink): what TopOn tells a bid's network after the auction (none here).
package com.anythink.core.api;

public interface ATBiddingNotice {
}
