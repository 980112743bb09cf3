/*
 * Binds an item_settings_button layout with one required primaryButton inside a ConstraintLayout
 * that is also exposed as container. bind throws NullPointerException naming primaryButton if it
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avvpn.R;

public final class SettingsButtonItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AvNeumorphButton primaryButton;

  /**
   * Takes primaryButton before container, the reverse of field order.
   */
  private SettingsButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvNeumorphButton primaryButton, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.primaryButton = primaryButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_settings_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsButtonItemBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    missingId: {
      // With a single required view, R.id.primaryButton is the only id a failure can report.
      id = R.id.primaryButton;
      AvNeumorphButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a missing button is reported before a wrong top-level
      // type is detected.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new SettingsButtonItemBinding((ConstraintLayout) rootView, primaryButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
