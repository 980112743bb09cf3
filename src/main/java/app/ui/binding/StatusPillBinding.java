/*
 * Binds a small status pill made of a status label and a duration label in a ConstraintLayout.
 * inflate creates the layout unattached, adds it to parent on request and calls bind. bind
 * requires both labels, checks duration first, and throws with the resource name of whichever one
 * is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;
import androidx.viewbinding.ViewBindings;

public final class StatusPillBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView status;

  /**
   * Refers to the same object as rootView rather than to a separate child view.
   */
  @NonNull
  public final ConstraintLayout statusPillParent;

  private StatusPillBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration,
      @NonNull TextView status, @NonNull ConstraintLayout statusPillParent) {
    this.rootView = rootView;
    this.duration = duration;
    this.status = status;
    this.statusPillParent = statusPillParent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusPillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; parent, if given, only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_status_pill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusPillBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.duration;
      TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root is exposed again as statusPillParent without any lookup, so it cannot trigger the
      // missing-view path, but a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout statusPillParent = (ConstraintLayout) rootView;

      return new StatusPillBinding((ConstraintLayout) rootView, duration, status, statusPillParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
