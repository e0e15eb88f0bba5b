/*
 * Stand-in for Google Play services' PlayersClient: answers the signed-in account's player.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient
{
    private final Player _Player ;

    PlayersClient(Player player)
    {
        _Player = player ;
    }

    public Task<Player> getCurrentPlayer()
    {
        return Tasks.forResult(_Player) ;
    }
}
