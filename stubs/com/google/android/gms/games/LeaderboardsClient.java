/*
 * Stand-in for Google Play services' LeaderboardsClient: keeps each player's best score per
 * leaderboard in memory (one all-time public board each) and ranks players by it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS" ;

    /** Leaderboard id -> player id -> best score. */
    private static final Map<String, Map<String, Long>> _BestScores = new HashMap<String, Map<String, Long>>() ;

    private final String _PlayerId ;

    LeaderboardsClient(String playerId)
    {
        _PlayerId = playerId ;
    }

    public Task<Intent> getAllLeaderboardsIntent()
    {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS)) ;
    }

    public void submitScore(String leaderboardId, long score)
    {
        if (!_BestScores.containsKey(leaderboardId))
        {
            _BestScores.put(leaderboardId, new HashMap<String, Long>()) ;
        }
        Map<String, Long> scores = _BestScores.get(leaderboardId) ;
        Long best = scores.get(_PlayerId) ;
        // Higher always counts as better here, whereas Play Games follows each board's configured
        // score order.
        if (best == null || score > best)
        {
            scores.put(_PlayerId, score) ;
        }
    }

    /**
     * timeSpan and collection are ignored, so every span and collection read this one board; Play
     * Games ranks each separately.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection)
    {
        Map<String, Long> scores = _BestScores.get(leaderboardId) ;
        Long mine = scores != null ? scores.get(_PlayerId) : null ;
        if (mine == null)
        {
            return Tasks.forResult(new AnnotatedData<LeaderboardScore>(null)) ;
        }

        long rank = 1 ;
        for (long other : scores.values())
        {
            if (other > mine)
            {
                rank++ ;
            }
        }
        return Tasks.forResult(new AnnotatedData<LeaderboardScore>(new LeaderboardScore(rank, String.valueOf(mine)))) ;
    }
}
