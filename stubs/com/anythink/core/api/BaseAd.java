// Stand-in for TopOn (AnyThink): an ad that a custom adapter loaded.
package com.anythink.core.api;

public class BaseAd {
}
