/*
 * Shows the end-of-circuit result dialog with stars, time, coins and a note, plus menu, retry,
 * next and share buttons. newInstance must run first: it fills the static context, circuit, save,
 * sound and ad helpers, hides the circuit's overlay labels, and packs the per-result values into
 * arguments. onCreate reads those arguments back, and onCreateView inflates the phone or wear
 * layout, fills the views and then calls viewWillAppear to reveal buttons and maybe show an ad.
 * Every button except retry ends in goBack, which dismisses the dialog and finishes the circuit
 * and its play activity.
 */
package dialogfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.taldeno.shared.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.MathUtils;
import com.taldeno.shared.helpers.SaveHelper;
import com.taldeno.shared.helpers.SoundUtils;
import com.taldeno.shared.helpers.TimesCircuitHelper;

import game.Circuit;

import helpers.PrivacityHelper;

//Fragment that shows the result alert of a circuit
public class AlertDialogFragment extends DialogFragment {

    /**
     * Circuit number, reused by retry to restart the same circuit and sent with the share intent.
     */
    private int numCircuit = 0;
    /**
     * Only 0 to 3 change the star views; any other value leaves them as the layout defines.
     */
    private int numStarsToShow = 0;

    /**
     * A time of -1 means there is no time to show and is displayed as "--".
     */
    private double time;
    private String coins;
    private String specialInfo = "";

    private boolean needToShowNextButton = false;
    private boolean needToShowRetryButton = false;
    private boolean needToShowShareButton = false;
    private boolean needToShowBackButton = false;
    boolean needToShowAd = false;

    ImageView star1AlertImageView;
    ImageView star2AlertImageView;
    ImageView star3AlertImageView;

    Button menuButton, retryButton, nextButton, shareButton;

    TextView timeTextView, coinsTextView, specialInfoTextView;

    /**
     * Starts red but is always replaced in onCreateView from isRedColor.
     */
    private int colorText = Color.RED;

    private boolean isRedColor = true;

    private boolean isWear;

    /**
     * Static, so every instance shares the context from the most recent newInstance call, not one
     * tied to its own arguments.
     */
    private static Context context;

    private static SoundUtils soundUtils;


