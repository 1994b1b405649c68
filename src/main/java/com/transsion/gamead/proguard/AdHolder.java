/*
 * Exposes one shared AdHolderImpl through two static fields that name the same object.
 */
package com.transsion.gamead.proguard;

public abstract class AdHolder {

    public static final AdHolderImpl instance = new AdHolderImpl();
    public static final AdHolderImpl INSTANCE = instance;
}
