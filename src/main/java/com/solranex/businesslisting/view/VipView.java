/*
 * Draws the text VIP followed by a level string in white, bold and centred over whatever image the
 * ImageView shows. setTextVip stores the level, showing null as nothing, and invalidates the view
 * so the new text appears on the next draw.
 */
package com.solranex.businesslisting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Member badge: the badge image with the member level written over it.
 */
public class VipView extends ImageView {
    private String textVip = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VipView(Context context) {
        this(context, null);
    }

    public VipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // 9 sp, so the badge text follows the user's font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
                context.getResources().getDisplayMetrics()));
    }

    /** 设置会员等级 */
    public void setTextVip(String level) {
        textVip = level == null ? "" : level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ascent is negative, so this places the text's vertical middle at the view's middle.
        float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText("VIP" + textVip, getWidth() / 2f, y, paint);
    }
}
