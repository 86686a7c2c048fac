/*
 * Permission screen variant that shows a welcome title and, once every permission is granted,
 * opens LoginActivity before closing itself.
 */
package com.alteren.osmobile;

import android.content.Intent;

import com.alteren.osmobile.flow.login.LoginActivity;

public class PermissionLoginActivity extends PermissionActivity {

    @Override
    protected void setTitle(){
        textViewTitle.setText(getString(R.string.welcome_to_prime_builder));
    }

    @Override
    protected void finishPermissionActivity(){
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
