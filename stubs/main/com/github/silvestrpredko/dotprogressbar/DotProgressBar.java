package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Stand-in for the DotProgressBar library: a row of dots with a moving highlighted dot. */
public class DotProgressBar extends View {
    private static final long FRAME_DELAY_MS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = Color.GRAY;
    private int dotAmount = 5;
    private int direction = 1;
    private int step;

    public DotProgressBar(Context context) {
        super(context);
    }

    public void changeStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void changeDotAmount(int amount) {
        dotAmount = Math.max(0, amount);
        invalidate();
    }

    /** A negative direction animates right to left. */
    public void changeAnimationDirection(int direction) {
        this.direction = direction < 0 ? -1 : 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = dotAmount;
        if (n <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float cell = (float) getWidth() / n;
        float radius = Math.min(cell, getHeight()) / 4f;
        float cy = getHeight() / 2f;
        int head = step % n;
        for (int i = 0; i < n; i++) {
            // i counts dots in the animation direction; behind is how far a dot trails the head.
            int behind = (head - i + n) % n;
            int alpha = 255 - behind * 200 / n;
            int slot = direction < 0 ? n - 1 - i : i;
            paint.setColor(startColor);
            paint.setAlpha(alpha);
            canvas.drawCircle(cell * slot + cell / 2f, cy, radius, paint);
        }
        if (getVisibility() == VISIBLE) {
            step = (step + 1) % n;
            postInvalidateDelayed(FRAME_DELAY_MS);
        }
    }
}
