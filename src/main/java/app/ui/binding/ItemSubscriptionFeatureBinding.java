/*
 * Binds the item_subscription_feature layout, an icon, a message and a title under a
 * ConstraintLayout root, to typed fields. inflate builds the view and calls bind, which looks up
 * the three children in order, throws on the first absent one, and stores the root as both root
 * and container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class ItemSubscriptionFeatureBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView featureIcon;

    @NonNull
    public final TextView featureMessage;

    /**
     * Same object as the private root, which getRoot also returns; it comes from a cast in bind,
     * not a lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView featureTitle;

    private ItemSubscriptionFeatureBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ImageView featureIcon,
                                           @NonNull TextView featureMessage,
                                           @NonNull ConstraintLayout container,
                                           @NonNull TextView featureTitle) {
        this.root = rootView;
        this.featureIcon = featureIcon;
        this.featureMessage = featureMessage;
        this.container = container;
        this.featureTitle = featureTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemSubscriptionFeatureBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflated with parent for layout params only; a true attachToParent then calls addView,
        // so parent must be non-null.
        View root = inflater.inflate(R.layout.item_subscription_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscriptionFeatureBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.featureIcon;
            ImageView featureIcon = ViewBindings.findChildViewById(rootView, id);
            if (featureIcon == null) {
                break missingId;
            }

            id = R.id.featureMessage;
            TextView featureMessage = ViewBindings.findChildViewById(rootView, id);
            if (featureMessage == null) {
                break missingId;
            }

            // The cast sits between the lookups, so a wrong root type fails with a
            // ClassCastException after featureIcon and featureMessage are found but before
            // featureTitle is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.featureTitle;
            TextView featureTitle = ViewBindings.findChildViewById(rootView, id);
            if (featureTitle == null) {
                break missingId;
            }

            return new ItemSubscriptionFeatureBinding((ConstraintLayout) rootView, featureIcon, featureMessage, container, featureTitle);
        }
        // For example, a layout lacking featureTitle reaches here with id still equal to
        // R.id.featureTitle, and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
