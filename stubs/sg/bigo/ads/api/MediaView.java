// Stand-in for the Bigo ads SDK: the view a native ad's media plays in, a plain coloured 16:9 block naming
// the slot of the ad registered with it.
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.standin.AdLook;

public class MediaView extends FrameLayout {
    String slotId;

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(AdLook.NATIVE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AdLook.drawLabel(this, canvas, "Native ad " + slotId);
    }
}
