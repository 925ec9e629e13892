/*
 * Collects a teacher's name, age, two mobile numbers, school and state, checks each field as its
 * text changes, and uploads the record to the Firestore "teachers" collection. Each field's view
 * tag holds a Boolean with its latest check result; a tap on the create-account button reads all
 * six tags and, only when every one is true, builds a Teacher and queries for an existing record
 * with the same first mobile number. If none is found, or the query fails, the record is added,
 * the completion flag is written to MainActivity's shared preferences and MainActivity is started;
 * otherwise the user is warned and may try again.
 */
package com.taldefen.customer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.taldefen.customer.models.Teacher;
import com.taldefen.customer.utils.TextValidator;

import java.util.Objects;

public class Registration extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView below or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.activity_registerationn);
        // initializes views
        View loaderView = findViewById(R.id.loader_view);
        EditText nameInput = findViewById(R.id.name);
        EditText ageInput = findViewById(R.id.age);
        EditText mobileOneInput = findViewById(R.id.mobileOne);
        EditText mobileTwoInput = findViewById(R.id.mobileTwo);
        EditText schoolInput = findViewById(R.id.school);
        EditText stateInput = findViewById(R.id.state);
        // setting edit texts tags  to refer to them as true or false if they pattern is correct
        nameInput.setTag(false);
        nameInput.addTextChangedListener(new TextValidator(nameInput) {
            @Override
            public void validate(TextView textView, String text) {
                // A name needs at least 10 characters, so a 9-character entry fails and a
                // 10-character one passes; the isEmpty test is already covered by the length test.
                if (text.isEmpty() || text.length() < 10) {
                    nameInput.setError(getString(R.string.name_valdiation));
                    nameInput.setTag(false);
                } else
                    nameInput.setTag(true);
            }
        });

        ageInput.setTag(false);
        ageInput.addTextChangedListener(new TextValidator(ageInput) {
            @Override
            public void validate(TextView textView, String text) {
                // Ages below 7 are rejected, so "6" fails and "7" passes; text that parseInt can't
                // read (empty, too many digits or a non-digit) fails too.
                boolean tooYoung;
                try {
                    tooYoung = Integer.parseInt(text) < 7;
                } catch (NumberFormatException e) {
                    tooYoung = true;
                }
                if (text.isEmpty() || tooYoung) {
                    ageInput.setError(getString(R.string.age_valid));
                    ageInput.setTag(false);
                } else
                    ageInput.setTag(true);
            }
        });

        mobileOneInput.setTag(false);
        mobileOneInput.addTextChangedListener(new TextValidator(mobileOneInput) {
            @Override
            public void validate(TextView textView, String text) {
                // At least 12 characters are required, so 11 fails and 12 passes; the characters
                // themselves are not checked to be digits.
                if (text.isEmpty() || text.length() < 12) {
                    mobileOneInput.setError(getString(R.string.mobile_valid));
                    mobileOneInput.setTag(false);
                } else
                    mobileOneInput.setTag(true);
                // The second number is checked again, as it must differ from this one.
                if (mobileTwoInput.length() > 0) mobileTwoInput.setText(mobileTwoInput.getText());
            }
        });

        mobileTwoInput.setTag(false);
        mobileTwoInput.addTextChangedListener(new TextValidator(mobileTwoInput) {
            @Override
            public void validate(TextView textView, String text) {
                if (text.isEmpty() || text.length() < 12) {
                    mobileTwoInput.setError(getString(R.string.mobile_valid));
                    mobileTwoInput.setTag(false);
                } else
                    mobileTwoInput.setTag(true);

                // This runs after the length check and overrides it, so two identical numbers fail
                // even when both are long enough. The comparison is made whenever either number
                // changes.
                if (text.equals(mobileOneInput.getText().toString())) {
                    mobileTwoInput.setError(getString(R.string.mobile_two_valid));
                    mobileTwoInput.setTag(false);
                }
            }
        });

        schoolInput.setTag(false);
        schoolInput.addTextChangedListener(new TextValidator(schoolInput) {
            @Override
            public void validate(TextView textView, String text) {
                // School names need at least 3 characters; a 2-character entry fails.
                if (text.isEmpty() || text.length() < 3) {
                    schoolInput.setError(getString(R.string.school_valid));
                    schoolInput.setTag(false);
                } else
                    schoolInput.setTag(true);
            }
        });

        stateInput.setTag(false);
        stateInput.addTextChangedListener(new TextValidator(stateInput) {
            @Override
            public void validate(TextView textView, String text) {
                // Same 3-character minimum as the school field, with its own warning text.
                if (text.isEmpty() || text.length() < 3) {
                    stateInput.setError(getString(R.string.state_valid_warn));
                    stateInput.setTag(false);
                } else
                    stateInput.setTag(true);
            }
        });

        MaterialRippleLayout accountApply = findViewById(R.id.bt_create_account);
        // setting function reacts when the user click on the Button
        accountApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check if all user data is correct
                if ((boolean) nameInput.getTag() &&
                        (boolean) ageInput.getTag() &&
                        (boolean) mobileOneInput.getTag() &&
                        (boolean) mobileTwoInput.getTag() &&
                        (boolean) schoolInput.getTag() &&
                        (boolean) stateInput.getTag()) {

                    // The button stays off until this request ends, so a second tap adds no duplicate.
                    v.setEnabled(false);
                    // create temp teacher user to upload user data
                    Teacher teacher = new Teacher(nameInput.getText().toString(),
                            mobileOneInput.getText().toString(),
                            mobileTwoInput.getText().toString(),
                            stateInput.getText().toString(),
                            schoolInput.getText().toString(),
                            Integer.parseInt(ageInput.getText().toString()));
                    // initializing teacher collection
                    CollectionReference teacherRef = FirebaseFirestore.getInstance().collection("teachers");
                    // checks if there is a similar user to the data user entered
                    teacherRef.whereEqualTo("mobileOne", mobileOneInput.getText().toString())
                            .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // A failed query takes the same branch as an empty result, so
                            // registration proceeds when the lookup cannot be done; requireNonNull
                            // throws if a successful task returns a null result.
                            if (!task.isSuccessful() || Objects.requireNonNull(task.getResult()).isEmpty()) {
                                // The loader is shown only once the insert starts; it is hidden
                                // again on failure, and on success this screen finishes.
                                loaderView.setVisibility(View.VISIBLE);
                                // create user document
                                teacherRef.add(teacher.toMap())
                                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                            @Override
                                            public void onSuccess(DocumentReference documentReference) {
                                                SharedPreferences sharedPreferences = getSharedPreferences(MainActivity.SHARED_PREF_NAME, MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putBoolean(MainActivity.SHARED_COMPLITION_KEY, true);
                                                // apply writes to disk in the background but updates
                                                // the in-memory preferences at once, so
                                                // MainActivity's onCreate already sees the flag as
                                                // true.
                                                editor.apply();
                                                Toast.makeText(Registration.this, getString(R.string.reg_success), Toast.LENGTH_LONG).show();
                                                // send user to main activity
                                                Intent intent = new Intent(Registration.this, MainActivity.class);
                                                startActivity(intent);
                                                // Finishing removes the form from the back stack, so
                                                // pressing back does not return to it.
                                                finish();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        Toast.makeText(Registration.this, R.string.reg_failed, Toast.LENGTH_LONG).show();
                                        loaderView.setVisibility(View.GONE);
                                        // Re-enabling the button lets the user retry after a
                                        // failed insert, keeping the entered values.
                                        v.setEnabled(true);
                                    }
                                });
                            } else {
                                Toast.makeText(Registration.this, getString(R.string.exist_user_warn), Toast.LENGTH_LONG).show();
                                // The error is attached to the first mobile field because that is
                                // the value that matched an existing record.
                                mobileOneInput.setError(getString(R.string.exist_user_warn));
                                v.setEnabled(true);
                            }
                        }
                    });
                } else {
                    // Invalid input only triggers a warning; the button was never disabled on this
                    // path, so it needs no re-enabling.
                    Toast.makeText(Registration.this, getString(R.string.reg_warn), Toast.LENGTH_SHORT).show();
                    loaderView.setVisibility(View.GONE);
                }
            }
        });
    }
}
