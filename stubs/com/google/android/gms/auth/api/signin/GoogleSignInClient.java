/*
 * Stand-in for Google Play services' GoogleSignInClient: opens the sign-in screen, signs in
 * silently with the remembered account, and signs out by forgetting it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN" ;

    private final GoogleSignInOptions _Options ;

    GoogleSignInClient(GoogleSignInOptions options)
    {
        _Options = options ;
    }

    public Intent getSignInIntent()
    {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN_CLIENT, _Options._IdTokenClient)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, _Options._RequestEmail) ;
    }

    /**
     * Returns the remembered account whatever the options; Play services can fail a silent sign-in
     * whose options ask for more than that account granted.
     */
    public Task<GoogleSignInAccount> silentSignIn()
    {
        if (GoogleSignIn._LastAccount == null)
        {
            return Tasks.forException(new ApiException(GoogleSignIn.SIGN_IN_REQUIRED, "Sign-in required")) ;
        }
        return Tasks.forResult(GoogleSignIn._LastAccount) ;
    }

    public Task<Void> signOut()
    {
        GoogleSignIn._LastAccount = null ;
        return Tasks.forResult(null) ;
    }
}
