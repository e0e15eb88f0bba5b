/*
 * Stand-in for Google Play services' AchievementsClient: records each player's unlocks in memory
 * and answers the achievements screen's intent.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient
{
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS" ;

    private static final Map<String, Set<String>> _Unlocked = new HashMap<String, Set<String>>() ;

    private final String _PlayerId ;

    AchievementsClient(String playerId)
    {
        _PlayerId = playerId ;
    }

    public Task<Intent> getAchievementsIntent()
    {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)) ;
    }

    /**
     * Play Games reports the unlock to its server; this stub only adds it to a static in-memory
     * set per player.
     */
    public void unlock(String achievementId)
    {
        if (!_Unlocked.containsKey(_PlayerId))
        {
            _Unlocked.put(_PlayerId, new HashSet<String>()) ;
        }
        _Unlocked.get(_PlayerId).add(achievementId) ;
    }
}
