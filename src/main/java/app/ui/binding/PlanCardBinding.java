/*
 * Binds an already inflated plan card: given a CardView root, bind finds the body, choose-plan
 * button, duration, price and period views and stores them. There is no inflate method, so the
 * caller must create the view tree first and pass its root. If any view is missing, bind throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class PlanCardBinding {
    /**
     * Typed CardView, unlike the ConstraintLayout roots of the other bindings, because bind casts
     * the root to CardView.
     */
    private final CardView rootView;

    public final TextView body;

    public final MaterialButton buttonChoosePlan;

    public final TextView planDuration;

    public final TextView price;

    public final TextView subPeriod;

    private PlanCardBinding(CardView rootView, TextView body, MaterialButton buttonChoosePlan,
            TextView planDuration, TextView price, TextView subPeriod) {
        this.rootView = rootView;
        this.body = body;
        this.buttonChoosePlan = buttonChoosePlan;
        this.planDuration = planDuration;
        this.price = price;
        this.subPeriod = subPeriod;
    }

    public CardView getRoot() {
        return rootView;
    }

    public static PlanCardBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // id is assigned before every search, so when a lookup returns null the break leaves id
        // naming that view.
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

            // The only lookup with no counterpart in ItemSubscriptionTrialBinding, which finds
            // planType at this point instead.
            id = R.id.planDuration;
            TextView planDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (planDuration == null) {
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

            // Runs only after all five views were found. If the root is not a CardView, this cast
            // throws ClassCastException.
            return new PlanCardBinding((CardView) rootView, body, buttonChoosePlan, planDuration,
                    price, subPeriod);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
