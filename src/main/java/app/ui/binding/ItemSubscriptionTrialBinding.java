/*
 * Holds typed references to the item_subscription_trial layout: a body text, a choose-plan button,
 * and plan type, price and period texts, under a ConstraintLayout root. Both inflate overloads
 * funnel into bind, which finds every view or throws with the missing id. PlanCardBinding uses the
 * same id names for its body, button, price and period, so those lookups share the same R.id
 * constants across both layouts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class ItemSubscriptionTrialBinding {
    /**
     * Private, so callers reach the root only through getRoot().
     */
    private final ConstraintLayout rootView;

    public final TextView body;

    public final MaterialButton buttonChoosePlan;

    public final TextView planType;

    public final TextView price;

    public final TextView subPeriod;

    private ItemSubscriptionTrialBinding(ConstraintLayout rootView, TextView body,
            MaterialButton buttonChoosePlan, TextView planType, TextView price, TextView subPeriod) {
        this.rootView = rootView;
        this.body = body;
        this.buttonChoosePlan = buttonChoosePlan;
        this.planType = planType;
        this.price = price;
        this.subPeriod = subPeriod;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemSubscriptionTrialBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root has no parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static ItemSubscriptionTrialBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates without attaching, so the parent only provides layout parameters. With
        // attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_subscription_trial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSubscriptionTrialBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Setting id before each lookup means a break carries the id of the first missing view to
        // the error below. For example, if price is missing, the error names price even if
        // subPeriod is also absent.
        missingId: {
            id = R.id.body;
            TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.buttonChoosePlan;
            MaterialButton buttonChoosePlan = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (buttonChoosePlan == null) {
                break missingId;
            }

            id = R.id.planType;
            TextView planType = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (planType == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.subPeriod;
            TextView subPeriod = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subPeriod == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout and throws ClassCastException if it is another
            // type.
            return new ItemSubscriptionTrialBinding((ConstraintLayout) rootView, body,
                    buttonChoosePlan, planType, price, subPeriod);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
