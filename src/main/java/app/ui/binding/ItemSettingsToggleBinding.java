/*
 * Binds the item_settings_toggle row layout, a primary text and a SwitchMaterial under a
 * ConstraintLayout root. inflate builds the row and calls bind, which looks up both children,
 * throws on the first absent one, and uses the root itself as container.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemSettingsToggleBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Same object as the private root; bind takes it from a cast, not a lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final SwitchMaterial toggleSwitch;

    private ItemSettingsToggleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView primaryText,
                                      @NonNull SwitchMaterial toggleSwitch,
                                      @NonNull ConstraintLayout container) {
        this.root = rootView;
        this.primaryText = primaryText;
        this.toggleSwitch = toggleSwitch;
        this.container = container;
    }

    @NonNull
    public static ItemSettingsToggleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // parent supplies layout params here, but the row is attached only below and only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_settings_toggle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsToggleBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.toggleSwitch;
            // The view with this id must be a SwitchMaterial; another type fails with a
            // ClassCastException at this assignment rather than with the missing-view message.
            SwitchMaterial toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            ConstraintLayout container = (ConstraintLayout) rootView;
            return new ItemSettingsToggleBinding((ConstraintLayout) rootView, primaryText, toggleSwitch, container);
        }
        // Reached by a break; if primaryText is absent, the toggle is never looked up and the
        // message names primaryText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
