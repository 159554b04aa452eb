/*
 * Runs a full-screen garage screen where the player browses cars by index, sees each car's preview
 * image and its speed and drift values on two sliders, and selects or unlocks it. The index on
 * screen lives in showedCar, which starts from the saved car number. The previous and next buttons
 * wrap it around, and every change redraws through updateStateActualCar. SaveHelper holds the
 * lasting state that the handlers read and write: total points, the chosen car number and each
 * car's lock flag. Selecting a car or going back saves what is needed and closes the screen.
 */
package com.taldeno.gymkhanawatch.activities;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.taldeno.gymkhanawatch.R;
import com.taldeno.shared.helpers.Constants;
import com.taldeno.shared.helpers.MathUtils;
import com.taldeno.shared.helpers.SaveHelper;
import com.taldeno.shared.helpers.SoundUtils;

import conf.DataCars;

public class CarsActivity extends AppCompatActivity {

    View previewCarImage;
    View blurPadlockImage;
    TextView speedLabel;
    TextView driftLabel;
    TextView totalPointsLabel;
    SeekBar speedSlider;
    SeekBar driftSlider;
    Button selectButton;
    Button unlockButton;

    SaveHelper saveHelper;
    SoundUtils soundUtils;
    DataCars dataCars;
    /**
     * Zero-based index of the car on screen; the wrap logic keeps it from 0 to
     * Constants.MAX_NUM_CARS inclusive.
     */
    int showedCar = 0;

    /*
        CICLO DE VIDA DE LA ACTIVIDAD
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_cars);

        // Views
        previewCarImage = findViewById(R.id.v_preview_car);
        blurPadlockImage = findViewById(R.id.v_blur_padlock);
        speedLabel = findViewById(R.id.tv_speed);
        driftLabel = findViewById(R.id.tv_drift);
        totalPointsLabel = findViewById(R.id.tv_total_coins);
        speedSlider = findViewById(R.id.seek_speed);
        driftSlider = findViewById(R.id.seek_drift);
        selectButton = findViewById(R.id.btn_select);
        unlockButton = findViewById(R.id.btn_unlock);

        // Objetos
        saveHelper = new SaveHelper(this);
        soundUtils = new SoundUtils(this, saveHelper.getStatusSound());
        dataCars = new DataCars();

        // Obtener ultimo coche seleccionado
        showedCar = saveHelper.getCarNumber();

        // Configurar la barra de la velocidad
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            speedSlider.setMin(Constants.HIDDEN_MIN_SPEED);
        }
        speedSlider.setMax(Constants.HIDDEN_MAX_SPEED);

        // Configurar la barra del derrape
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            driftSlider.setMin(Constants.MIN_VALUE_DRIFT);
        }
        driftSlider.setMax(Constants.MAX_VALUE_DRIFT);

        // Actualizar la interfaz
        updateStateActualCar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so a total changed on another screen shows when the player
        // comes back here.
        totalPointsLabel.setText("" + saveHelper.getTotalPoints());
    }

    /*
        INTERFAZ
     */

    // Seleccionar coche
    public void goSelectedCar(View v)
    {
        soundUtils.playTapSound();
        // Saves the shown index as the chosen car before the screen closes.
        saveHelper.setNewCarNumber(showedCar);
        goMain();
    }

    // Desbloquear coche
    public void goUnlockCar(View v)
    {
        // Obtener puntos totales y los que se necesitan
        int totalPoints = saveHelper.getTotalPoints();
        // For example, with 500 points and a price of 300, the car is unlocked and 200 points are
        // saved; with 250 points, only the error dialog appears and nothing is saved.
        int needPoints = dataCars.getPointsToUnlock(showedCar);

        // Si los puntos son suficientes...
        if (totalPoints >= needPoints)
        {
            // Sonido
            soundUtils.playUnlockSound();

            // Restar puntos
            saveHelper.setTotalPoints(totalPoints-needPoints);

            // Desbloquear y seleccionar el coche mostrado
            saveHelper.setIsLockedCar(showedCar, false);
            saveHelper.setNewCarNumber(showedCar);
            // The screen shows the car unlocked and the points left at once, so a dialog closed
            // without its button leaves no unlock button to pay for the car again.
            updateStateActualCar();
            totalPointsLabel.setText("" + saveHelper.getTotalPoints());

            // Avisar del desbloqueo
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.congratulations));
            alertDialog.setMessage(getString(R.string.unlocked_new_car));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // OK also closes the garage, so the newly unlocked car, already saved as
                        // chosen, takes effect.
                        finish();
                    }
                });
            alertDialog.show();
        }
        // No hay puntos totales suficientes
        else
        {
            // Sonido
            soundUtils.playBackSound();

            // Mostrar error
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.no_points));
            alertDialog.setMessage(getString(R.string.play_for_points));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            alertDialog.show();
        }
    }

    // ANTERIOR COCHE
    public void goPreviousCar(View v)
    {
        soundUtils.playTapSound();
        // Going back from 0 lands on MAX_NUM_CARS, so the list holds MAX_NUM_CARS + 1 cars.
        if (showedCar <= 0)
            showedCar = Constants.MAX_NUM_CARS;
        else
            showedCar--;

        updateStateActualCar();
    }

    // SIGUIENTE COCHE
    public void goNextCar(View v)
    {
        soundUtils.playTapSound();
        // Going forward from MAX_NUM_CARS lands back on 0, mirroring goPreviousCar.
        if (showedCar >= Constants.MAX_NUM_CARS)
            showedCar = 0;
        else
            showedCar++;

        updateStateActualCar();
    }

    // Ir hacia atras
    public void goBack(View v)
    {
        soundUtils.playBackSound();
        // Leaves without saving, so the car chosen earlier stays chosen.
        goMain();
    }

    // Actualizar el estado del coche
    public void updateStateActualCar()
    {
        // Previsualizacion del coche
        previewCarImage.setBackground(getImagePreviewCar(showedCar));

        // Esconder el candado
        if (!saveHelper.getIsLockedCar(showedCar))
        {
            blurPadlockImage.setVisibility(View.INVISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            unlockButton.setVisibility(View.INVISIBLE);
        }
        // Bloquear el coche
        else
        {
            blurPadlockImage.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.INVISIBLE);
            unlockButton.setVisibility(View.VISIBLE);

            // Texto del boton
            String text = "" + dataCars.getPointsToUnlock(showedCar);
            // For example, a price of 300 gives "300 " followed by the localized for_unlock text.
            text += " " + getString(R.string.for_unlock);
            unlockButton.setText(text);
        }

        // Barras
        speedSlider.setProgress(dataCars.getMaxSpeed(showedCar));
        // If the agility value has a fractional part, the int cast drops it before it is shown on
        // the slider.
        driftSlider.setProgress((int)dataCars.getAgilityCar(showedCar));
    }

    /*
        AUXILIAR
     */

    public Drawable getImagePreviewCar(int numberCar)
    {
        // Builds the resource name from the index plus one, so car 0 maps to frame_car_1;
        // MathUtils turns that name into a drawable id.
        return ContextCompat.getDrawable(this, MathUtils.getDrawableFromString(this, "frame_car_" + (numberCar+1)));
    }

    void goMain()
    {
        // Only finishes this activity, which returns to the screen that opened it.
        finish();
    }
}
