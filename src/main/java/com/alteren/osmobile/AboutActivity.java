/*
 * Fills the about screen with a version string, the device's Android release, a user name from the
 * stored authentication and a contact phone number, and opens the site in a browser when the image
 * is tapped. onCreate has to set the layout before its findViewById lookups, because those search
 * the views inflated from about_activity.
 */
package com.alteren.osmobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;

/*
    ==OVERVIEW==
    Activity for Showing the App version
 */

public class AboutActivity extends BaseActivityAlteRen {

    private static final String CONTACT_PHONE = "+00 00 0000 0000";

    // Strings parse
    private static final String SITE_URL = "vendor.example";
    /**
     * SITE_URL carries no scheme, so goToUrl puts this prefix in front of it before parsing the
     * URI.
     */
    private static final String SITE_URL_COMPLEMENT = "http://";

    private static final String TEL_STRING_PARSE = "tel:";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, or every lookup returns null.
        setContentView(R.layout.about_activity);

        TextView textViewVersion = findViewById(R.id.text_view_version);
        TextView tvOperatinSystemVersion = findViewById(R.id.text_view_version_operating_system);
        ImageView imageViewPrime = findViewById(R.id.image_view_prime);
        TextView textViewUser = findViewById(R.id.text_view_user);

        // This is the user-visible release string, not the numeric API level.
        String operatingSystemVersion = Build.VERSION.RELEASE;

        String currentVersion = getVersion();
        textViewVersion.setText(currentVersion);
        tvOperatinSystemVersion.setText(operatingSystemVersion);

        // The isAuthDefault flag picks which stored name is shown: the login for the default
        // authentication, the secondary user otherwise.
        Authentication authentication = getCurrentAuthentication();
        if(authentication.isAuthDefault()) {
            textViewUser.setText(authentication.getUserLogin());
        }else{
            textViewUser.setText(authentication.getUserSecondary());
        }

        TextView textViewPhoneNumber = findViewById(R.id.text_view_phone_number);
        textViewPhoneNumber.setText(CONTACT_PHONE);

        imageViewPrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUrl();
            }
        });
    }

    /**
     * Asks the RepositoryFactory singleton for an authentication repository and returns the record
     * it retrieves.
     */
    private Authentication getCurrentAuthentication() {
        return RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
    }

    /**
     * The shown version comes from this literal, not from package info, so it changes only when
     * this string is edited.
     */
    private String getVersion() {
        return "4.8.6";
    }

    private void goToUrl(){
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE_URL_COMPLEMENT + SITE_URL)));
    }
}
