/*
 * Holds typed references to the session details screen built from the
 * fragment_session_details_no_map layout, whose root is a CoordinatorLayout. inflate creates the
 * view tree and passes it to bind. bind looks up fourteen children by id in a fixed order and
 * refuses to build the holder if any of them is absent. bind can also be called directly on a tree
 * inflated elsewhere. Once built, the fields never change, and getRoot returns the root to hand to
 * the host.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.renrino.avneumorph.AvNeumorphCardView;
import com.renrino.avvpn.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class SessionDetailsBinding2 {

    public final ConstraintLayout constraintLayout;

    public final MaterialCardView detailsCard;

    public final ImageView downloadIcon;

    public final TextView downloadLabel;

    public final TextView downloadUsage;

    /**
     * Declared as a plain View, so bind looks it up without a cast and accepts any view type under
     * that id.
     */
    public final View lineIndicator;

    public final AvNeumorphCardView privateSearchButton;

    public final TextView privateSearchPromoteText;

    public final ImageView serverFlag;

    public final TextView serverLabel;

    public final TextView serverLocation;

    public final ImageView uploadIcon;

    public final TextView uploadLabel;

    public final TextView uploadUsage;
    /**
     * Kept private and exposed only through getRoot. It is the same view passed to bind, cast to
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    private SessionDetailsBinding2(CoordinatorLayout rootView, ConstraintLayout constraintLayout, MaterialCardView detailsCard, ImageView downloadIcon, TextView downloadLabel, TextView downloadUsage, View lineIndicator, AvNeumorphCardView privateSearchButton, TextView privateSearchPromoteText, ImageView serverFlag, TextView serverLabel, TextView serverLocation, ImageView uploadIcon, TextView uploadLabel, TextView uploadUsage) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.detailsCard = detailsCard;
        this.downloadIcon = downloadIcon;
        this.downloadLabel = downloadLabel;
        this.downloadUsage = downloadUsage;
        this.lineIndicator = lineIndicator;
        this.privateSearchButton = privateSearchButton;
        this.privateSearchPromoteText = privateSearchPromoteText;
        this.serverFlag = serverFlag;
        this.serverLabel = serverLabel;
        this.serverLocation = serverLocation;
        this.uploadIcon = uploadIcon;
        this.uploadLabel = uploadLabel;
        this.uploadUsage = uploadUsage;
    }

    public static SessionDetailsBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout parameters from it, and false stops the
        // inflater from adding the root. Attaching happens below, only when asked. parent may be
        // null when attachToParent is false. When attachToParent is true, a null parent fails on
        // addView.
        View root = inflater.inflate(R.layout.fragment_session_details_no_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws after the root has already been
        // added to parent.
        return bind(root);
    }

    public static SessionDetailsBinding2 bind(View rootView) {
        // id is set before each lookup so that, on a break, it names the view that was not found.
        // It starts at constraintLayout because that view is checked first.
        int id = R.id.constraintLayout;
        // Lookups run in the order of the fields. The first null exits the labelled block and
        // skips all later lookups, so only one missing id is reported even when several are
        // absent.
        missingId:
        {
            ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }
            id = R.id.detailsCard;
            MaterialCardView detailsCard = (MaterialCardView)ViewBindings.findChildViewById(rootView, id);
            if (detailsCard == null) {
                break missingId;
            }
            id = R.id.downloadIcon;
            ImageView downloadIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }
            id = R.id.downloadLabel;
            TextView downloadLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (downloadLabel == null) {
                break missingId;
            }
            id = R.id.downloadUsage;
            TextView downloadUsage = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (downloadUsage == null) {
                break missingId;
            }
            id = R.id.lineIndicator;
            View lineIndicator = ViewBindings.findChildViewById(rootView, id);
            if (lineIndicator == null) {
                break missingId;
            }
            id = R.id.privateSearchButton;
            AvNeumorphCardView privateSearchButton = (AvNeumorphCardView)ViewBindings.findChildViewById(rootView, id);
            if (privateSearchButton == null) {
                break missingId;
            }
            id = R.id.privateSearchPromoteText;
            TextView privateSearchPromoteText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (privateSearchPromoteText == null) {
                break missingId;
            }
            id = R.id.serverFlag;
            ImageView serverFlag = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (serverFlag == null) {
                break missingId;
            }
            id = R.id.serverLabel;
            TextView serverLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (serverLabel == null) {
                break missingId;
            }
            id = R.id.serverLocation;
            TextView serverLocation = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (serverLocation == null) {
                break missingId;
            }
            id = R.id.uploadIcon;
            ImageView uploadIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (uploadIcon == null) {
                break missingId;
            }
            id = R.id.uploadLabel;
            TextView uploadLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (uploadLabel == null) {
                break missingId;
            }
            id = R.id.uploadUsage;
            TextView uploadUsage = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (uploadUsage == null) {
                break missingId;
            }
            // The root is cast only here, after every child has been found. A missing child is
            // therefore reported first, and a root of the wrong type surfaces only afterwards as
            // ClassCastException.
            return new SessionDetailsBinding2((CoordinatorLayout)rootView, constraintLayout, detailsCard, downloadIcon, downloadLabel, downloadUsage, lineIndicator, privateSearchButton, privateSearchPromoteText, serverFlag, serverLabel, serverLocation, uploadIcon, uploadLabel, uploadUsage);
        }
        // For example, if downloadIcon is null, id holds R.id.downloadIcon at the break, and the
        // message ends with its resource name in package:type/entry form.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }
}
