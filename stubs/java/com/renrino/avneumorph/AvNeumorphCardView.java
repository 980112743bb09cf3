// Stand-in for the neumorphic card library: a plain clickable CardView.
package com.renrino.avneumorph;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

public class AvNeumorphCardView extends CardView {
  public AvNeumorphCardView(Context context) {
    super(context);
  }

  public AvNeumorphCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AvNeumorphCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
