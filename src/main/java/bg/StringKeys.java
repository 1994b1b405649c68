package bg;

public class StringKeys {
    public static String INIT_STATE_KEY = "";
    public static String APPLICATION_INIT_LOG = "";
    public static String EXCLUDED_EVENT = "";
    public static String BUNDLE_KEY = "";
    public static String INIT_DISABLED_LOG = "";
    public static String DELAYED_INIT_LOG = "";
}
