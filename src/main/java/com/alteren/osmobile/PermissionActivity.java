/*
 * Explains why the app needs permissions and lets the user grant them. The OK button asks through
 * PermissionUtil and falls back to the app's system settings if that request throws; the settings
 * button goes there directly. The answer arrives in onRequestPermissionsResult: if everything is
 * granted finishPermissionActivity runs, otherwise the denial instructions and settings button
 * appear and OK may be hidden. setTitle and finishPermissionActivity are protected hooks for
 * subclasses.
 */
package com.alteren.osmobile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alteren.osmobile.util.PermissionUtil;

public class PermissionActivity extends AppCompatActivity {

    private Button buttonOk;
    private View buttonSetting;
    protected TextView textViewTitle;
    private View permissionDeniedDetailView = null;
    /**
     * Prefix that turns the package name into the URI the app details settings screen expects.
     */
    private static final String PREFIX_PACKAGE = "package:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_layout);
        permissionDeniedDetailView = findViewById(R.id.view_permission_denied_instruction);
        buttonSetting = findViewById(R.id.button_setting);
        buttonOk = findViewById(R.id.button_ok);
        textViewTitle = findViewById(R.id.text_view_title);

        setTitle();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // If the request itself throws, the system settings page is used instead.
                    PermissionUtil.askNecessaryPermission(PermissionActivity.this);
                }catch (Exception e){
                    goToAppSettings();
                }
            }
        });

        findViewById(R.id.button_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAppSettings();
            }
        });
    }
    /**
     * Opens this app's details page in system settings through a package URI; if no activity
     * handles that, the general application list opens instead. This screen finishes in both
     * cases.
     */
    private void goToAppSettings(){
        try {
            Context context = getApplicationContext();
            String packageName = context.getPackageName();
            Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            myAppSettings.setData(Uri.parse(PREFIX_PACKAGE + packageName));
            startActivity(myAppSettings);
            finish();
        }catch (ActivityNotFoundException e){
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10 is handled; results for any other code are ignored.
        if (requestCode == 10) {
            if (isAllPermissionWasAllowed(grantResults)) {
                finishPermissionActivity();
            } else {
                Toast.makeText(this,R.string.please_read_instruction_accept_permission, Toast.LENGTH_LONG).show();
                permissionDeniedDetailView.setVisibility(View.VISIBLE);
                buttonSetting.setVisibility(View.VISIBLE);
                verifyIfShouldShowButtonOk();
            }
        }
    }

    /**
     * An empty result array counts as granted only when no permission is still missing, as when
     * nothing was requested; an interrupted request also gives an empty array.
     */
    private boolean isAllPermissionWasAllowed(int[] grantResults) {
        boolean allow = grantResults.length > 0 || !PermissionUtil.hasToAskForPermission(this);
        // Any single non-granted entry makes the result false, so granted followed by denied gives
        // false.
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                allow = false;
        return allow;
    }

    private void verifyIfShouldShowButtonOk() {
        int numberOnRetry = PermissionUtil.checkIfShouldShowRequestPermission(this);
        // OK is hidden when the helper returns 0, leaving the settings button as the way forward.
        if(numberOnRetry == 0){
            buttonOk.setVisibility(View.GONE);
        }
    }

    /**
     * Hook run once every permission is granted; here it only closes the screen.
     */
    protected void finishPermissionActivity(){
        finish();
    }

    protected void setTitle(){
        textViewTitle.setText(getString(R.string.app_name));
    }
}
