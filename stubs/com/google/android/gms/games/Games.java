/*
 * Stand-in for Google Play services' Games: hands out the games clients for a signed-in account.
 * Google's games server is not rebuilt; the clients keep what they are told in memory.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Games
{
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite") ;

    private Games() {}

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account)
    {
        return new AchievementsClient(account.getId()) ;
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account)
    {
        return new LeaderboardsClient(account.getId()) ;
    }

    public static EventsClient getEventsClient(Activity activity, GoogleSignInAccount account)
    {
        return new EventsClient() ;
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account)
    {
        return new PlayersClient(new Player(account.getDisplayName())) ;
    }
}
