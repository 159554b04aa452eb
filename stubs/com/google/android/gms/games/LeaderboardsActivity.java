// Stand-in for the Play Games leaderboards screen: lists the best scores kept on the device.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class LeaderboardsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Leaderboards\n");
        for (Map.Entry<String, ?> best : new TreeMap<>(LeaderboardsClient.prefs(this).getAll()).entrySet()) {
            text.append('\n').append(best.getKey()).append(": ").append(best.getValue());
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
