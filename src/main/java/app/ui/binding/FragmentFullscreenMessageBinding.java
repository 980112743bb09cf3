/*
 * Binds the fragment_fullscreen_message layout, whose root is a ConstraintLayout, to typed fields
 * for its message text, image, dismiss control and two buttons. inflate builds the tree and calls
 * bind, and bind can also be called on a root inflated elsewhere. bind fills one local per id in a
 * fixed order and builds the object only after all of them are found, so callers never get a
 * partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;

/**
 * Holds the views of R.layout.fragment_fullscreen_message. Twelve child views are required, and
 * the first absent one aborts binding.
 */
public final class FragmentFullscreenMessageBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton dismissButton;

    /**
     * Declared as plain View, so a view of any type with the divider id is accepted; no cast
     * narrows it.
     */
    @NonNull
    public final View divider;

    /**
     * Held as a Guideline, so the view with this id must be one; a different type fails with a
     * ClassCastException at the assignment in bind.
     */
    @NonNull
    public final Guideline guidelineTitle;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView miscMessage;

    /**
     * The primary button card. Its container, icon and label are separate fields, each looked up
     * by its own id.
     */
    @NonNull
    public final AvNeumorphCardView primaryButton;

    @NonNull
    public final FrameLayout primaryButtonContainer;

    @NonNull
    public final ImageView primaryButtonIcon;

    @NonNull
    public final TextView primaryButtonLabel;

    @NonNull
    public final TextView title;

    /**
     * Filled from R.id.premiumButton, the last id looked up, so it is reported as missing only
     * when all eleven lookups before it succeed.
     */
    @NonNull
    public final Button premiumButton;

    private FragmentFullscreenMessageBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull ImageButton dismissButton, @NonNull View divider,
                                             @NonNull Guideline guidelineTitle,
                                             @NonNull ImageView image,
                                             @NonNull TextView message,
                                             @NonNull TextView miscMessage,
                                             @NonNull AvNeumorphCardView primaryButton,
                                             @NonNull FrameLayout primaryButtonContainer,
                                             @NonNull ImageView primaryButtonIcon,
                                             @NonNull TextView primaryButtonLabel,
                                             @NonNull TextView title,
                                             @NonNull Button premiumButton) {
        this.root = rootView;
        this.dismissButton = dismissButton;
        this.divider = divider;
        this.guidelineTitle = guidelineTitle;
        this.image = image;
        this.message = message;
        this.miscMessage = miscMessage;
        this.primaryButton = primaryButton;
        this.primaryButtonContainer = primaryButtonContainer;
        this.primaryButtonIcon = primaryButtonIcon;
        this.primaryButtonLabel = primaryButtonLabel;
        this.title = title;
        this.premiumButton = premiumButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFullscreenMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflated with parent for layout params but not attached. Attaching happens just below
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_fullscreen_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFullscreenMessageBinding bind(@NonNull View rootView) {
        int id;
        // The label lets every failed lookup break straight to the error path, with id still
        // holding the id that failed.
        missingId:
        {
            // dismissButton is tried first, so a layout lacking several views reports this one
            // before any other.
            id = R.id.dismissButton;
            ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.guidelineTitle;
            Guideline guidelineTitle = ViewBindings.findChildViewById(rootView, id);
            if (guidelineTitle == null) {
                break missingId;
            }

            // image, message and title take their ids from com.appsflyer.R rather than the app's
            // R, so those three lookups use whatever int that class holds for the name.
            id = com.appsflyer.R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = com.appsflyer.R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.miscMessage;
            TextView miscMessage = ViewBindings.findChildViewById(rootView, id);
            if (miscMessage == null) {
                break missingId;
            }

            id = R.id.primaryButton;
            AvNeumorphCardView primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.primaryButtonContainer;
            FrameLayout primaryButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (primaryButtonContainer == null) {
                break missingId;
            }

            id = R.id.primaryButtonIcon;
            ImageView primaryButtonIcon = ViewBindings.findChildViewById(rootView, id);
            if (primaryButtonIcon == null) {
                break missingId;
            }

            id = R.id.primaryButtonLabel;
            TextView primaryButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (primaryButtonLabel == null) {
                break missingId;
            }

            id = com.appsflyer.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.premiumButton;
            Button premiumButton = ViewBindings.findChildViewById(rootView, id);
            if (premiumButton == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup; a root of another type yields a
            // ClassCastException, not the missing-view message.
            return new FragmentFullscreenMessageBinding((ConstraintLayout) rootView, dismissButton, divider, guidelineTitle, image, message, miscMessage, primaryButton, primaryButtonContainer, primaryButtonIcon, primaryButtonLabel, title, premiumButton);
        }
        // Turns the failed id into its full resource name; for example, a layout without
        // premiumButton gives a message ending in that id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
