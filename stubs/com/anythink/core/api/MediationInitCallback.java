// Stand-in for TopOn (AnyThink): how a network's init manager answers.
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String message);
}
