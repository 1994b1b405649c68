package bg;

import com.yg.statistics.utils.HttpConnection;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Sends a GET; the callback, when given, hears the answer.
     */
    public static void getAsync(String url, Callback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Posts the params as a JSON body; the answer, or null when the request fails.
     */
    public static String post(String url, Map<String, Object> params) {
        return new HttpConnection().init(url, params, null);
    }
}
