/*
 * Binds the item_settings_standard row layout, which adds a secondary text to the arrow, divider
 * and primary text of a settings row. inflate builds the row and calls bind. bind looks up four
 * children in order, throws on the first absent one, and stores the root as both root and
 * container.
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

public final class ItemSettingsStandardBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * container is the last parameter, after secondaryText, though the fields declare it before
     * primaryText; bind passes rootView for both the first and the last.
     */
    private ItemSettingsStandardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
                                        @NonNull View divider, @NonNull TextView primaryText,
                                        @NonNull TextView secondaryText,
                                        @NonNull ConstraintLayout container) {
        this.root = rootView;
        this.arrow = arrow;
        this.divider = divider;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.container = container;
    }

    @NonNull
    public static ItemSettingsStandardBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // addView is called on parent when attachToParent is true, so parent must then be
        // non-null; the inflater only borrows parent for layout params.
        View root = inflater.inflate(R.layout.item_settings_standard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsStandardBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each lookup so that a break leaves it on the first absent child;
        // the order is arrow, divider, primaryText, secondaryText.
        missingId:
        {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with a ClassCastException, and only
            // after all four children are found.
            ConstraintLayout container = (ConstraintLayout) rootView;
            return new ItemSettingsStandardBinding((ConstraintLayout) rootView, arrow, divider, primaryText, secondaryText, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
