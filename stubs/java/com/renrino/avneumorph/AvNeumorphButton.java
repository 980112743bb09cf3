// Stand-in for the neumorphic button library: a plain framework Button.
package com.renrino.avneumorph;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AvNeumorphButton extends Button {
  public AvNeumorphButton(Context context) {
    super(context);
  }

  public AvNeumorphButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AvNeumorphButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
