/*
 * Shows a screen that signs the player in to Google Play Games, submits a finished run's score to
 * one of twelve leaderboards chosen by play mode, and lets the player open the leaderboards or
 * sign out. onCreate reads the mode, the score and a send flag from the launching intent. onResume
 * then either tries a silent sign-in or, with no network, shows a dialog that closes the activity.
 * A sign-in that succeeds, whether silent or through the sign-in screen handled in
 * onActivityResult, reaches onConnected, which builds the games clients, switches the visible bars
 * and, when asked, queues the score in an in-memory outbox and pushes it. A sign-in that fails
 * reaches onDisconnected, which drops the clients and shows the sign-in bar.
 */
package com.taldeno.gymkhanawatch.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.MathUtils;

/**
 * The Play Games clients are non-null only between a call to onConnected and the next
 * onDisconnected. Every call that uses them is wrapped so that an exception shows a generic error
 * dialog instead of escaping.
 */
@SuppressWarnings("ThrowableInstanceNeverThrown")
public class HighScoreActivity extends Activity {

    /**
     * Log tag shared by every Log call in this activity.
     */
    private static final String TAG = "Gymkhana";

    // Request code used to invoke sign in user interactions.
    private static final int RC_SIGN_IN = 9001;

    // Request code for the leaderboards screen, whose result is not used.
    private static final int RC_UNUSED = 5001;

    // Client used to sign in with Google APIs
    private GoogleSignInClient mGoogleSignInClient;

    // Client variables
    private LeaderboardsClient mLeaderboardsClient;
    /**
     * Set in onConnected from the signed-in account and nulled in onDisconnected. It is used only
     * to fetch the current player's name for the greeting.
     */
    private PlayersClient mPlayersClient;

    // This is the current score we're trying to submit.
    private double scoreData = 1000;

    /**
     * Selects which outbox slot, 0 to 11, updateLeaderboards fills. It starts at 1, but becomes 0
     * when the intent has extras without the mode key. A value outside 0 to 11 stores nothing.
     */
    private int typeModePlay = 1;

    /**
     * When true, onConnected queues and submits scoreData. When false, it only hides the
     * sent-score message, so the screen just offers sign-in and the leaderboards.
     */
    private boolean isGoingToSendScore = false;

    // Outbox
    private final AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

    /**
     * onConnected and onDisconnected always show exactly one of the sign-in and sign-out bars. The
     * leaderboards row is visible only while connected.
     */
    LinearLayout signInBar;
    LinearLayout signOutBar;
    LinearLayout showLeaderboardsLinear;

    /**
     * Holds "Hello, " plus the player's display name while connected, or the signed-out text after
     * a disconnect.
     */
    TextView mGreetingTextView;
    TextView highscoreTitle;
    TextView signInWhy;
    TextView youAreSignedIn;

    /**
     * Shows the last score sent to a leaderboard. pushAccomplishments makes it visible, and it is
     * hidden on disconnect or when the launch did not ask for a send.
     */
    TextView sendScore;
    Button showLeaderboardsButton;
    Button signInButton;
    Button signOutButton;

    /**
     * On launch
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highscore);

        // Extras are optional. With none, the field defaults stay: mode 1, score 1000, no send.
        // With extras present, a missing key falls back to the second argument, so a missing mode
        // gives 0 rather than 1.
        Bundle intentInfo = getIntent().getExtras();
        if (intentInfo != null) {
            typeModePlay = intentInfo.getInt(Constants.TYPE_MODE_PLAYING, 0);
            scoreData = intentInfo.getDouble(Constants.SCORE_DATA, 1000);
            isGoingToSendScore = intentInfo.getBoolean(Constants.IS_GOING_TO_SEND_SCORE, false);
        }

        // These lookups must come after setContentView, because findViewById searches the layout
        // it inflated.
        signInBar = findViewById(R.id.sign_in_bar);
        signOutBar = findViewById(R.id.sign_out_bar);
        showLeaderboardsLinear = findViewById(R.id.show_leaderboards_linear);

        mGreetingTextView = findViewById(R.id.text_greeting);
        highscoreTitle = findViewById(R.id.highscore_title);
        signInWhy = findViewById(R.id.sign_in_why);
        youAreSignedIn = findViewById(R.id.you_are_signed_in);

        sendScore = findViewById(R.id.send_score);

        showLeaderboardsButton = findViewById(R.id.show_leaderboards_button);
        signInButton = findViewById(R.id.sign_in_button);
        signOutButton = findViewById(R.id.sign_out_button);

        // Create the client used to sign in.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    /**
     * On resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // Silent sign-in runs on every resume, including when the player returns from the sign-in
        // or leaderboards screens.
        if (MathUtils.isNetworkAvailable(this)) {
            // If the player isn't signed in, try to sign them in.
            signInSilently();
        } else {
            // Without a network connection we can't sign-in to Play services, show a popup with a message
            final AlertDialog.Builder builder = new AlertDialog.Builder(HighScoreActivity.this);
            // Not cancelable, so a touch outside does not dismiss it. The only ways out are the Ok
            // button and the back key handled below, and both finish the activity.
            builder.setCancelable(false);
            builder.setMessage(R.string.internet_connection)
                    .setTitle(R.string.error);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HighScoreActivity.this.finish();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key closes the activity
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        HighScoreActivity.this.finish();
                        // Returning true marks the back key as consumed by this listener.
                        return true;
                    }
                    // Other keys fall through to the dialog's default handling.
                    return false;
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Check if the user is signed in
     * @return boolean if the user is signed in
     */
    private boolean isSignedIn() {
        // Relies on the last account cached by the sign-in library, not on this activity's client
        // fields.
        return (GoogleSignIn.getLastSignedInAccount(this) != null);
    }

