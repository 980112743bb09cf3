/*
 * Wraps a view that must be a ConstraintLayout and exposes it as root without looking up any
 * children.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class RootConstraintBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  private RootConstraintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @NonNull
  public static RootConstraintBinding bind(@NonNull View rootView) {
    // This explicit check throws NullPointerException with message rootView before the cast. A
    // view that is not a ConstraintLayout throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout root = (ConstraintLayout) rootView;

    return new RootConstraintBinding((ConstraintLayout) rootView, root);
  }
}
