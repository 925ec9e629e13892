/*
 * Shows the main screen with a single download button, and on each creation reads a boolean
 * completion flag from private shared preferences; while that flag is unset it launches the
 * Registration screen on top of this one. Registration sets the flag after a successful upload, so
 * later launches skip it. The activity also asks for external storage read and write access
 * whenever write access is missing, and the button passes a fixed file URL to whichever app
 * handles viewing it.
 */
package com.taldefen.customer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MainActivity extends AppCompatActivity {
    /**
     * Resolved to the public Downloads folder path when the activity instance is constructed,
     * before onCreate runs.
     */
    private String DOWNLOAD_DIR =  Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getPath();
    private static final String TAG = "Taldefen";
    /**
     * Public so that Registration writes the same preferences file and key that onCreate reads
     * here.
     */
    public static final String SHARED_PREF_NAME = "MAHER_INTERNAL";
    public static final String SHARED_COMPLITION_KEY = "DID_USER_COMPLETED_DATA";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, otherwise the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getSupportActionBar() != null) getSupportActionBar().hide();


        // checking persistent data on local storage if the user completed data
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME,MODE_PRIVATE);
        boolean userCompletedData = sharedPreferences.getBoolean(SHARED_COMPLITION_KEY, false);
        // The flag defaults to false, so a fresh install or cleared app data opens Registration,
        // while this activity still goes on to set its own content underneath.
        if (!userCompletedData)startActivity(new Intent(this,Registration.class));


        setContentView(R.layout.activity_main);
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[] {WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE},1);

        Button downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW with an https URI lets the system pick a browser or viewer to fetch
                // the file; nothing is downloaded by this code itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" +
                        "files%2F%D8%AA%D9%81%D8%B3%D9%8A%D8%B1%20%D8%AC%D8%B2%D8%A1%20%D8%AA%D8%A8%D8%A7%D8%B1%D9%83.pdf?alt=media" +
                        "&token=YOUR_DOWNLOAD_TOKEN"));
                startActivity(intent);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result is checked, which is the write permission because it is listed
            // first in the request; an empty result array, as when the request is interrupted,
            // counts as denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                Log.d(TAG, "external public folder access granted");
            else {
                Log.e(TAG, "external public folder access denied sending user to main screen");
                Toast.makeText(this,getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
