package com.transsion.gamecore.bean;

/**
 * The server's answer envelope: "status" and "data".
 */
public class EncryptResponseFormat {
    public String data;
    public String status;
}
