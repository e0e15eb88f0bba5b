/*
 * Stand-in for Google Play services' Player: the games player, named as the signed-in account.
 */
package com.google.android.gms.games;

public class Player
{
    private final String _DisplayName ;

    Player(String displayName)
    {
        _DisplayName = displayName ;
    }

    public String getDisplayName()
    {
        return _DisplayName ;
    }
}
