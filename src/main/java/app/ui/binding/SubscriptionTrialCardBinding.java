/*
 * Binds the section_subscription_trial_card layout. inflate builds it, attaching it to a parent if
 * asked, and bind looks up four descendants in order, wrapping one of them in a nested
 * ItemSubscriptionTrialBinding. The first id not found produces a NullPointerException naming it.
 * getRoot returns the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class SubscriptionTrialCardBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id newFreeTrialHeadline, so the field name and the layout id differ.
   */
  @NonNull
  public final TextView headline;

  @NonNull
  public final ItemSubscriptionTrialBinding newSubscriptionTrialPlan;

  @NonNull
  public final LinearLayout productContainer;

  @NonNull
  public final TextView trialExplainMessage;

  private SubscriptionTrialCardBinding(@NonNull LinearLayout rootView, @NonNull TextView headline,
      @NonNull ItemSubscriptionTrialBinding newSubscriptionTrialPlan,
      @NonNull LinearLayout productContainer, @NonNull TextView trialExplainMessage) {
    this.rootView = rootView;
    this.headline = headline;
    this.newSubscriptionTrialPlan = newSubscriptionTrialPlan;
    this.productContainer = productContainer;
    this.trialExplainMessage = trialExplainMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the result is a detached tree.
   */
  @NonNull
  public static SubscriptionTrialCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionTrialCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because the attach step calls addView
    // on it.
    View root = inflater.inflate(R.layout.section_subscription_trial_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionTrialCardBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by resource name.
    int id;
    missingId: {
      id = R.id.newFreeTrialHeadline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.newSubscriptionTrialPlan;
      View newSubscriptionTrialPlan = ViewBindings.findChildViewById(rootView, id);
      if (newSubscriptionTrialPlan == null) {
        break missingId;
      }
      // Wrapped right away, so anything ItemSubscriptionTrialBinding.bind throws propagates before
      // productContainer and trialExplainMessage are checked.
      ItemSubscriptionTrialBinding binding_newSubscriptionTrialPlan = ItemSubscriptionTrialBinding.bind(newSubscriptionTrialPlan);

      id = R.id.productContainer;
      LinearLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.trialExplainMessage;
      TextView trialExplainMessage = ViewBindings.findChildViewById(rootView, id);
      if (trialExplainMessage == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException here, after all
      // four lookups pass.
      return new SubscriptionTrialCardBinding((LinearLayout) rootView, headline,
          binding_newSubscriptionTrialPlan, productContainer, trialExplainMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
