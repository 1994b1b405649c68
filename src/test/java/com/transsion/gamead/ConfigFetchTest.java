/*
 * Checks that when the config server returns no payload, init asks it five times and then stops,
 * and that losing the network and getting it back adds no request. The test starts init against a
 * local server and waits for five requests and for a NetStateSync observer. It then sends two
 * connectivity broadcasts, idles the main looper for about a second of real time, and checks that
 * the count is still five.
 */
package com.transsion.gamead;

import static com.transsion.gamead.GameAds.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.stub.GameAdConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A config server that answers badly is asked five times in all, however the network comes and goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigFetchTest {

    @Test
    public void aFailingServerIsAskedFiveTimesThoughTheNetworkIsLostAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        GameAdConfigServer server = new GameAdConfigServer(null);
        System.setProperty("gamead.host", server.url());
        AdInitializer.init(app, "release", true);
        // Waiting for the observer as well as the count makes sure the network listener is
        // registered before the broadcasts below are sent, so they are actually received.
        await(() -> server.requests.size() == 5 && NetStateSync.liveData.hasObservers());

        NetworkInfo network = cm.getActiveNetworkInfo();
        // Null first takes the network away, then the saved info puts it back; each change is
        // broadcast and drained from the main looper before the next one.
        for (NetworkInfo state : new NetworkInfo[] {null, network}) {
            shadowOf(cm).setActiveNetworkInfo(state);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Forty rounds of idling and 25 ms sleeps give any background retry about one second of
        // real time to send an extra request before the count is checked.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(5, server.requests.size());
        server.stop();
    }
}
