/*
 * Binds the children of the fragment_educational_status layout, whose root is a CardView, to typed
 * fields. inflate builds the view tree and hands it to bind. bind looks up six child ids in turn,
 * takes the root itself as the card, and throws on the first id it cannot find. card and the
 * private root end up referring to the same CardView object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrino.avvpn.R;

public final class FragmentEducationalStatusBinding {
    @NonNull
    private final CardView root;

    /**
     * Same object as root. It is not found by id, because findChildViewById never matches the view
     * it starts from.
     */
    @NonNull
    public final CardView card;

    @NonNull
    public final TextView connectStatus;

    @NonNull
    public final ImageView drawerIndicator;

    @NonNull
    public final ImageView educationGraphic;

    @NonNull
    public final TextView educationMessage;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final LinearLayout messageBody;

    /**
     * Parameters run in a different order from the fields: card comes third, after
     * drawerIndicator, so calls must follow this signature rather than the field list.
     */
    private FragmentEducationalStatusBinding(@NonNull CardView rootView, @NonNull TextView connectStatus,
                                             @NonNull ImageView drawerIndicator,
                                             @NonNull CardView card,
                                             @NonNull ImageView educationGraphic,
                                             @NonNull TextView educationMessage,
                                             @NonNull ConstraintLayout header,
                                             @NonNull LinearLayout messageBody) {
        this.root = rootView;
        this.connectStatus = connectStatus;
        this.drawerIndicator = drawerIndicator;
        this.card = card;
        this.educationGraphic = educationGraphic;
        this.educationMessage = educationMessage;
        this.header = header;
        this.messageBody = messageBody;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static FragmentEducationalStatusBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflated against parent so layout params come from it, but not attached here. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_educational_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEducationalStatusBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so breaking out leaves id on the first view that
        // was absent. The lookups run connectStatus, drawerIndicator, educationGraphic,
        // educationMessage, header, messageBody.
        missingId:
        {
            id = R.id.connectStatus;
            TextView connectStatus = ViewBindings.findChildViewById(rootView, id);
            if (connectStatus == null) {
                break missingId;
            }

            id = R.id.drawerIndicator;
            ImageView drawerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (drawerIndicator == null) {
                break missingId;
            }

            // A root that is not a CardView fails here with a ClassCastException, but only after
            // the first two lookups have succeeded; if either of those is absent the missing-view
            // message wins.
            CardView card = (CardView) rootView;

            id = R.id.educationGraphic;
            ImageView educationGraphic = ViewBindings.findChildViewById(rootView, id);
            if (educationGraphic == null) {
                break missingId;
            }

            id = R.id.educationMessage;
            TextView educationMessage = ViewBindings.findChildViewById(rootView, id);
            if (educationMessage == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.messageBody;
            LinearLayout messageBody = ViewBindings.findChildViewById(rootView, id);
            if (messageBody == null) {
                break missingId;
            }

            return new FragmentEducationalStatusBinding((CardView) rootView, connectStatus, drawerIndicator, card, educationGraphic, educationMessage, header,
                    messageBody);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
