/*
 * Holds one config key name as a public static that any caller can reassign.
 */
package report;

public class StringKeys {
    public static String ENGINE_KEY = "";
}
