// Stand-in for the Tornetra mediation core: the privacy flags the app sets at start.
package com.tornetra.common.bean;

public class AppStartInfo {
    public static boolean userConsent;
    public static boolean ageRestrictedUser;
}
