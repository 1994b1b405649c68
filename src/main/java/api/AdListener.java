package api;

/**
 * The game's ad callbacks as the ad platform calls them; type is the ad type, such as "Video".
 */
public interface AdListener {
    void onFail(String type, String msg);

    void onReward(String type);
}
