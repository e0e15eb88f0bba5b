/*
 * Stand-in for Google Play services' GoogleSignInAccount: the signed-in account as the sign-in
 * stand-in issued it.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String _Id ;
    private final String _DisplayName ;
    private final String _Email ;
    private final String _IdToken ;

    GoogleSignInAccount(String id, String displayName, String email, String idToken)
    {
        _Id             = id ;
        _DisplayName    = displayName ;
        _Email          = email ;
        _IdToken        = idToken ;
    }

    public String getId()           { return _Id ; }
    public String getDisplayName()  { return _DisplayName ; }
    public String getEmail()        { return _Email ; }
    public String getIdToken()      { return _IdToken ; }
}
