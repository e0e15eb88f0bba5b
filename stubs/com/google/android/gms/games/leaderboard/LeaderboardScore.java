/*
 * Stand-in for Google Play services' LeaderboardScore: a player's rank and shown score.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore
{
    private final long   _Rank ;
    private final String _DisplayScore ;

    public LeaderboardScore(long rank, String displayScore)
    {
        _Rank           = rank ;
        _DisplayScore   = displayScore ;
    }

    public long getRank()           { return _Rank ; }
    public String getDisplayScore() { return _DisplayScore ; }
}
