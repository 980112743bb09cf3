/*
 * Binds the two required children of a loading layout whose root must be a ConstraintLayout. bind
 * is the only way to build it, and it throws on the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avvpn.R;

public final class DeleteLoadingBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AvNeumorphButton deleteButton;

    @NonNull
    public final RelativeLayout loadingPanel;

    private DeleteLoadingBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull AvNeumorphButton deleteButton,
                                 @NonNull RelativeLayout loadingPanel) {
        this.root = rootView;
        this.deleteButton = deleteButton;
        this.loadingPanel = loadingPanel;
    }

    @NonNull
    public static DeleteLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The button is looked up before the panel, so when both are absent the exception
            // names deleteButton.
            id = R.id.deleteButton;
            AvNeumorphButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.loadingPanel;
            RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
            if (loadingPanel == null) {
                break missingId;
            }

            // The cast happens only after both lookups succeed, so a wrong root type shows up as a
            // ClassCastException rather than the missing-view message.
            return new DeleteLoadingBinding((ConstraintLayout) rootView, deleteButton,
                    loadingPanel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
