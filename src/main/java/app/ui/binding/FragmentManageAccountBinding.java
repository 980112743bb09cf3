/*
 * Holds typed references to the fragment_manage_account layout: a back button, a container, a
 * divider line and a title, all found under a ConstraintLayout root. Only the three-argument
 * inflate is offered, so callers always pass a parent, which may be null, and choose whether to
 * attach. inflate passes the new root to bind, which finds all four views or throws and names the
 * missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentManageAccountBinding {
    private final ConstraintLayout rootView;

    public final ImageButton backButton;

    public final LinearLayout container;

    /**
     * Kept as a plain View, so bind needs no cast for it.
     */
    public final View line;

    public final TextView title;

    private FragmentManageAccountBinding(ConstraintLayout rootView, ImageButton backButton,
            LinearLayout container, View line, TextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.container = container;
        this.line = line;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentManageAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent set layout parameters. The root is
        // then attached only if asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_manage_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentManageAccountBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // id is reassigned before every lookup, so after a break it names the view that was not
        // found.
        missingId: {
            id = R.id.backButton;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // This id constant is read from another package's R class, not the app's own. The
            // lookup matches whatever view in this layout carries that value.
            id = com.appsflyer.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout and throws ClassCastException if it is any
            // other type.
            return new FragmentManageAccountBinding((ConstraintLayout) rootView, backButton,
                    container, line, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
