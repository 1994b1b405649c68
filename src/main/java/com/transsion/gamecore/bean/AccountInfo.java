package com.transsion.gamecore.bean;

/**
 * The game's account: its app key and the statistics' user id.
 */
public class AccountInfo {
    public String appKey;
    public String uid;
}
