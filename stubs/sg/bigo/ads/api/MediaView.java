// Stand-in for the Bigo ads SDK: the view a native ad's media plays in, a plain coloured 16:9 block naming
// the slot of the ad registered with it.
package sg.bigo.ads.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    String slotId;
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x06, 0x5f, 0x46));
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText("Native ad " + slotId, getWidth() / 2f, (getHeight() - label.ascent() - label.descent()) / 2, label);
    }
}
