/*
 * Wraps an already inflated radio option row, a radio button and a text, by finding both children
 * of the given root. bind is the only factory, so the caller must supply a root that already
 * contains both views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class RadioOptionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the id isChecked, not radioButton, so the field name and the XML id differ.
   */
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView text;

  private RadioOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioOptionBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.isChecked;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // This id constant comes from another library's R class rather than the app's own R.
      id = com.appsflyer.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast runs after both lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new RadioOptionBinding((ConstraintLayout) rootView, radioButton, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
