package com.transsion.gamead.proguard;

/**
 * The auto-retry switch, as {@link AdFlags} holds it.
 */
public final class RetryConfig {
    public static final AdFlags instance = AdFlags.autoRetry;
}
