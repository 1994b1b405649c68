// Stand-in for Android's library desugaring runtime: the collections it backports.
package j$.util;

import java.util.Collections;
import java.util.Map;

public class DesugarCollections {
    public static <K, V> Map<K, V> synchronizedMap(Map<K, V> map) {
        return Collections.synchronizedMap(map);
    }
}
