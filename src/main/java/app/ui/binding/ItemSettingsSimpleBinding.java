/*
 * Binds the item_settings_simple row layout, with an arrow, a divider and a primary text under a
 * ConstraintLayout root. inflate builds the row and calls bind, which looks up the three children
 * in order, throws on the first absent one, and uses the root itself as container.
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

public final class ItemSettingsSimpleBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final View divider;

    /**
     * Same object as the private root, taken from the cast in bind rather than from a lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView primaryText;

    /**
     * primaryText comes before container in the parameter list, while the fields declare container
     * first.
     */
    private ItemSettingsSimpleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
                                      @NonNull View divider, @NonNull TextView primaryText,
                                      @NonNull ConstraintLayout container) {
        this.root = rootView;
        this.arrow = arrow;
        this.divider = divider;
        this.primaryText = primaryText;
        this.container = container;
    }

    @NonNull
    public static ItemSettingsSimpleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflated with parent for layout params only. parent must be non-null when attachToParent
        // is true, because addView is called on it.
        View root = inflater.inflate(R.layout.item_settings_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsSimpleBinding bind(@NonNull View rootView) {
        int id;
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

            // The root is cast only after all three lookups succeed, so a missing child is
            // reported before a wrong root type.
            ConstraintLayout container = (ConstraintLayout) rootView;
            return new ItemSettingsSimpleBinding((ConstraintLayout) rootView, arrow, divider, primaryText, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
