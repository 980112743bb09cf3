/*
 * Binds an item_session_summary_stats row holding a statistic name and a value text under a
 * ConstraintLayout. That layout is stored as both rootView and container. inflate passes the new
 * tree to bind, which requires both texts and throws NullPointerException naming the first one
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class SessionSummaryStatsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView statisticName;

  @NonNull
  public final TextView statisticValue;

  private SessionSummaryStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView statisticName,
      @NonNull TextView statisticValue) {
    this.rootView = rootView;
    this.container = container;
    this.statisticName = statisticName;
    this.statisticValue = statisticValue;
  }

  @NonNull
  public static SessionSummaryStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_session_summary_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionSummaryStatsBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a wrong top-level type throws ClassCastException even
      // when both texts exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // statisticName is checked before statisticValue. If both are missing, only statisticName is
      // named in the exception.
      id = R.id.statisticName;
      TextView statisticName = ViewBindings.findChildViewById(rootView, id);
      if (statisticName == null) {
        break missingId;
      }

      id = R.id.statisticValue;
      TextView statisticValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticValue == null) {
        break missingId;
      }

      return new SessionSummaryStatsBinding((ConstraintLayout) rootView, container, statisticName,
          statisticValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
