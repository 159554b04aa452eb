// Stand-in for the Play Games leaderboards: each leaderboard's best score is kept on the device.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    private final Context context;

    LeaderboardsClient(Context context) {
        this.context = context;
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
    }

    // The scores are times, so the smallest is the best.
    public void submitScore(String leaderboardId, long score) {
        SharedPreferences prefs = prefs(context);
        if (score < prefs.getLong(leaderboardId, Long.MAX_VALUE)) {
            prefs.edit().putLong(leaderboardId, score).apply();
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(context, LeaderboardsActivity.class));
    }
}
