/*
 * Draws outlined text by keeping a second, unattached TextView built from the same attributes.
 * That view is painted with a stroke-only paint in a fixed color and drawn beneath this view's
 * normal fill. The overridden callbacks copy measurement, layout, layout params and text onto the
 * outline view, so both copies of the text land in the same place.
 */
package com.yg.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView{

    //用于描边的TextView
    private TextView outlineTextView = null; 

    public StrokeTextView(Context context) {
        super(context);
        outlineTextView = new TextView(context);
        init();
    }
    
    public StrokeTextView(Context context, AttributeSet attrs) {
         super(context, attrs);
         // The outline view gets the same context and attributes, so text size, typeface and
         // padding from XML match the filled text.
         outlineTextView = new TextView(context, attrs);
         init();
     }

    public StrokeTextView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init(){
        TextPaint outlinePaint = outlineTextView.getPaint();
        // The stroke width is in pixels, so the outline does not grow with screen density. Gravity
        // is copied only here, so later setGravity calls are not mirrored.
        outlinePaint.setStrokeWidth(3);     //设置描边宽度
        outlinePaint.setStyle(Paint.Style.STROKE);     //对文字只描边
        outlineTextView.setTextColor(Color.parseColor("#4A0182"));    //设置描边颜色
        outlineTextView.setGravity(getGravity());
    }

    //重写onDraw使其先对用于描边的TextView内容进行绘制，再对TextView内容进行绘制
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the outline first puts the fill on top, so only the outer half of the stroke
        // shows around each glyph.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
        //关键：使用该方法使得两个textview对齐。
        super.onLayout(changed, left, top, right, bottom);
        // The same bounds give the outline the same width and height, so its gravity places the
        // text where this view's gravity does.
        outlineTextView.layout(left, top, right, bottom);  
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //关键：重新设置outlineTextView的text属性
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence csq = outlineTextView.getText();
        // The text is synced only during measure, so a text change reaches the outline on the next
        // measure pass; on a mismatch the text is copied and a redraw is scheduled.
        if (csq == null || !csq.equals(this.getText())) {
            outlineTextView.setText(this.getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec); 
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        //关键：该方法应该设置
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

}
