/*
 * Binds the fragment_data_remaining layout. It requires only the dataRemaining text and treats
 * dot, freeDataLabel and upgrade as optional. bind throws NullPointerException naming
 * dataRemaining if that view is absent; otherwise the top-level view is stored as both rootView
 * and root without any cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class DataRemainingBinding {
  @NonNull
  private final View rootView;

  /**
   * Same object as the private rootView returned by getRoot.
   */
  @NonNull
  public final View root;

  @NonNull
  public final TextView dataRemaining;

  @Nullable
  public final TextView dot;

  @Nullable
  public final TextView freeDataLabel;

  @Nullable
  public final TextView upgrade;

  private DataRemainingBinding(@NonNull View rootView, @NonNull View root,
      @NonNull TextView dataRemaining, @Nullable TextView dot, @Nullable TextView freeDataLabel,
      @Nullable TextView upgrade) {
    this.rootView = rootView;
    this.root = root;
    this.dataRemaining = dataRemaining;
    this.dot = dot;
    this.freeDataLabel = freeDataLabel;
    this.upgrade = upgrade;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DataRemainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_remaining, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataRemainingBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // Only dataRemaining sets id, so a failure always reports R.id.dataRemaining. The three
    // optional texts after it may come back null without error.
    missingId: {
      View root = rootView;

      id = R.id.dataRemaining;
      TextView dataRemaining = ViewBindings.findChildViewById(rootView, id);
      if (dataRemaining == null) {
        break missingId;
      }

      TextView dot = ViewBindings.findChildViewById(rootView, R.id.dot);

      TextView freeDataLabel = ViewBindings.findChildViewById(rootView, R.id.freeDataLabel);

      TextView upgrade = ViewBindings.findChildViewById(rootView, R.id.upgrade);

      // rootView is passed twice, once for the private root and once for the public root field.
      return new DataRemainingBinding(rootView, root, dataRemaining, dot, freeDataLabel, upgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
