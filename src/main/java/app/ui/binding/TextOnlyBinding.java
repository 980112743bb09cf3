/*
 * Wraps an existing root ConstraintLayout holding one TextView. bind, its only factory, finds the
 * text by id and throws, naming the id, if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class TextOnlyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  private TextOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast runs after the lookup; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new TextOnlyBinding((ConstraintLayout) rootView, textView);
    }
    // With only one lookup, id here is always R.id.textView, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
