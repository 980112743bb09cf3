/*
 * Holds typed references to the eleven views of the activity_main_tv layout: a sidebar with tab
 * and link buttons, the fragment container and the loading panel. Either inflate overload builds
 * the layout and passes its root to bind. bind looks up each view under that root and returns an
 * object only when every one is found. Callers then read the public final fields and attach
 * getRoot() to the screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainTvBinding {
    /**
     * Private, so callers reach the root only through getRoot().
     */
    private final ConstraintLayout rootView;

    public final MaterialButton aboutButton;

    public final MaterialButton accountTab;

    public final FragmentContainerView fragmentContainer;

    public final MaterialButton getHelpTab;

    public final MaterialButton goPremiumTab;

    public final RelativeLayout loadingPanel;

    public final MaterialButton privacyButton;

    /**
     * A ConstraintLayout found under the root like the buttons. It is not the root itself.
     */
    public final ConstraintLayout sidebar;

    public final MaterialButton sidebarEnterButton;

    public final MaterialButton termsConditionsButton;

    public final MaterialButton vpnTab;

    private ActivityMainTvBinding(ConstraintLayout rootView, MaterialButton aboutButton,
            MaterialButton accountTab, FragmentContainerView fragmentContainer,
            MaterialButton getHelpTab, MaterialButton goPremiumTab, RelativeLayout loadingPanel,
            MaterialButton privacyButton, ConstraintLayout sidebar,
            MaterialButton sidebarEnterButton, MaterialButton termsConditionsButton,
            MaterialButton vpnTab) {
        this.rootView = rootView;
        this.aboutButton = aboutButton;
        this.accountTab = accountTab;
        this.fragmentContainer = fragmentContainer;
        this.getHelpTab = getHelpTab;
        this.goPremiumTab = goPremiumTab;
        this.loadingPanel = loadingPanel;
        this.privacyButton = privacyButton;
        this.sidebar = sidebar;
        this.sidebarEnterButton = sidebarEnterButton;
        this.termsConditionsButton = termsConditionsButton;
        this.vpnTab = vpnTab;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainTvBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static ActivityMainTvBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here. Attaching happens only through the explicit addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main_tv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainTvBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Lookups run in the order written, which is alphabetical by id name. When several views
        // are missing, only the first in that order is reported. Because id is assigned before
        // each search, it still holds that view's id after the break.
        missingId: {
            id = R.id.aboutButton;
            // A view found under this id but of another type throws ClassCastException here rather
            // than the missing-view error.
            MaterialButton aboutButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (aboutButton == null) {
                break missingId;
            }

            id = R.id.accountTab;
            MaterialButton accountTab = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (accountTab == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.getHelpTab;
            MaterialButton getHelpTab = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (getHelpTab == null) {
                break missingId;
            }

            id = R.id.goPremiumTab;
            MaterialButton goPremiumTab = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (goPremiumTab == null) {
                break missingId;
            }

            id = R.id.loadingPanel;
            RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingPanel == null) {
                break missingId;
            }

            id = R.id.privacyButton;
            MaterialButton privacyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (privacyButton == null) {
                break missingId;
            }

            id = R.id.sidebar;
            ConstraintLayout sidebar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sidebar == null) {
                break missingId;
            }

            id = R.id.sidebarEnterButton;
            MaterialButton sidebarEnterButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (sidebarEnterButton == null) {
                break missingId;
            }

            id = R.id.termsConditionsButton;
            MaterialButton termsConditionsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (termsConditionsButton == null) {
                break missingId;
            }

            id = R.id.vpnTab;
            MaterialButton vpnTab = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (vpnTab == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws. Every argument is
            // non-null at this point.
            return new ActivityMainTvBinding((ConstraintLayout) rootView, aboutButton, accountTab,
                    fragmentContainer, getHelpTab, goPremiumTab, loadingPanel, privacyButton,
                    sidebar, sidebarEnterButton, termsConditionsButton, vpnTab);
        }
        // getResourceName yields the full package:type/entry name, so the message says which id
        // from which package was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
