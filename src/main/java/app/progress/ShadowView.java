/*
 * Draws one rounded translucent rectangle as the icon's shadow, using the same 34×110 reference
 * proportions as LoadingIconLayout so the shadow lines up with the bounce.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sellerex.id.R;

public final class ShadowView extends View {
    public final Paint fillPaint;
    public final RectF bounds;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(canvas == null) {
            return;
        } else {
            // At 34×110 px, the corner radius is 8, bounceHeight is 30 and the shadow is 20 tall,
            // with bottom 55 + 15 = 70, top 50 and full width. getHeight() / 2 is integer
            // division, so an odd height loses half a pixel.
            float radius = (float)this.getWidth() * 8.0F / 34.0F;
            float bounceHeight = (float)this.getHeight() * 30.0F / 110.0F;
            float shadowHeight = (float)this.getHeight() * 20.0F / 110.0F;
            RectF bounds = this.bounds;
            bounds.left = 0.0F;
            bounds.bottom = this.getHeight() / 2 + bounceHeight / 2.0F;
            bounds.right = bounds.left + this.getWidth();
            bounds.top = bounds.bottom - shadowHeight;
            canvas.drawRoundRect(bounds, radius, radius, this.fillPaint);
            return;
        }
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(context, R.color.blackTranslucent88));
        this.fillPaint = fillPaint;
        // Reused across draws; onDraw only overwrites its four edges.
        this.bounds = new RectF();
    }

}
