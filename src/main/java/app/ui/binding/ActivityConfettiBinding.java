/*
 * Binds the four required child views of the activity_confetti layout to typed fields. Both
 * inflate overloads end in bind, which can also be called on a root inflated elsewhere; bind looks
 * the ids up one at a time and throws on the first it cannot find.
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

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avvpn.R;

public final class ActivityConfettiBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; a root of any other type fails that cast
     * with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AvNeumorphButton backButton;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView reward;

    private ActivityConfettiBinding(@NonNull ConstraintLayout rootView, @NonNull AvNeumorphButton backButton,
                                    @NonNull TextView description, @NonNull ImageView imageView,
                                    @NonNull TextView reward) {
        this.root = rootView;
        this.backButton = backButton;
        this.description = description;
        this.imageView = imageView;
        this.reward = reward;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityConfettiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConfettiBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Giving parent but false lets the inflater take layout params from parent without
        // attaching. addView then attaches only on request, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_confetti, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityConfettiBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the first absent id;
        // findChildViewById searches only the descendants of rootView.
        missingId:
        {
            id = R.id.backButton;
            AvNeumorphButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.reward;
            TextView reward = ViewBindings.findChildViewById(rootView, id);
            if (reward == null) {
                break missingId;
            }

            return new ActivityConfettiBinding((ConstraintLayout) rootView, backButton, description, imageView,
                    reward);
        }
        // Only reached by a break: if no reward view exists, for example, the message ends with
        // the full resource name of R.id.reward.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
