// Stand-in for TopOn (AnyThink): the store details of an app ad.
package com.anythink.core.api;

public abstract class ATAdAppInfo {
}
