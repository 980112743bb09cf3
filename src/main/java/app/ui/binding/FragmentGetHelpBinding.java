/*
 * Binds the fragment_get_help layout to typed fields, including a nested binding for a sidebar.
 * inflate builds the tree and calls bind. bind finds each child by id in turn, passes the
 * sidebar's view to MenuIconsBinding.bind, and builds the object only once every lookup has
 * succeeded, throwing on the first id it cannot find. Ids come from two R classes: com.appsflyer.R
 * through the import, and com.renrino.avvpn.R by full name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentGetHelpBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView description;

    @NonNull
    public final MaterialButton navigationButton;

    @NonNull
    public final ImageView qrCode;

    @NonNull
    public final MaterialCardView qrCodeCard;

    /**
     * Holds the binding returned by MenuIconsBinding.bind for the sidebar view, not the view
     * itself.
     */
    @NonNull
    public final MenuIconsBinding sidebar;

    @NonNull
    public final FrameLayout sidebarContainer;

    private FragmentGetHelpBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ConstraintLayout content,
                                   @NonNull TextView description,
                                   @NonNull MaterialButton navigationButton,
                                   @NonNull ImageView qrCode,
                                   @NonNull MaterialCardView qrCodeCard,
                                   @NonNull MenuIconsBinding sidebar,
                                   @NonNull FrameLayout sidebarContainer) {
        this.root = rootView;
        this.content = content;
        this.description = description;
        this.navigationButton = navigationButton;
        this.qrCode = qrCode;
        this.qrCodeCard = qrCodeCard;
        this.sidebar = sidebar;
        this.sidebarContainer = sidebarContainer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentGetHelpBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // The layout is named through com.renrino.avvpn.R in full because the R imported in this
        // file is com.appsflyer.R.
        View root = inflater.inflate(com.renrino.avvpn.R.layout.fragment_get_help, parent, false);
        // addView is called on parent, so parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGetHelpBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // R here is com.appsflyer.R, the import, so content is the only id in bind taken from
            // that class.
            id = R.id.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = com.renrino.avvpn.R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            // The navigationButton field is found under the fragmentLeftNavigation id, so a
            // failure message names that id rather than the field.
            id = com.renrino.avvpn.R.id.fragmentLeftNavigation;
            MaterialButton navigationButton = ViewBindings.findChildViewById(rootView, id);
            if (navigationButton == null) {
                break missingId;
            }

            id = com.renrino.avvpn.R.id.qrCode;
            ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
            if (qrCode == null) {
                break missingId;
            }

            id = com.renrino.avvpn.R.id.qrCodeCard;
            MaterialCardView qrCodeCard = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeCard == null) {
                break missingId;
            }

            id = com.renrino.avvpn.R.id.sidebar;
            // The view is fetched as plain View and passed on. The null check must come before
            // MenuIconsBinding.bind so that a null is never handed to it.
            View sidebar = ViewBindings.findChildViewById(rootView, id);
            if (sidebar == null) {
                break missingId;
            }
            // Called before sidebarContainer is looked up, so the nested binding is built even on
            // a run that then fails for sidebarContainer.
            MenuIconsBinding binding_sidebar = MenuIconsBinding.bind(sidebar);

            id = com.renrino.avvpn.R.id.sidebarContainer;
            FrameLayout sidebarContainer = ViewBindings.findChildViewById(rootView, id);
            if (sidebarContainer == null) {
                break missingId;
            }

            return new FragmentGetHelpBinding((ConstraintLayout) rootView, content, description,
                    navigationButton, qrCode, qrCodeCard, binding_sidebar, sidebarContainer);
        }
        // Only reached by a break; the id is resolved through the root's resources whichever R
        // class it came from.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
