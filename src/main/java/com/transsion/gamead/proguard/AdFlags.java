package com.transsion.gamead.proguard;

/**
 * The auto-retry switch (on unless the init builder turns it off); the other names are the same
 * object.
 */
public final class AdFlags {
    public static final AdFlags autoRetry = new AdFlags();
    public static final AdFlags config = autoRetry, state = autoRetry, retryFlags = autoRetry, settings = autoRetry;

    public boolean enabled = true;
}