    /**
     * First step, we silently sign in to google games
     */
    private void signInSilently() {
        try {
            // The listener is bound to this activity, so the Tasks API removes it when the
            // activity stops. On success the account goes to onConnected; on failure
            // onDisconnected shows the sign-in bar without opening the sign-in screen.
            mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signInSilently(): success");
                                onConnected(task.getResult());
                            } else {
                                Log.d(TAG, "signInSilently(): failure", task.getException());
                                onDisconnected();
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the call land here. A task that fails later is
            // reported to the listener above.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.unknow_error))
                    .setNeutralButton("Ok", null)
                    .show();
        }
    }

    /**
     * If silent sign-in not work we start the dialog to sign in manually
     */
    private void startSignInIntent() {
        // The outcome comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * We disconnect from google games
     */
    private void signOut() {
        Log.d(TAG, "signOut()");

        // Nothing to sign out of, so the UI is left as it is.
        if (!isSignedIn()) {
            Log.w(TAG, "signOut() called, but was not signed in!");
            return;
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        boolean successful = task.isSuccessful();

                        Log.d(TAG, "signOut(): " + (successful ? "success" : "failed"));
                        // The UI switches to the signed-out state whether or not the sign-out task
                        // succeeded.
                        onDisconnected();
                    }
                });
    }

    /**
     * We show the leaderboards if google games are connected
     */
    public void onShowLeaderboardsRequested(View view) {
        try {
            // If sign-in has not completed, mLeaderboardsClient is null, so this call throws and
            // the catch below shows the generic error.
            mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(
                    new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // onActivityResult acts only on RC_SIGN_IN, so returning from this
                            // screen changes nothing there; the next onResume retries silent
                            // sign-in.
                            startActivityForResult(intent, RC_UNUSED);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Task failures show the leaderboards details together with the API status
                    // code.
                    handleException(e, getString(R.string.leaderboards_exception));
                }
            });
        } catch (Exception e) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.unknow_error))
                    .setNeutralButton("Ok", null)
                    .show();
        }
    }

    /**
     * Builds an error dialog from a details string, a status code and the exception itself. The
     * status stays 0 for any exception that is not an ApiException. For example, an ApiException
     * with status 4 formats the string with details, 4 and e.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = getString(R.string.status_exception_error, details, status, e);

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNeutralButton("Ok", null)
                .show();
    }

    // The player entered a new score for this leaderboard.
    public void onEnteredScore(double newScore) {
        // Store the new score in the outbox
        updateLeaderboards(newScore);

        // Push the stored scores to the cloud, if signed in.
        pushAccomplishments();
    }

    /**
     * Only the sign-in request is handled here. Any other request code, including RC_UNUSED, goes
     * to super and nothing else.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // getResult(ApiException.class) rethrows a failed sign-in as ApiException. Success
                // therefore continues on the next line, and failure continues in the catch.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // This fallback text covers an exception that carries no message.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }

                // The UI is reset to signed-out before the dialog explains why sign-in failed.
                onDisconnected();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }
    }

    /**
     * After the user sign in, we show the leaderboards etc
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        // Runs after both silent and interactive sign-in, possibly more than once, since silent
        // sign-in repeats on each resume.
        Log.d(TAG, "onConnected(): connected to Google APIs");

        // The clients are rebuilt for the given account on each connect, replacing any held from
        // before.
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        mPlayersClient = Games.getPlayersClient(this, googleSignInAccount);

        // Show sign-out button on main menu
        signInBar.setVisibility(View.INVISIBLE);
        // The sign-out bar and the leaderboards row appear together, because showing leaderboards
        // needs mLeaderboardsClient, which is set just above.
        signOutBar.setVisibility(View.VISIBLE);
        showLeaderboardsLinear.setVisibility(View.VISIBLE);

        // Set the greeting appropriately on main menu
        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        String displayName;
                        // On failure the error dialog is shown and the greeting falls back to a
                        // placeholder name.
                        if (task.isSuccessful()) {
                            displayName = task.getResult().getDisplayName();
                        } else {
                            Exception e = task.getException();
                            handleException(e, getString(R.string.players_exception));
                            displayName = "???";
                        }
                        mGreetingTextView.setText("Hello, " + displayName);
                    }
        });

        // If we have accomplishments to push, push them
        if (!mOutbox.isEmpty()) {
           // Scores left in the outbox by an earlier push that ran while signed out are sent
           // first, with a toast to tell the player.
           pushAccomplishments();
           Toast.makeText(this, getString(R.string.your_progress_will_be_uploaded),
                   Toast.LENGTH_LONG).show();
        }

        // The run's score is queued and pushed after the outbox check, so a connect submits it
        // only when the launching intent set the send flag.
        if (isGoingToSendScore) {
            Log.d(TAG, "Score Data send:" + scoreData);
            onEnteredScore(scoreData);
        } else {
            // Nothing will be sent on this launch, so any earlier sent-score message is hidden.
            sendScore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Drops both clients so that later calls see null, and returns every view to the signed-out
     * layout.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");

        mLeaderboardsClient = null;
        mPlayersClient = null;

        // Show sign-in button on main menu
        signInBar.setVisibility(View.VISIBLE);
        signOutBar.setVisibility(View.INVISIBLE);
        showLeaderboardsLinear.setVisibility(View.INVISIBLE);

        // The sent-score message is hidden here too, so it never shows next to the sign-in bar.
        sendScore.setVisibility(View.INVISIBLE);

        mGreetingTextView.setText(getString(R.string.signed_out_greeting));
    }

    /**
     * Opens the interactive sign-in screen; its result arrives in onActivityResult.
     */
    public void onSignInButtonClicked(View view) {
        Log.d(TAG, "clicked sign in()");
        startSignInIntent();
    }

    /**
     * Delegates to signOut, which ignores the click when no account is signed in.
     */
    public void onSignOutButtonClicked(View view) {
        Log.d(TAG, "clicked sign out");
        signOut();
    }

    /**
     * Keeps the highest score per circuit, replacing the typeModePlay slot only when newScore is
     * larger. Example: in mode 2, with the slot at -1, newScore 45.6 is stored, and a later 40.0
     * leaves it at 45.6. A score of 0 also replaces -1, but it is never pushed, because pushing
     * needs a value above 0.
     */
    private void updateLeaderboards(double newScore) {
        if (typeModePlay == 0 && mOutbox.circuit0Score < newScore) {
            mOutbox.circuit0Score = newScore;
        } else if (typeModePlay == 1 && mOutbox.circuit1Score < newScore) {
            mOutbox.circuit1Score = newScore;
        } else if (typeModePlay == 2 && mOutbox.circuit2Score < newScore) {
            mOutbox.circuit2Score = newScore;
        } else if (typeModePlay == 3 && mOutbox.circuit3Score < newScore) {
            mOutbox.circuit3Score = newScore;
        } else if (typeModePlay == 4 && mOutbox.circuit4Score < newScore) {
            mOutbox.circuit4Score = newScore;
        } else if (typeModePlay == 5 && mOutbox.circuit5Score < newScore) {
            mOutbox.circuit5Score = newScore;
        } else if (typeModePlay == 6 && mOutbox.circuit6Score < newScore) {
            mOutbox.circuit6Score = newScore;
        } else if (typeModePlay == 7 && mOutbox.circuit7Score < newScore) {
            mOutbox.circuit7Score = newScore;
        } else if (typeModePlay == 8 && mOutbox.circuit8Score < newScore) {
            mOutbox.circuit8Score = newScore;
        } else if (typeModePlay == 9 && mOutbox.circuit9Score < newScore) {
            mOutbox.circuit9Score = newScore;
        } else if (typeModePlay == 10 && mOutbox.circuit10Score < newScore) {
            mOutbox.circuit10Score = newScore;
        } else if (typeModePlay == 11 && mOutbox.circuit11Score < newScore) {
            mOutbox.circuit11Score = newScore;
        }
    }

    /**
     * Submits each slot that holds a positive score to its own leaderboard, then resets that slot
     * to -1 to mark it sent. A slot whose submit throws keeps its value, so it waits in the outbox
     * for the next push.
     */
    private void pushAccomplishments() {
        // While signed out, queued scores stay in the outbox until onConnected calls this method
        // again.
        if (!isSignedIn()) {
            // can't push to the cloud, keep the scores in the outbox
            return;
        }

        // Scores are sent multiplied by 100 and rounded to a long, so 12.34 is submitted as 1234.
        if (mOutbox.circuit0Score > 0) {
            // push the accomplishment to the API.
            try {
                // The Task returned by submitScore is not observed, so the slot is cleared as soon
                // as the call returns without throwing.
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_inverted_v), Math.round(mOutbox.circuit0Score * 100));

                // The message shows the unscaled score, for example 12.34, not the submitted 1234.
                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit0Score) + " " +
                        getString(R.string.send_score2));

                // Resetting to -1 is what removes the slot from the outbox, because isEmpty treats
                // any value at or below 0 as empty.
                mOutbox.circuit0Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        // The blocks that follow repeat the same steps for circuits 1 to 11, each with its own
        // leaderboard ID string. When several slots are full, the message ends up showing the last
        // one sent.
        if (mOutbox.circuit1Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_8), Math.round((mOutbox.circuit1Score * 100)));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit1Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit1Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        if (mOutbox.circuit2Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_square), Math.round(mOutbox.circuit2Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit2Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit2Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        // The same order applies here: submit, then update the message, then clear the slot; if
        // submit throws, the message and the slot are left alone.
        if (mOutbox.circuit3Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_s), Math.round(mOutbox.circuit3Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit3Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit3Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        if (mOutbox.circuit4Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_drift), Math.round(mOutbox.circuit4Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit4Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit4Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        if (mOutbox.circuit5Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_snake), Math.round(mOutbox.circuit5Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit5Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit5Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        if (mOutbox.circuit6Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_360), Math.round(mOutbox.circuit6Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit6Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit6Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        // The score is read again for the message before the reset below, so the reset must stay
        // last in the block.
        if (mOutbox.circuit7Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_slalom), Math.round(mOutbox.circuit7Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit7Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit7Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        if (mOutbox.circuit8Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_sine), Math.round(mOutbox.circuit8Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit8Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit8Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        if (mOutbox.circuit9Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_180), Math.round(mOutbox.circuit9Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit9Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit9Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        if (mOutbox.circuit10Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_eye_screw), Math.round(mOutbox.circuit10Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit10Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit10Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }

        // This is the last slot; after it, every slot that was sent holds -1 again.
        if (mOutbox.circuit11Score > 0) {
            // push the accomplishment to the API.
            try {
                mLeaderboardsClient.submitScore(getString(R.string.leaderboard_the_fire_wheel), Math.round(mOutbox.circuit11Score * 100));

                sendScore.setVisibility(View.VISIBLE);
                sendScore.setText(getString(R.string.send_score1) + " " + String.valueOf(mOutbox.circuit11Score) + " " +
                        getString(R.string.send_score2));

                mOutbox.circuit11Score = -1;
            } catch (Exception e) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.unknow_error))
                        .setNeutralButton("Ok", null)
                        .show();
            }
        }
    }

    // Accomplishments outbox
    private class AccomplishmentsOutbox {
        /**
         * -1 marks an empty slot. Any score above it replaces it in updateLeaderboards, and only
         * values above 0 are ever submitted.
         */
        double circuit0Score = -1;
        double circuit1Score = -1;
        double circuit2Score = -1;
        double circuit3Score = -1;
        double circuit4Score = -1;
        double circuit5Score = -1;
        double circuit6Score = -1;
        double circuit7Score = -1;
        double circuit8Score = -1;
        double circuit9Score = -1;
        double circuit10Score = -1;
        double circuit11Score = -1;

        /**
         * Reports empty when no slot holds a positive score, which matches the greater-than-zero
         * test pushAccomplishments uses to decide what to send.
         */
        boolean isEmpty() {
            return circuit0Score <= 0
                    && circuit1Score <= 0 && circuit2Score <= 0 && circuit3Score <= 0
                    && circuit4Score <= 0 && circuit5Score <= 0 && circuit6Score <= 0
                    && circuit7Score <= 0 && circuit8Score <= 0 && circuit9Score <= 0
                    && circuit10Score <= 0 && circuit11Score <= 0;
        }
    }
}
