/*
 * Holds typed references to the thirteen views of the fragment_post_submit_cancel_sub layout.
 * These are two content ConstraintLayouts, a card, a custom neumorphic button, two images and
 * seven text views. inflate builds the layout under an optional parent and passes its root to
 * bind. bind looks each view up by id in a fixed order and returns an object only when all are
 * present; otherwise it throws and names the first absent id. The resulting fields are final, so
 * they always refer to the views of the tree bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.avneumorph.AvNeumorphButton;
import com.renrino.avvpn.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentPostSubmitCancelSubBinding {
    /**
     * Private, so callers reach the root only through getRoot(), typed as the ConstraintLayout
     * that bind casts it to.
     */
    private final ConstraintLayout rootView;

    /**
     * A nested ConstraintLayout found by id under the root. It is a separate view from rootView.
     */
    public final ConstraintLayout cancelInstructionContent;

    public final TextView cancelSubInstruction;

    /**
     * The button type comes from a separate package, not from the platform or Material. Its cast
     * in bind expects exactly that class or a subclass.
     */
    public final AvNeumorphButton howToCancelButton;

    public final ImageView imageView3;

    public final ImageView imageView5;

    public final CardView instructionCardView;

    public final TextView textView;

    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView7;

    public final TextView textView8;

    public final TextView textView9;

    /**
     * The second nested ConstraintLayout. Like cancelInstructionContent, it must exist under the
     * root or bind throws.
     */
    public final ConstraintLayout weUnderstandContent;

    private FragmentPostSubmitCancelSubBinding(ConstraintLayout rootView,
            ConstraintLayout cancelInstructionContent, TextView cancelSubInstruction,
            AvNeumorphButton howToCancelButton, ImageView imageView3, ImageView imageView5,
            CardView instructionCardView, TextView textView, TextView textView2, TextView textView3,
            TextView textView7, TextView textView8, TextView textView9,
            ConstraintLayout weUnderstandContent) {
        this.rootView = rootView;
        this.cancelInstructionContent = cancelInstructionContent;
        this.cancelSubInstruction = cancelSubInstruction;
        this.howToCancelButton = howToCancelButton;
        this.imageView3 = imageView3;
        this.imageView5 = imageView5;
        this.instructionCardView = instructionCardView;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.weUnderstandContent = weUnderstandContent;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload, so callers always state a parent, which may be null, and whether
     * to attach.
     */
    public static FragmentPostSubmitCancelSubBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false. The parent is used only for layout parameters, and attaching
        // is done below when requested.
        View root = inflater.inflate(R.layout.fragment_post_submit_cancel_sub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPostSubmitCancelSubBinding bind(View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each id is stored before its search, so a break leaves id on the first view not found.
        // For example, if textView3 and textView8 are both missing, only textView3 is reported,
        // because its lookup comes first.
        missingId: {
            id = R.id.cancelInstructionContent;
            ConstraintLayout cancelInstructionContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cancelInstructionContent == null) {
                break missingId;
            }

            id = R.id.cancelSubInstruction;
            TextView cancelSubInstruction = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelSubInstruction == null) {
                break missingId;
            }

            id = R.id.howToCancelButton;
            // If the view under howToCancelButton is not an AvNeumorphButton, this cast throws
            // ClassCastException rather than the missing-view error.
            AvNeumorphButton howToCancelButton = (AvNeumorphButton) ViewBindings.findChildViewById(rootView, id);
            if (howToCancelButton == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.instructionCardView;
            CardView instructionCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (instructionCardView == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.weUnderstandContent;
            ConstraintLayout weUnderstandContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (weUnderstandContent == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups returned non-null. The root itself must be a
            // ConstraintLayout.
            return new FragmentPostSubmitCancelSubBinding((ConstraintLayout) rootView,
                    cancelInstructionContent, cancelSubInstruction, howToCancelButton, imageView3,
                    imageView5, instructionCardView, textView, textView2, textView3, textView7,
                    textView8, textView9, weUnderstandContent);
        }
        // The full resource name, including package and type, is appended to the message of the
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
