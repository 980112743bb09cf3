/*
 * Binds a form whose root is a ScrollView and whose children include an input area and a success
 * area. Only bind is offered, so the caller supplies an already inflated root. bind casts that
 * root first, then looks up ten child ids in order and throws on the first one it cannot find. The
 * same ScrollView is stored twice, as the private root and as the public scrollView field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

public final class InputFormBinding {
    /**
     * Returned by getRoot; holds the same object as scrollView.
     */
    @NonNull
    private final ScrollView scrollRoot;

    @NonNull
    public final TextView description;

    @NonNull
    public final EditText input;

    @NonNull
    public final AvNeumorphCardView inputCard;

    @NonNull
    public final ConstraintLayout inputLayout;

    /**
     * Not found by id: it is the root itself, because findChildViewById only searches below the
     * view it is given.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final AvNeumorphButton submitButton;

    @NonNull
    public final TextView successDescription;

    @NonNull
    public final ImageView successIcon;

    @NonNull
    public final ConstraintLayout successLayout;

    @NonNull
    public final TextView successTitle;

    @NonNull
    public final TextView title;

    /**
     * The second parameter is scrollView, not description, and bind passes rootView for both it
     * and the first.
     */
    private InputFormBinding(@NonNull ScrollView scrollRootView, @NonNull ScrollView scrollView,
                             @NonNull TextView description, @NonNull EditText input,
                             @NonNull AvNeumorphCardView inputCard,
                             @NonNull ConstraintLayout inputLayout,
                             @NonNull AvNeumorphButton submitButton,
                             @NonNull TextView successDescription, @NonNull ImageView successIcon,
                             @NonNull ConstraintLayout successLayout,
                             @NonNull TextView successTitle, @NonNull TextView title) {
        this.scrollRoot = scrollRootView;
        this.scrollView = scrollView;
        this.description = description;
        this.input = input;
        this.inputCard = inputCard;
        this.inputLayout = inputLayout;
        this.submitButton = submitButton;
        this.successDescription = successDescription;
        this.successIcon = successIcon;
        this.successLayout = successLayout;
        this.successTitle = successTitle;
        this.title = title;
    }

    @NonNull
    public ScrollView getRoot() {
        return scrollRoot;
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root of another type fails with a
        // ClassCastException before any id is checked.
        ScrollView scrollView = (ScrollView) rootView;

        int id;
        missingId:
        {
            // Each lookup first stores its id, so a break leaves id holding the first child that
            // was absent; description is tried first and title last.
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.input;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.inputCard;
            AvNeumorphCardView inputCard = ViewBindings.findChildViewById(rootView, id);
            if (inputCard == null) {
                break missingId;
            }

            // Both inputLayout and successLayout are required; a layout holding only one of them
            // fails here or at the successLayout lookup.
            id = R.id.inputLayout;
            ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.submitButton;
            AvNeumorphButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.successDescription;
            TextView successDescription = ViewBindings.findChildViewById(rootView, id);
            if (successDescription == null) {
                break missingId;
            }

            id = R.id.successIcon;
            ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
            if (successIcon == null) {
                break missingId;
            }

            id = R.id.successLayout;
            ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
            if (successLayout == null) {
                break missingId;
            }

            id = R.id.successTitle;
            TextView successTitle = ViewBindings.findChildViewById(rootView, id);
            if (successTitle == null) {
                break missingId;
            }

            // title alone takes its id from com.appsflyer.R; every other id in bind comes from the
            // app's R.
            id = com.appsflyer.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new InputFormBinding((ScrollView) rootView, scrollView, description, input,
                    inputCard, inputLayout, submitButton, successDescription, successIcon,
                    successLayout, successTitle, title);
        }
        // For example, a layout without successIcon gives a message ending in that id's full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
