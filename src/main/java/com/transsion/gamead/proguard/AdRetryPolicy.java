package com.transsion.gamead.proguard;

/**
 * The auto-retry switch, as {@link AdFlags} holds it.
 */
public final class AdRetryPolicy {
    public static final AdFlags INSTANCE = AdFlags.autoRetry;
}
