/*
 * Checks SDK views and parcelable beans under Robolectric: the two-mode dialog and its click
 * callbacks, the badge and close views under a display rule, and a parcel round trip of two bean
 * types. Each test builds its own activity or parcel.
 */
package com.cloud.tornetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.cloud.hisavana.sdk.R;
import com.cloud.hisavana.sdk.api.view.AdBadgeView;
import com.cloud.hisavana.sdk.api.view.AdCloseView;
import com.cloud.hisavana.sdk.common.constant.Constants;
import com.cloud.sdk.commonutil.util.HSCoreUtil;
import com.cloud.tornetra.sdk.common.bean.VideoMask;
import com.cloud.tornetra.sdk.common.util.HSDialog;
import com.quarilin.ads.video.parser.offset.VastTimeOffset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HisavanaViewsTest {
    @Test
    public void dialogShowsOneOrTwoButtonsAndCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder clicks = new StringBuilder();
        HSDialog dialog = new HSDialog(activity, new HSDialog.ClickCallback() {
            public void onPositive() {
                clicks.append("positive ");
            }

            public void onConfirm() {
                clicks.append("confirm");
            }
        });
        // The dialog shows either the positive and negative pair or the single confirm button:
        // turning single-button off hides confirm, and turning it on hides positive.
        dialog.setTitle("Title");
        dialog.show();
        View confirm = dialog.findViewById(com.cloud.tornetra.sdk.R.id.confirm);
        View positive = dialog.findViewById(com.cloud.tornetra.sdk.R.id.positive);
        dialog.setSingleButton(false);
        assertEquals(View.GONE, confirm.getVisibility());
        positive.performClick();
        // The callback has no negative handler, so clicks gets only "positive " and "confirm".
        dialog.findViewById(com.cloud.tornetra.sdk.R.id.negative).performClick();
        dialog.setSingleButton(true);
        assertEquals(View.GONE, positive.getVisibility());
        confirm.performClick();
        assertEquals("positive confirm", clicks.toString());
        assertEquals("Title", ((TextView) dialog.findViewById(com.cloud.tornetra.sdk.R.id.title)).getText().toString());
        // A back press leaves the dialog showing.
        dialog.onBackPressed();
        assertEquals(true, dialog.isShowing());
    }

    @Test
    public void badgeAndCloseViewsFollowTheDisplayRule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // By default the badge reads "Ad"; the RU rule with 3 makes it "Ad 3+".
        HSCoreUtil.init(activity);
        AdBadgeView badge = new AdBadgeView(activity);
        assertEquals("Ad", badge.getText().toString());
        badge.setDisplayStyle(Constants.AdDisplayRule.RU, 3);
        assertEquals("Ad 3+", badge.getText().toString());
        // The close view starts with ad_close, and the RU rule with the CLOSE type switches it to
        // ad_expand, checked through the resource id Robolectric recorded for the drawable.
        AdCloseView close = new AdCloseView(activity);
        assertEquals(R.drawable.ad_close, shadowOf(close.getDrawable()).getCreatedFromResId());
        close.setDisplayStyle(Constants.AdDisplayRule.RU, AdCloseView.CloseImageType.CLOSE);
        assertEquals(R.drawable.ad_expand, shadowOf(close.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void parcelablesSurviveARoundTrip() {
        Parcel parcel = Parcel.obtain();
        // The two offsets are written with writeToParcel, without a class name, and the mask with
        // writeParcelable, with one. After the position is reset to 0, they are read back in the
        // same order through CREATOR and readParcelable.
        new VastTimeOffset(VastTimeOffset.TimeOffsetUnit.PERCENTS, 25f).writeToParcel(parcel, 0);
        new VastTimeOffset(null, 3f).writeToParcel(parcel, 0);
        parcel.writeParcelable(new VideoMask("mask.png"), 0);
        parcel.setDataPosition(0);
        VastTimeOffset percent = VastTimeOffset.CREATOR.createFromParcel(parcel);
        assertEquals(VastTimeOffset.TimeOffsetUnit.PERCENTS, percent.getType());
        assertEquals(25f, percent.getValue(), 0);
        // A null offset type survives the trip as null, and the mask read back compares equal by
        // value.
        assertNull(VastTimeOffset.CREATOR.createFromParcel(parcel).getType());
        assertEquals(new VideoMask("mask.png"), parcel.readParcelable(VideoMask.class.getClassLoader()));
        parcel.recycle();
    }
}
