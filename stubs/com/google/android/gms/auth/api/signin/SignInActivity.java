// Stand-in for the Google sign-in screen: signs in the local player at once and returns its account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = "Local player";
        GoogleSignIn.prefs(this).edit().putString(GoogleSignIn.ACCOUNT, name).apply();
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.ACCOUNT, name));
        finish();
    }
}
