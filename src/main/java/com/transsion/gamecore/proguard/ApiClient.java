package com.transsion.gamecore.proguard;

/**
 * Marks that the core's HTTP client set-up has run once.
 */
public final class ApiClient {
}
