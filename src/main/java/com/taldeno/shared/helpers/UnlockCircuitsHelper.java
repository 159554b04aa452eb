/*
 * Keeps a circuit selection screen in step with the chosen circuit: on construction and on each
 * updateNumCircuit call it sets that circuit's preview image, its earned stars, its locked or
 * playable controls, the previous and next arrows and, on a phone, the high score label with the
 * circuit name. Lock state and star counts are read from SaveHelper, so the views only reflect
 * saved values; after setIsLockedCircuit the screen changes only once updateNumCircuit runs again.
 */
package com.taldeno.shared.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.taldeno.shared.R;

public class UnlockCircuitsHelper {

    Context context;
    View previewCircuitImage;
    int numCircuit;
    View noStarsImage;
    View star1Image;
    View star2Image;
    View star3Image;
    View blurPadlockImage;
    Button playButton;

    Button highScoreButton;
    Button unlockRewardButton;
    Button nextCircuitButton;
    Button previousCircuitButton;

    SaveHelper saveHelper;

    boolean isWear;

    public UnlockCircuitsHelper(Context context, int numCircuit, View previewCircuitImage, View noStarsImage, View star1Image, View star2Image, View star3Image, View blurPadlockImage, Button playButton, Button highScoreButton, Button unlockRewardButton, Button nextCircuitButton, Button previousCircuitButton, SaveHelper saveHelper, boolean isWear) {
        this.context = context;
        this.numCircuit = numCircuit;
        this.previewCircuitImage = previewCircuitImage;
        this.noStarsImage = noStarsImage;
        this.star1Image = star1Image;
        this.star2Image = star2Image;
        this.star3Image = star3Image;
        this.blurPadlockImage = blurPadlockImage;
        this.playButton = playButton;
        this.highScoreButton = highScoreButton;
        this.unlockRewardButton = unlockRewardButton;
        this.nextCircuitButton = nextCircuitButton;
        this.previousCircuitButton = previousCircuitButton;
        this.saveHelper = saveHelper;
        this.isWear = isWear;

        // Runs the full refresh once so the views match numCircuit from the start; it has to come
        // after the assignments above because it reads those fields.
        updateNumCircuit(numCircuit);
    }

    public Drawable getImagePreviewFromCircuit(int numCircuit){
        // Preview images are found by resource name, e.g. circuit 3 looks up a drawable named
        // preview_3, which MathUtils turns into a resource ID.
        String circuitImageResName = "preview_"+numCircuit;
        int circuitImageResID = MathUtils.getDrawableFromString(context, circuitImageResName);
        return ContextCompat.getDrawable(context, circuitImageResID);
    }

    public boolean isLockedCircuit(int numCircuit){
        return saveHelper.getIsLockedCircuit(numCircuit);
    }

    public void setIsLockedCircuit(int numCircuit, boolean state){
        saveHelper.setIsLockedCircuit(numCircuit, state);
    }

    public void updateNumCircuit(int numCircuit){
        this.numCircuit = numCircuit;

        checkIfNeedToHiddeLeftRight(numCircuit);

        previewCircuitImage.setBackground(getImagePreviewFromCircuit(numCircuit));

        int numStarsCircuit = saveHelper.getNumStarsCircuit(numCircuit);
        // A saved count other than 0 to 3 matches no branch and leaves the stars as the previous
        // circuit set them.
        if (numStarsCircuit == 0) {
            star1Image.setVisibility(View.INVISIBLE);
            star2Image.setVisibility(View.INVISIBLE);
            star3Image.setVisibility(View.INVISIBLE);
        }else if (numStarsCircuit == 1) {
            star1Image.setVisibility(View.VISIBLE);
            star2Image.setVisibility(View.INVISIBLE);
            star3Image.setVisibility(View.INVISIBLE);
        }else if (numStarsCircuit == 2) {
            star1Image.setVisibility(View.VISIBLE);
            star2Image.setVisibility(View.VISIBLE);
            star3Image.setVisibility(View.INVISIBLE);
        }else if (numStarsCircuit == 3) {
            star1Image.setVisibility(View.VISIBLE);
            star2Image.setVisibility(View.VISIBLE);
            star3Image.setVisibility(View.VISIBLE);
        }

        // Locked and unlocked are exact opposites: the padlock overlay and unlock button show only
        // when the play button is hidden.
        if(isLockedCircuit(numCircuit)){
            blurPadlockImage.setVisibility(View.VISIBLE);
            unlockRewardButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        }else{
            blurPadlockImage.setVisibility(View.INVISIBLE);
            unlockRewardButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }

        updateNameToShowCircuit(numCircuit);
    }

    public void checkIfNeedToHiddeLeftRight(int numCircuit){
        // At each end only one arrow is changed: at 0 the previous arrow is hidden while the next
        // arrow keeps its current visibility, and at MAX_NUM_CIRCUITS the reverse.
        if(numCircuit == 0){
            previousCircuitButton.setVisibility(View.INVISIBLE);
        }else if(numCircuit == Constants.MAX_NUM_CIRCUITS){
            nextCircuitButton.setVisibility(View.INVISIBLE);
        }else{
            previousCircuitButton.setVisibility(View.VISIBLE);
            nextCircuitButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateNameToShowCircuit(int numCircuit){
        // On a watch the high score button text is left as it was.
        if(!isWear) {
            String nameToShow = context.getString(R.string.high_score) + "\n" + "(" + TimesCircuitHelper.getCircuitName(numCircuit) + ")";
            highScoreButton.setText(nameToShow);
        }
    }
}
