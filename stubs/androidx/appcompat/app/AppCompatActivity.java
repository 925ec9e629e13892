// Stand-in for androidx.appcompat's AppCompatActivity (not served here): a plain platform Activity
// whose support action bar is the platform's own.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    // null where the window has no action bar, as after requestWindowFeature(Window.FEATURE_NO_TITLE).
    public ActionBar getSupportActionBar() {
        android.app.ActionBar platformBar = getActionBar();
        return platformBar == null ? null : new ActionBar(platformBar);
    }
}
