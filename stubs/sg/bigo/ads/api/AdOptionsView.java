// Stand-in for the Bigo ads SDK: the view for a native ad's ad choices, a small grey square.
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.standin.AdLook;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.makeMeasureSpec(AdLook.dp(this, 20), MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }
}
