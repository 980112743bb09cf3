/*
 * Binds a panel with a RelativeLayout root that holds a WebView, a loading panel and a progress
 * bar. There is no inflate method, so the caller supplies an inflated root. bind requires the
 * three children in the order loading panel, progress bar, web view and throws on the first one
 * missing.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renrino.avvpn.R;
import androidx.viewbinding.ViewBindings;

public final class WebPanelBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private WebPanelBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout loadingPanel,
      @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingPanel = loadingPanel;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, but this cast runs only after all three lookups
      // succeed, so a root of the wrong type that is also missing a child reports the missing
      // child first.
      return new WebPanelBinding((RelativeLayout) rootView, loadingPanel, progressBar, webView);
    }
    // The exception names the first id that failed, since each lookup overwrites id before it
    // searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
