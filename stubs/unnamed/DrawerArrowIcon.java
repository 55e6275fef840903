/*
 * Draws three white bars in its bounds, the middle one shrinking to half width at position 1;
 * unlike appcompat's drawer arrow, the bars never rotate into an arrow.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for appcompat's drawer arrow: three white bars, the middle one shorter as the drawer
 * opens (position 0 closed to 1 open).
 */
public final class DrawerArrowIcon extends Drawable {
    public final Paint paint = new Paint();
    public float position;

    public DrawerArrowIcon() {
        paint.setColor(0xFFFFFFFF);
    }

    public final void setPosition(float position) {
        this.position = position;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return 48;
    }

    @Override
    public int getIntrinsicHeight() {
        return 48;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width() * 0.6f, h = b.height() / 12f, left = b.left + b.width() * 0.2f;
        for (int i = 0; i < 3; i++) {
            float top = b.top + b.height() * (0.3f + 0.2f * i) - h / 2;
            canvas.drawRect(left, top, left + (i == 1 ? w * (1 - position / 2) : w), top + h, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
