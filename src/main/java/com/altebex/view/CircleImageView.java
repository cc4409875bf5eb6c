/*
 * ImageView that draws its normal content into an offscreen bitmap, then paints only the centred
 * inscribed circle of that bitmap through a BitmapShader.
 */
package com.altebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按 scaleType 画好后，只显示控件中心的内切圆
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            return;
        }
        // The bitmap and shader are rebuilt only when the view size changes; otherwise both are
        // reused on every draw.
        if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Cleared first so the previous frame's pixels do not show where the drawable is
        // transparent.
        mBitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(new Canvas(mBitmap));
        // The radius uses the shorter side: a 200×100 view gets a circle of radius 50 centred at
        // (100, 50).
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
    }
}
