/*
 * Stand-in for Google Play services' GoogleSignIn. Google's sign-in service is not rebuilt: this
 * remembers the last signed-in account in memory. The sign-in screen is played by whoever answers
 * the intent from GoogleSignInClient.getSignInIntent(): it returns that intent with the chosen
 * account's extras "id", "displayName" and "email"; no answer (cancel) fails with status 12501.
 * The ID token is issued for the requested client id, and the email only when it was requested.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn
{
    static final int    SIGN_IN_REQUIRED    = 4 ;
    static final int    SIGN_IN_CANCELLED   = 12501 ;

    static final String EXTRA_ID_TOKEN_CLIENT   = "idTokenClient" ;
    static final String EXTRA_REQUEST_EMAIL     = "requestEmail" ;

    static GoogleSignInAccount _LastAccount = null ;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient(options) ;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        return _LastAccount ;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String id = data != null ? data.getStringExtra("id") : null ;
        if (id == null)
        {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled")) ;
        }

        String clientId     = data.getStringExtra(EXTRA_ID_TOKEN_CLIENT) ;
        boolean withEmail   = data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false) ;

        _LastAccount = new GoogleSignInAccount(id,
                                               data.getStringExtra("displayName"),
                                               withEmail ? data.getStringExtra("email") : null,
                                               clientId != null ? clientId + ":" + id : null) ;
        return Tasks.forResult(_LastAccount) ;
    }
}
