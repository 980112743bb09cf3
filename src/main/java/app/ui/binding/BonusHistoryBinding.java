/*
 * Finds the two required children of a bonus-history layout under a given root and keeps them with
 * that root. bind looks up each id in turn. At the first one not found it throws a
 * NullPointerException naming that id; only when both exist does it cast the root to
 * ConstraintLayout and build the holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class BonusHistoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonusSoFar;

  @NonNull
  public final RecyclerView recyclerView;

  private BonusHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bonusSoFar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.bonusSoFar = bonusSoFar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static BonusHistoryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here and skips the constructor call, so id still holds the id of
    // the view that was missing.
    missingId: {
      id = R.id.bonusSoFar;
      TextView bonusSoFar = ViewBindings.findChildViewById(rootView, id);
      if (bonusSoFar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new BonusHistoryBinding((ConstraintLayout) rootView, bonusSoFar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
