/*
 * Registered as a Robolectric shadow, this replaces one method of the stock UiModeManager shadow
 * and keeps the rest of it.
 */
package testing;

import android.app.UiModeManager;
import android.content.res.Configuration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUIModeManager;

/**
 * Robolectric's UiModeManager reports a normal mode whatever the qualifiers say: the mode type here
 * is the configuration's, so a test run with the television qualifier runs on a TV.
 */
@Implements(UiModeManager.class)
public class ShadowUiModeType extends ShadowUIModeManager {
    @Implementation
    @Override
    protected int getCurrentModeType() {
        // UI_MODE_TYPE_MASK keeps only the type bits of uiMode and drops the night bits, so a
        // night qualifier does not change the type.
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }
}
