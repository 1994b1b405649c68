/*
 * A callback that a banner has shown, given the placement name.
 */
package ads;

public interface BannerListener {
    void onShow(String placement);
}
