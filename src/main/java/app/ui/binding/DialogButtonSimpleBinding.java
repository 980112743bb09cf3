/*
 * Wraps a layout whose root is its only view, so binding just checks and casts the root without
 * searching for children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avvpn.R;

public final class DialogButtonSimpleBinding {
		private final AvNeumorphButton rootView;
  private DialogButtonSimpleBinding(AvNeumorphButton rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public AvNeumorphButton getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogButtonSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind gets the button root rather than parent; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_button_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogButtonSimpleBinding bind(@NonNull View rootView) {
    // NonNull is only an annotation, so a null root can still reach here and is rejected by name
    // before the cast to AvNeumorphButton.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogButtonSimpleBinding((AvNeumorphButton) rootView);
  }
}
