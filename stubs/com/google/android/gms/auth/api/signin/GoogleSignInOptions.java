/*
 * Stand-in for Google Play services' GoogleSignInOptions: what a sign-in asks for. Only the ID
 * token's client id and the email request change an answer here; scopes are accepted and ignored.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_SIGN_IN       = new GoogleSignInOptions(null, false) ;
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(null, false) ;

    final String  _IdTokenClient ;
    final boolean _RequestEmail ;

    GoogleSignInOptions(String idTokenClient, boolean requestEmail)
    {
        _IdTokenClient  = idTokenClient ;
        _RequestEmail   = requestEmail ;
    }

    public static final class Builder
    {
        private String  _IdTokenClient ;
        private boolean _RequestEmail ;

        public Builder(GoogleSignInOptions base)
        {
            _IdTokenClient  = base._IdTokenClient ;
            _RequestEmail   = base._RequestEmail ;
        }

        public Builder requestScopes(Scope scope, Scope... more)
        {
            return this ;
        }

        public Builder requestIdToken(String serverClientId)
        {
            _IdTokenClient = serverClientId ;
            return this ;
        }

        public Builder requestEmail()
        {
            _RequestEmail = true ;
            return this ;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(_IdTokenClient, _RequestEmail) ;
        }
    }
}
