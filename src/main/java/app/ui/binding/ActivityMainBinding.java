/*
 * Holds typed references to the views of the activity_main layout. inflate builds the layout and
 * passes its root to bind, which finds the fragment container, loading panel and bottom navigation
 * bar below it and stores them together with the root. bind never returns a partly filled object:
 * it either finds all three views or throws and names the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.renrino.avvpn.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
    /**
     * Private, so callers reach the root only through getRoot(), typed as the ConstraintLayout
     * that bind casts it to.
     */
    private final ConstraintLayout rootView;

    public final FragmentContainerView fragmentContainer;

    public final RelativeLayout loadingPanel;

    public final BottomNavigationView navigationBar;

    private ActivityMainBinding(ConstraintLayout rootView, FragmentContainerView fragmentContainer,
            RelativeLayout loadingPanel, BottomNavigationView navigationBar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.loadingPanel = loadingPanel;
        this.navigationBar = navigationBar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, so the parent only supplies layout parameters
        // and any attaching is done by the addView below. If attachToParent is true, parent must
        // not be null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each step sets id before its lookup, so a break leaves id on the view that was not
        // found. For example, if the container is present but loadingPanel is absent, the
        // exception names loadingPanel.
        missingId: {
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.loadingPanel;
            RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingPanel == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            BottomNavigationView navigationBar = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
            return new ActivityMainBinding((ConstraintLayout) rootView, fragmentContainer,
                    loadingPanel, navigationBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
