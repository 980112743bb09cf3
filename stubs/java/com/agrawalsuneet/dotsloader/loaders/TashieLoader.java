// Stand-in for dotsloader's TashieLoader: a row of dots that light up one after another.
package com.agrawalsuneet.dotsloader.loaders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lights five dots in turn every 150 ms; this stub ignores the XML attributes that dotsloader's
 * TashieLoader reads for dot count, timing and color.
 */
public class TashieLoader extends View {
  private static final int DOTS = 5;
  private static final long STEP_MS = 150;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public TashieLoader(Context context) {
    this(context, null);
  }

  public TashieLoader(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TashieLoader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    paint.setColor(0xFF3D7BF7);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cell = (float) getWidth() / DOTS;
    float radius = Math.min(cell, getHeight()) / 3f;
    int lit = (int) (SystemClock.uptimeMillis() / STEP_MS % (DOTS + 1));
    for (int i = 0; i < DOTS; i++) {
      paint.setAlpha(i < lit ? 255 : 60);
      canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
    }
    if (getVisibility() == VISIBLE) {
      postInvalidateDelayed(STEP_MS);
    }
  }
}