    /**
     * Static state is set before the fragment exists, while per-result values go into the
     * arguments Bundle so onCreate can read them back.
     */
    static public AlertDialogFragment newInstance(int numCircuit, int numStarsToShow, double time,
                                                  String coins, String specialInfo, boolean isRedColor,
                                                  boolean needToShowNextButton, boolean needToShowRetryButton,
                                                  boolean needToShowShareButton, boolean needToShowBackButton,
                                                  boolean isWear, Context contextAux, Circuit circuitRefAux,
                                                  PrivacityHelper privacityHelperAux) {

        context = contextAux;
        circuitRef = circuitRefAux;

        // The sound setting is read once here, so soundUtils follows whatever setting was saved at
        // the time of this call.
        saveHelper = new SaveHelper(context);
        soundUtils = new SoundUtils(context, saveHelper.getStatusSound());
        privacityHelper = privacityHelperAux;

        // The circuit's close button, score, speed and coin views are hidden before the dialog is
        // returned, so they stay hidden while it is shown.
        circuitRef.hiddenCloseButton();

        circuitRef.hiddenScoreLabel();
        circuitRef.hiddenSpeedLabel();
        circuitRef.hiddenCoinImageView();

        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        //IN THIS ARGUMENTS THERE IS THE TO SEND THE DATAS TO THE NEW VIEW CONTROLLER
        args.putInt("numCircuit", numCircuit);
        // Each key written here must match the key read in onCreate, or that value falls back to
        // the Bundle default.
        args.putInt("numStarsToShow", numStarsToShow);
        args.putDouble("time", time);
        args.putString("coins", coins);
        args.putString("specialInfo", specialInfo);
        args.putBoolean("needToShowNextButton", needToShowNextButton);
        args.putBoolean("needToShowRetryButton", needToShowRetryButton);
        args.putBoolean("needToShowShareButton", needToShowShareButton);
        args.putBoolean("needToShowBackButton", needToShowBackButton);
        args.putBoolean("isWear", isWear);
        args.putBoolean("isRedColor", isRedColor);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Arguments exist only if the fragment was built through newInstance; each field is taken from
     * them under the same key it was stored with.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //GET THE DATAS FROM A PREVIOUS VIEW CONTROLLER
        numCircuit = getArguments().getInt("numCircuit");
        numStarsToShow = getArguments().getInt("numStarsToShow");
        time = getArguments().getDouble("time");
        coins = getArguments().getString("coins");
        specialInfo = getArguments().getString("specialInfo");
        needToShowNextButton = getArguments().getBoolean("needToShowNextButton");
        needToShowRetryButton = getArguments().getBoolean("needToShowRetryButton");
        needToShowShareButton = getArguments().getBoolean("needToShowShareButton");
        needToShowBackButton = getArguments().getBoolean("needToShowBackButton");
        isWear = getArguments().getBoolean("isWear");
        isRedColor = getArguments().getBoolean("isRedColor");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is made transparent so only the inflated layout is visible around
        // its content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int resource = R.layout.alert_dialog_fragment;

        // Wear devices get their own layout, which must contain the same view ids looked up below.
        if (isWear)
            resource = R.layout.alert_dialog_fragment_wear;

        View view = inflater.inflate(resource, container, false);

        star1AlertImageView = view.findViewById(R.id.imgView_star1);
        star2AlertImageView = view.findViewById(R.id.imgView_star2);
        star3AlertImageView = view.findViewById(R.id.imgView_star3);

        menuButton = view.findViewById(R.id.btn_menu);
        retryButton = view.findViewById(R.id.btn_retry);
        nextButton = view.findViewById(R.id.btn_next);
        shareButton = view.findViewById(R.id.btn_share);

        timeTextView = view.findViewById(R.id.tv_time);
        coinsTextView = view.findViewById(R.id.tv_coins);
        specialInfoTextView = view.findViewById(R.id.tv_special_info);

        if (isRedColor) {
            colorText = Color.RED;
        } else {
            colorText = Color.GREEN;
        }

        //Color text
        timeTextView.setTextColor(colorText);
        coinsTextView.setTextColor(colorText);
        specialInfoTextView.setTextColor(colorText);

        // Stars are shown left to right, e.g. 2 shows star1 and star2 and hides star3.
        if (numStarsToShow == 0) {
            star1AlertImageView.setVisibility(View.INVISIBLE);
            star2AlertImageView.setVisibility(View.INVISIBLE);
            star3AlertImageView.setVisibility(View.INVISIBLE);
        } else if (numStarsToShow == 1) {
            star1AlertImageView.setVisibility(View.VISIBLE);
            star2AlertImageView.setVisibility(View.INVISIBLE);
            star3AlertImageView.setVisibility(View.INVISIBLE);
        } else if (numStarsToShow == 2) {
            star1AlertImageView.setVisibility(View.VISIBLE);
            star2AlertImageView.setVisibility(View.VISIBLE);
            star3AlertImageView.setVisibility(View.INVISIBLE);
        } else if (numStarsToShow == 3) {
            star1AlertImageView.setVisibility(View.VISIBLE);
            star2AlertImageView.setVisibility(View.VISIBLE);
            star3AlertImageView.setVisibility(View.VISIBLE);
        }

        //For showing time
        if (time == -1) {
            // Any other time is shown with Double's default text, e.g. 12.5 as "12.5" and 12.0 as
            // "12.0".
            timeTextView.setText("--");
        } else {
            timeTextView.setText(time + "");
        }

        coinsTextView.setText(coins);

        specialInfoTextView.setText(specialInfo);
        // The note view is made visible whatever specialInfo holds.
        specialInfoTextView.setVisibility(View.VISIBLE);

        menuButton.setOnClickListener(v -> goMenuButtonTapped());

        retryButton.setOnClickListener(v -> goRetryButtonTapped());

        nextButton.setOnClickListener(v -> goNextButtonTapped());

        shareButton.setOnClickListener(v -> {
            //SHARE ONLINE
            goShareButtonTapped();
        });
        // Called last because it changes the button views found above.
        viewWillAppear();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back is handled like the menu button, once, on its key-down, and returning true consumes
        // it so the dialog's own back handling does not run.
        this.getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                goMenuButtonTapped();
                return true;
            }
            return false;
        });
    }

    /**
     * Flags can only reveal buttons; a false flag leaves that button at the layout's own
     * visibility.
     */
    public void viewWillAppear() {
        checkIfNeedToShowAds();

        if (needToShowNextButton) {
            nextButton.setVisibility(View.VISIBLE);
        }

        if (needToShowShareButton) {
            shareButton.setVisibility(View.VISIBLE);
        }

        if (needToShowBackButton) {
            menuButton.setVisibility(View.VISIBLE);
        }

        if (needToShowRetryButton) {
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back key presses land here too, through the key listener set in onResume.
     */
    public void goMenuButtonTapped() {
        soundUtils.playBackSound();
        goBack();
    }

    /**
     * The dialog is dismissed before the restart, and the circuit is restarted using the shared
     * circuitRef and this dialog's numCircuit.
     */
    public void goRetryButtonTapped() {
        soundUtils.playTapSound();
        this.dismiss();
        //Restart the current circuit
        TimesCircuitHelper.restartCircuit(circuitRef, numCircuit);
    }

    /**
     * Only the sound differs from the menu button; both end in goBack.
     */
    public void goNextButtonTapped() {
        soundUtils.playUnlockSound();
        goBack();
    }

    /**
     * The score screen class is looked up by name at runtime and gets the time and circuit number
     * as extras. On wear no intent is sent, and if the class is missing the error is printed;
     * goBack runs in every case.
     */
    public void goShareButtonTapped() {

        Intent intent = null;
        try {

            if (!isWear) {
                intent = new Intent(getActivity(), Class.forName("com.taldeno.gymkhanawatch.activities.HighScoreActivity"));

                intent.putExtra(Constants.IS_GOING_TO_SEND_SCORE, true);
                intent.putExtra(Constants.SCORE_DATA, time);
                intent.putExtra(Constants.TYPE_MODE_PLAYING, numCircuit);
                startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        goBack();
    }

    /**
     * Ads are considered only off wear, with an ad helper and a network connection. If the saved
     * flag and the helper both allow ads, a loaded interstitial is shown and recorded only when
     * showing succeeds; otherwise one is requested for a later dialog.
     */
    public void checkIfNeedToShowAds() {
        if (!isWear && privacityHelper != null && MathUtils.isNetworkAvailable(context)) {
            needToShowAd = saveHelper.getCanShowAds();

            if (privacityHelper.isNeedToShowAds && needToShowAd) {
                Log.d("Gymkhana", "NEED_TO_SHOW_AD");
                if (privacityHelper.getIsLoadedIntertitial(context)) { // If interstitial loaded
                    // Show interstitial

                    if (privacityHelper.showInterstitialAd(context, getActivity()))
                        saveHelper.setShowedAd();
                } else {// If not, load again
                    privacityHelper.loadInterstitialAd(context, getActivity());
                }
            }
        }
    }

    /**
     * Static fields shared by all instances and written only by newInstance.
     */
    private static Circuit circuitRef;
    private static SaveHelper saveHelper;

    static PrivacityHelper privacityHelper;

    /**
     * Any exception from finishing the circuit or the play activity is swallowed, so a missing
     * circuit or activity ends the sequence quietly after the dismiss.
     */
    public void goBack() {
        //finish the dialog
        dismiss();

        try {
            //and close the current circuit
            circuitRef.finish();
            Circuit.playActivity.finish();
        } catch (Exception e) {

        }
    }
}
