// Stand-in for Google sign-in: one local player, remembered on the device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps the account name in app preferences and ignores the sign-in options, unlike Google
 * Sign-In, which uses them to sign in a Google account.
 */
public final class GoogleSignIn {

    static final String ACCOUNT = "account";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    // The result of SignInActivity carries the signed-in account's name.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(ACCOUNT);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
        }
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
