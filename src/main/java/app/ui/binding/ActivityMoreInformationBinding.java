/*
 * Holds typed references to the nine views of the activity_more_information layout: the logo and
 * app name, a web view with its progress indicator and layout, and a bar holding the about,
 * privacy and terms buttons. inflate creates the layout and passes its root to bind. bind looks
 * each view up under that root and throws on the first one that is absent. The object is
 * immutable, so every field stays tied to one inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBindings;

public final class ActivityMoreInformationBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton aboutButton;

    public final TextView appNameText;

    public final ImageView logo;

    /**
     * Same id name as the bottom navigation bar in activity_main, but typed LinearLayout because
     * that is the view this layout puts under the id.
     */
    public final LinearLayout navigationBar;

    public final MaterialButton privacyButton;

    /**
     * A Material circular indicator, kept apart from progressLayout, which is a RelativeLayout
     * found under its own id.
     */
    public final CircularProgressIndicator progressBar;

    public final RelativeLayout progressLayout;

    public final MaterialButton termsConditionsButton;

    /**
     * WebView found by id like the other views. bind does nothing to it beyond the lookup and
     * cast.
     */
    public final WebView webView;

    private ActivityMoreInformationBinding(ConstraintLayout rootView, MaterialButton aboutButton,
            TextView appNameText, ImageView logo, LinearLayout navigationBar,
            MaterialButton privacyButton, CircularProgressIndicator progressBar,
            RelativeLayout progressLayout, MaterialButton termsConditionsButton, WebView webView) {
        this.rootView = rootView;
        this.aboutButton = aboutButton;
        this.appNameText = appNameText;
        this.logo = logo;
        this.navigationBar = navigationBar;
        this.privacyButton = privacyButton;
        this.progressBar = progressBar;
        this.progressLayout = progressLayout;
        this.termsConditionsButton = termsConditionsButton;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMoreInformationBinding inflate(LayoutInflater inflater) {
        // Shorthand with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static ActivityMoreInformationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so the parent only shapes the root's layout parameters.
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_more_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMoreInformationBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // On each failed lookup, id already holds the searched id, so the error names the first
        // missing view. For example, if only webView is absent, all eight earlier lookups succeed
        // and the message names webView.
        missingId: {
            id = R.id.aboutButton;
            MaterialButton aboutButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (aboutButton == null) {
                break missingId;
            }

            id = R.id.appNameText;
            TextView appNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appNameText == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.navigationBar;
            // The cast follows this layout. If a different view type carried this id here,
            // ClassCastException would be thrown instead of the missing-view error.
            LinearLayout navigationBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (navigationBar == null) {
                break missingId;
            }

            id = R.id.privacyButton;
            MaterialButton privacyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (privacyButton == null) {
                break missingId;
            }

            id = R.id.progressBar;
            CircularProgressIndicator progressBar = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progressLayout;
            RelativeLayout progressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.termsConditionsButton;
            MaterialButton termsConditionsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (termsConditionsButton == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null. The root must be a
            // ConstraintLayout.
            return new ActivityMoreInformationBinding((ConstraintLayout) rootView, aboutButton,
                    appNameText, logo, navigationBar, privacyButton, progressBar, progressLayout,
                    termsConditionsButton, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
