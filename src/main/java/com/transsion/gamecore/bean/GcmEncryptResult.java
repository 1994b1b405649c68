package com.transsion.gamecore.bean;

/**
 * A request body ready to send.
 */
public class GcmEncryptResult {
    public String requestFormat;
}
