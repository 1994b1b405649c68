// Stand-in for the Bigo ads SDK: the kinds of user consent.
package sg.bigo.ads;

public enum ConsentOptions {
    COPPA
}
