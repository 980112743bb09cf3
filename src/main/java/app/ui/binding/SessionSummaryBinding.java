/*
 * Holds typed references to the session summary screen inflated from fragment_session_summary,
 * whose root is a ConstraintLayout. Unlike a strict binding, bind treats only linearLayout as
 * required. Every other child is looked up and stored as whatever the lookup returns, which may be
 * null, so callers must null-check those fields. The star rating area is wrapped in its own
 * StarRatingBinding when it is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.renrino.avvpn.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class SessionSummaryBinding {
    private final ConstraintLayout rootView;

    public final ImageButton backButton;

    /**
     * Null when no view with the connectionRating id exists under the root. Otherwise it is a
     * nested binding over that view.
     */
    public final StarRatingBinding connectionRating;

    public final ConstraintLayout content;

    public final Guideline guideline;

    public final FrameLayout imageCard;

    public final View line;

    /**
     * The only child field that bind guarantees to be non-null.
     */
    public final LinearLayout linearLayout;

    public final CardView premiumButton;

    public final ImageView premiumIcon;

    public final TextView premiumPromoteText;

    public final TextView premiumText;

    public final LinearLayout premiumTextGroup;

    public final MaterialCardView statisticsCard;

    public final TextView textPromisePrivate;

    public final TextView thanksForRating;

    public final TextView title;

    private SessionSummaryBinding(ConstraintLayout rootView, ImageButton backButton, StarRatingBinding connectionRating, ConstraintLayout content, Guideline guideline, FrameLayout imageCard, View line, LinearLayout linearLayout, CardView premiumButton, ImageView premiumIcon, TextView premiumPromoteText, TextView premiumText, LinearLayout premiumTextGroup, MaterialCardView statisticsCard, TextView textPromisePrivate, TextView thanksForRating, TextView title) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.connectionRating = connectionRating;
        this.content = content;
        this.guideline = guideline;
        this.imageCard = imageCard;
        this.line = line;
        this.linearLayout = linearLayout;
        this.premiumButton = premiumButton;
        this.premiumIcon = premiumIcon;
        this.premiumPromoteText = premiumPromoteText;
        this.premiumText = premiumText;
        this.premiumTextGroup = premiumTextGroup;
        this.statisticsCard = statisticsCard;
        this.textPromisePrivate = textPromisePrivate;
        this.thanksForRating = thanksForRating;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SessionSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only. Attaching happens below when attachToParent is
        // true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_session_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SessionSummaryBinding bind(View rootView) {
        ImageButton backButton = (ImageButton)ViewBindings.findChildViewById(rootView, R.id.backButton);
        // Starts null and is replaced only when the view is found, so StarRatingBinding.bind is
        // never called with null.
        StarRatingBinding connectionRating = null;
        View connectionRatingView = ViewBindings.findChildViewById(rootView, R.id.connectionRating);
        if (connectionRatingView != null) {
            connectionRating = StarRatingBinding.bind(connectionRatingView);
        }
        // content here, and title below, use ids from com.appsflyer.R rather than the app's R
        // class. They match whichever view in this layout carries those id values.
        ConstraintLayout content = (ConstraintLayout)ViewBindings.findChildViewById(rootView, com.appsflyer.R.id.content);
        Guideline guideline = (Guideline)ViewBindings.findChildViewById(rootView, R.id.guideline);
        FrameLayout imageCard = (FrameLayout)ViewBindings.findChildViewById(rootView, R.id.imageCard);
        View line = ViewBindings.findChildViewById(rootView, R.id.line);
        LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.linearLayout);
        // This required check comes after several optional lookups. If it fails, those results are
        // discarded and nothing is built.
        if (linearLayout != null) {
            // These lookups run only once linearLayout is known to exist. Each of them may still
            // yield null.
            CardView premiumButton = (CardView)ViewBindings.findChildViewById(rootView, R.id.premiumButton);
            ImageView premiumIcon = (ImageView)ViewBindings.findChildViewById(rootView, R.id.premiumIcon);
            TextView premiumPromoteText = (TextView)ViewBindings.findChildViewById(rootView, R.id.premiumPromoteText);
            TextView premiumText = (TextView)ViewBindings.findChildViewById(rootView, R.id.premiumText);
            LinearLayout premiumTextGroup = (LinearLayout)ViewBindings.findChildViewById(rootView, R.id.premiumTextGroup);
            MaterialCardView statisticsCard = (MaterialCardView)ViewBindings.findChildViewById(rootView, R.id.statisticsCard);
            TextView textPromisePrivate = (TextView)ViewBindings.findChildViewById(rootView, R.id.textPromisePrivate);
            TextView thanksForRating = (TextView)ViewBindings.findChildViewById(rootView, R.id.thanksForRating);
            TextView title = (TextView)ViewBindings.findChildViewById(rootView, com.appsflyer.R.id.title);
            return new SessionSummaryBinding((ConstraintLayout)rootView, backButton, connectionRating, content, guideline, imageCard, line, linearLayout, premiumButton, premiumIcon, premiumPromoteText, premiumText, premiumTextGroup, statisticsCard, textPromisePrivate, thanksForRating, title);
        }
        // The id is named directly because the linearLayout check is the only one that can fail
        // here, so no running id variable is needed.
        String resourceName = rootView.getResources().getResourceName(R.id.linearLayout);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
