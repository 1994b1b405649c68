package com.yg.configs;

/**
 * One payConfig entry of the SDK settings (the embedded list is empty).
 */
public class PayConfig {
}
