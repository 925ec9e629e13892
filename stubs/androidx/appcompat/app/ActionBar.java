// Stand-in for androidx.appcompat's ActionBar (not served here): hands on to the platform's action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar platformBar;

    ActionBar(android.app.ActionBar platformBar) {
        this.platformBar = platformBar;
    }

    public void hide() {
        platformBar.hide();
    }
}
