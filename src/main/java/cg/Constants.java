/*
 * One key name held in a public static field that is not final, so other code can reassign it.
 */
package cg;

public class Constants {
    public static String APP_KEY_RES_ID = "";
}
