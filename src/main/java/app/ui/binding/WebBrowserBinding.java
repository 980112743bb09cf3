/*
 * Binds an in-app browser screen. An app bar holds dismiss and share buttons and a domain label, a
 * WebView has a loading panel and progress bar, and bottom controls offer previous, next, reload
 * and opening in an external browser. Two inflate overloads create the layout, the shorter one
 * with no parent, and both pass the root to bind. bind resolves thirteen required views in the
 * order the fields are declared and returns only when every one is found; otherwise it throws
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avvpn.R;
import androidx.viewbinding.ViewBindings;

public final class WebBrowserBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final ConstraintLayout bottomControls;

  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final TextView domain;

  /**
   * Typed as a plain View, so any view type with the line id is accepted without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout loadingPanel;

  /**
   * nextButton, openBrowserButton, previousButton and reloadButton are ImageView, while
   * dismissButton and shareButton are ImageButton; the casts in bind expect exactly these types in
   * the layout.
   */
  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView openBrowserButton;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView reloadButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final WebView webView;

  private WebBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout appbar,
      @NonNull ConstraintLayout bottomControls, @NonNull ImageButton dismissButton,
      @NonNull TextView domain, @NonNull View line, @NonNull RelativeLayout loadingPanel,
      @NonNull ImageView nextButton, @NonNull ImageView openBrowserButton,
      @NonNull ImageView previousButton, @NonNull ProgressBar progressBar,
      @NonNull ImageView reloadButton, @NonNull ImageButton shareButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomControls = bottomControls;
    this.dismissButton = dismissButton;
    this.domain = domain;
    this.line = line;
    this.loadingPanel = loadingPanel;
    this.nextButton = nextButton;
    this.openBrowserButton = openBrowserButton;
    this.previousButton = previousButton;
    this.progressBar = progressBar;
    this.reloadButton = reloadButton;
    this.shareButton = shareButton;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root has no parent layout parameters
    // and addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which bind
    // needs; with true it would return parent, so attaching is done separately with addView.
    View root = inflater.inflate(R.layout.activity_web_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBrowserBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so id still holds that view's id when a break
    // leaves the block; for example, if domain is missing after appbar, bottomControls and
    // dismissButton were found, the message names the domain id.
    int id;
    missingId: {
      id = R.id.appbar;
      ConstraintLayout appbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottomControls;
      ConstraintLayout bottomControls = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      ImageButton dismissButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.domain;
      TextView domain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.nextButton;
      ImageView nextButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.openBrowserButton;
      ImageView openBrowserButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (openBrowserButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      ImageView previousButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      ImageView reloadButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.webView;
      // A view with the webView id that is not a WebView fails this cast with ClassCastException
      // rather than with the missing-view exception.
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all thirteen lookups succeed.
      return new WebBrowserBinding((ConstraintLayout) rootView, appbar, bottomControls,
          dismissButton, domain, line, loadingPanel, nextButton, openBrowserButton, previousButton,
          progressBar, reloadButton, shareButton, webView);
    }
    // Reached only through a break; the NullPointerException carries the resource name, not the
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
