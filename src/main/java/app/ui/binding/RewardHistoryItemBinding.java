/*
 * Binds one reward history row: a data reward text, a description, a timestamp and a separator.
 * inflate creates the row and passes it to bind. bind finds the four child views by id and also
 * exposes the root itself as rootLayout. Either every field is set, or bind throws naming the
 * first id it could not find.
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

public final class RewardHistoryItemBinding {
  /**
   * The same object as the public rootLayout field, which is how callers reach the row's root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataReward;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView timestamp;

  private RewardHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dataReward, @NonNull TextView description,
      @NonNull ConstraintLayout rootLayout, @NonNull View separator,
      @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.dataReward = dataReward;
    this.description = description;
    this.rootLayout = rootLayout;
    this.separator = separator;
    this.timestamp = timestamp;
  }

  @NonNull
  public static RewardHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params; the explicit addView
    // throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.item_reward_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardHistoryItemBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.dataReward;
      TextView dataReward = ViewBindings.findChildViewById(rootView, id);
      if (dataReward == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast sits between the description and separator lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException before separator and timestamp are
      // checked. For example, a wrong-typed root that also lacks separator gives
      // ClassCastException, not the missing-view message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.separator;
      // Typed as a plain View, so any view class under this id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new RewardHistoryItemBinding((ConstraintLayout) rootView, dataReward, description,
          rootLayout, separator, timestamp);
    }
    // Turns the id held at the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
