/*
 * Robolectric tests of the registration form backed by the in-memory Firestore stub: they set
 * field text, which runs each field's validator, press the create-account button, then inspect the
 * toast, the loader, the stored teachers and the started activity. JUnit makes a new test instance
 * per method, so each test gets a freshly set-up Registration. The stub's collections live for the
 * whole process, though, so each test uses its own mobile numbers (ending 02, 03, 04) to avoid
 * matching another test's documents.
 */
package com.taldefen.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final Registration activity = Robolectric.buildActivity(Registration.class).setup().get();

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void fill(String name, String age, String mobileOne, String mobileTwo, String school, String state) {
        field(R.id.name).setText(name);
        field(R.id.age).setText(age);
        field(R.id.mobileOne).setText(mobileOne);
        field(R.id.mobileTwo).setText(mobileTwo);
        field(R.id.school).setText(school);
        field(R.id.state).setText(state);
    }

    // Taps the create-account button through the ripple layout's one child, then lets the tasks' listeners run.
    private void press() {
        ((MaterialRippleLayout) activity.findViewById(R.id.bt_create_account)).getChildView().performClick();
        // Running the main looper's pending work delivers the tasks' listeners; without it the
        // toasts and writes checked afterwards would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean stored(String field, Object value) {
        // getResult can be read at once only because the stub's tasks are already complete; a real
        // unfinished task throws on getResult.
        return !FirebaseFirestore.getInstance().collection("teachers").whereEqualTo(field, value).get().getResult().isEmpty();
    }

    /**
     * Setting text runs the field's validator: the wrong value must show the given error and leave
     * a false Boolean in the field's tag, and the right value must turn the tag true.
     */
    private void assertChecks(int id, int error, String wrong, String right) {
        field(id).setText(wrong);
        // String.valueOf turns a missing error into "null", so the assertion fails cleanly instead
        // of throwing.
        assertEquals(activity.getString(error), String.valueOf(field(id).getError()));
        assertFalse((boolean) field(id).getTag());
        field(id).setText(right);
        assertTrue((boolean) field(id).getTag());
    }

    @Test
    public void eachFieldIsCheckedAtItsBoundary() {
        // Each pair sits on a limit: a 9-character name fails and 10 passes, age 6 fails and 7
        // passes, an 11-digit mobile fails and 12 passes, a 2-letter school or state fails and 3
        // passes.
        assertChecks(R.id.name, R.string.name_valdiation, "Ahmed Ali", "Ahmed Alii");
        assertChecks(R.id.age, R.string.age_valid, "", "7");
        assertChecks(R.id.age, R.string.age_valid, "6", "7");
        // 12345678901 is beyond int's range, and it must be refused with the same message.
        assertChecks(R.id.age, R.string.age_valid, "12345678901", "7");
        assertChecks(R.id.mobileOne, R.string.mobile_valid, "01000000000", "010000000001");
        assertChecks(R.id.mobileTwo, R.string.mobile_valid, "01100000000", "011000000001");
        // mobileTwo has a second check with its own message: 010000000001 gets it, 011000000001
        // passes.
        assertChecks(R.id.mobileTwo, R.string.mobile_two_valid, "010000000001", "011000000001");
        assertChecks(R.id.school, R.string.school_valid, "Al", "Alx");
        assertChecks(R.id.state, R.string.state_valid_warn, "Gi", "Giz");
    }

    @Test
    public void aWrongFieldBlocksTheSignUp() {
        // Only the age, 6, is wrong, so the press must warn, keep the loader hidden and write
        // nothing.
        fill("Mona Hassan", "6", "010000000002", "011000000002", "Nile", "Cairo");
        press();
        assertEquals(activity.getString(R.string.reg_warn), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loader_view).getVisibility());
        assertFalse(stored("mobileOne", "010000000002"));
    }

    @Test
    public void aNewTeacherSignsUpAndIsNotSentBack() {
        fill("Mona Hassan", "30", "010000000003", "011000000003", "Nile School", "Cairo");
        press();
        // After success the loader is still visible once the listeners have run.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader_view).getVisibility());
        assertEquals(activity.getString(R.string.reg_success), ShadowToast.getTextOfLatestToast());
        assertTrue(stored("mobileOne", "010000000003") && stored("mobileTwo", "011000000003")
                && stored("name", "Mona Hassan") && stored("school", "Nile School") && stored("state", "Cairo")
                && stored("age", 30) && !stored("age", "30"));
        // Success also stores the completion flag that MainActivity reads on start.
        assertTrue(activity.getSharedPreferences(MainActivity.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(MainActivity.SHARED_COMPLITION_KEY, false));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MainActivity built from that same intent, with storage granted, must not send the user
        // back to Registration now that the flag is set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRegisteredMobileIsRefusedAndNothingIsWritten() {
        fill("Mona Hassan", "30", "010000000004", "011000000004", "Nile School", "Cairo");
        press();
        // The second teacher reuses the first one's mobileOne with every other field new; the
        // refusal must appear both as a toast and as mobileOne's error.
        fill("Omar Mahmoud", "41", "010000000004", "012000000004", "Delta School", "Giza");
        press();
        String warning = activity.getString(R.string.exist_user_warn);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertEquals(warning, String.valueOf(field(R.id.mobileOne).getError()));
        // Only the second teacher had this mobileTwo, so its absence shows that no second document
        // was added.
        assertFalse(stored("mobileTwo", "012000000004"));
    }
}
