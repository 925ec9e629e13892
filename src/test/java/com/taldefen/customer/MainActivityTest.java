/*
 * Robolectric tests of the main screen, each on an activity launched through the package's
 * launcher intent. They check that a first start opens Registration on top while a stored
 * completion flag keeps the main screen, that storage permissions are requested with code 1 and
 * only a refusal shows a toast, and that the download button starts a VIEW intent for an https PDF
 * link. Permission grants and shared preferences are set on the application before launch, so they
 * are in place when the activity is set up.
 */
package com.taldefen.customer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Starts the app as Android does: the launcher activity that the manifest names.
    private MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails here if the manifest names no launcher activity, rather than passing a null intent
        // to buildActivity.
        assertNotNull(launcher);
        // setup drives the activity through create, start, resume and visible, so whatever it
        // starts or requests while coming up is recorded on its shadow.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartOpensRegistrationOverTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        // No completion flag is stored yet, so the first started activity must be Registration,
        // while the main screen's own views still exist beneath it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Registration.class.getName(), started.getComponent().getClassName());
        assertNotNull(activity.findViewById(R.id.downloadButton));
    }

    @Test
    public void returningStartStaysOnTheMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, so the flag is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(MainActivity.SHARED_COMPLITION_KEY, true).commit();
        // null means nothing was started, so Registration was skipped.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsRequestedAndOnlyADenialShowsAToast() {
        // No permission is granted in this test, so launch itself asks for storage.
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The callback is called directly, as the system would; an answer granting both
        // permissions must not show a toast.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(0, ShadowToast.shownToastCount());
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
        // An empty result array, as the system gives for a cancelled request, is also treated as a
        // refusal: the toast count goes from 1 to 2.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadButtonHandsThePdfLinkToTheWebViewer() {
        MainActivity activity = launch();
        // Drops the intents started during launch, such as the redirect to Registration, so the
        // next started one comes from the button.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.downloadButton).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri link = view.getData();
        // Only the scheme and the .pdf ending are checked, not a whole address.
        assertEquals("https", link.getScheme());
        assertTrue(link.getPath().endsWith(".pdf"));
    }
}
