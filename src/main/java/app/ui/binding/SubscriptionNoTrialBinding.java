/*
 * Binds the section_subscription_no_trial layout, a LinearLayout holding two views that are each
 * wrapped in a PlanCardBinding. The two views share one binding class but remain separate
 * instances. inflate, with or without a parent, builds the layout and delegates to bind. bind
 * finds each view by id and throws a NullPointerException naming the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class SubscriptionNoTrialBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlanCardBinding newMonthlyButton;

  @NonNull
  public final PlanCardBinding newYearlyButton;

  private SubscriptionNoTrialBinding(@NonNull LinearLayout rootView,
      @NonNull PlanCardBinding newMonthlyButton, @NonNull PlanCardBinding newYearlyButton) {
    this.rootView = rootView;
    this.newMonthlyButton = newMonthlyButton;
    this.newYearlyButton = newYearlyButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionNoTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionNoTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_subscription_no_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionNoTrialBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by resource name.
    int id;
    missingId: {
      id = R.id.newMonthlyButton;
      View newMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (newMonthlyButton == null) {
        break missingId;
      }
      // Wrapped before the yearly view is looked up, so any exception from PlanCardBinding.bind
      // leaves this method first.
      PlanCardBinding binding_newMonthlyButton = PlanCardBinding.bind(newMonthlyButton);

      id = R.id.newYearlyButton;
      View newYearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (newYearlyButton == null) {
        break missingId;
      }
      PlanCardBinding binding_newYearlyButton = PlanCardBinding.bind(newYearlyButton);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new SubscriptionNoTrialBinding((LinearLayout) rootView, binding_newMonthlyButton,
          binding_newYearlyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
