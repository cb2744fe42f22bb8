/*
 * Screen that computes a body mass index from typed weight and height, with unit spinners that
 * rewrite the typed value when the unit changes. calculate converts weight to kilograms and height
 * to meters, divides weight by the square of height, maps the result to a band, shows it and
 * reveals the share button. Sharing draws the form layout into a bitmap, saves it as a PNG in the
 * app's files folder and hands the path to ShareUtils. A banner is loaded in onCreate and
 * destroyed in onDestroy, and leaving by back waits for the interstitial to close.
 */
package com.selbelor.calculators;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.BannerAdManager;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.gurunanakstories.R;
import com.selbelor.mmit_utilities.ShareUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BMICalcActivity extends AppCompatActivity {

    private EditText weightInput, heightInput, nameInput, ageInput;
    private Spinner weightSpinner, heightSpinner;
    /**
     * The unit the height field is currently written in; the height listener converts from it to
     * the newly chosen unit and then updates it.
     */
    private String heightUnit = "cm";
    private Button shareButton;
    BannerAdManager bannerAds = new BannerAdManager(this);

    private TextView resultText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerAds.destroyAds();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_calc);
        // Initialize views
        weightInput = findViewById(R.id.bmi_weightEditText);
        heightInput = findViewById(R.id.bmi_heightEditText);
        nameInput = findViewById(R.id.bmi_nameEditText);
        ageInput = findViewById(R.id.bmi_ageEditText);
        resultText = findViewById(R.id.bmi_resultText);
        weightSpinner = findViewById(R.id.bmi_weightSpinner);
        heightSpinner = findViewById(R.id.bmi_heightSpinner);
        shareButton = findViewById(R.id.bmi_shareBmiResportButton);


        setTitle("BMI Calculator");
        // Must run after the views are looked up; it leaves the inputs empty before the spinners
        // get adapters, so the selection callbacks that fire for the initial items find no text to
        // convert.
        clearFields();
        bannerAds.reloadBannerAd();

        // Set up weight spinner
        List<String> weightUnits = new ArrayList<>();
        // List order decides the default units: the first items, kg and cm, are selected when the
        // adapters are set.
        weightUnits.add("kg");
        weightUnits.add("lbs");

        List<String> heightUnits = new ArrayList<>();
        heightUnits.add("cm");
        heightUnits.add("inch");
        heightUnits.add("meter");
        heightUnits.add("feet");

        ArrayAdapter<String> weightAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, weightUnits);
        weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightSpinner.setAdapter(weightAdapter);

        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(weightInput.getText().toString().trim().length()>0) {
                    try {
                        float weight = Float.parseFloat(weightInput.getText().toString());
                        // With only two weight units, a change is taken to come from the other
                        // one: 70 kg becomes about 154.32 lbs when lbs is chosen, and multiplying
                        // by 0.45359236 turns 154.32 lbs back into about 70 kg.
                        if(weightSpinner.getSelectedItem().toString().equals("lbs")){
                            weight = weight / 0.45359236f;
                        }else if(weightSpinner.getSelectedItem().toString().equals("kg")){
                            weight = weight * 0.45359236f;
                        }
                        // The value is written as the float's full text, not rounded to a few
                        // decimals.
                        weightInput.setText(""+weight);
                    } catch (NumberFormatException e) {
                        // A partial number such as "." is left as typed.
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ((TextView)findViewById(R.id.bmi_weightText)).setText(styledLabel("Weight "));
        ((TextView)findViewById(R.id.bmi_heightText)).setText(styledLabel("Height "));

        // Set up height spinner
        ArrayAdapter<String> heightAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, heightUnits);
        heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightSpinner.setAdapter(heightAdapter);
        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(heightInput.getText().toString().trim().length()>0) {
                    try {
                        float height = Float.parseFloat(heightInput.getText().toString());
                        String newHeightUnit = heightSpinner.getSelectedItem().toString();
                        float newheight = convertHeight(newHeightUnit, heightUnit, height);
                        heightInput.setText(""+newheight);
                    } catch (NumberFormatException e) {
                    }
                }
                // Updated even when the field is empty or not a number, so the next change
                // converts from the unit now on screen.
                heightUnit = heightSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Seeds heightUnit with the adapter's first item, cm, so the first real change has an old
        // unit to convert from.
        heightUnit = heightSpinner.getSelectedItem().toString();

        // Set up calculate button
        findViewById(R.id.bmi_calculateBmiButton).setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onClick(View v) {
               calculate();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              shareScreenshot();
            }
        });

        // Set up clear button
        findViewById(R.id.bmi_clearButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               clearFields();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only on EAdsClosed, so leaving by back depends on the interstitial
        // manager reporting that event.
        InterstitialAdManager.showAd(new AdEventListener() {
            @Override
            public void onAdEvent(AdEvent event) {
                if (event == AdEvent.EAdsClosed) {
                    finish();
                }
            }
        });
    }

    /**
     * Appends a red '*' after the text: for "Weight " the span covers positions 7 to 8, just the
     * asterisk.
     */
    private SpannableStringBuilder styledLabel(String text){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        int start = builder.length();
        builder.append("*");
        int end = builder.length();

        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Checks run in order, weight then height, so only the first missing value is reported.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void calculate(){
        // Validate and calculate BMI
        if (weightInput.getText().toString().trim().length() == 0) {
            Snackbar.make(findViewById(R.id.bmi_activity_main), "Enter weight", Snackbar.LENGTH_LONG).show();
        } else if (heightInput.getText().toString().trim().length() == 0) {
            Snackbar.make(findViewById(R.id.bmi_activity_main), "Enter height", Snackbar.LENGTH_LONG).show();
        } else {
            float weight, height;
            try {
                weight = Float.parseFloat(weightInput.getText().toString());
                height = Float.parseFloat(heightInput.getText().toString());
            } catch (NumberFormatException e) {
                // Text that is not a number, such as "1.2.3", stops the calculation here with a
                // message.
                Snackbar.make(findViewById(R.id.bmi_activity_main), "Enter a valid weight and height", Snackbar.LENGTH_LONG).show();
                return;
            }
            String unit = weightSpinner.getSelectedItem().toString();
            if(unit.equals("lbs")){
                // Only lbs needs converting; kg is used as typed.
                weight = weight * 0.45359236f;
            }
            // This local reads the spinner directly and hides the heightUnit field, which only the
            // unit-change listener uses.
            String heightUnit = heightSpinner.getSelectedItem().toString();
            float heightMeter = toMeters(heightUnit, height);
            // Example: 70 kg and 175 cm give 1.75 m, 1.75 × 1.75 = 3.0625, and 70 / 3.0625 ≈
            // 22.86, shown as "Result: 22.86 (Normal BMI)".
            float bmi = computeBmi(weight, heightMeter);
            String category = bmiCategory(bmi);
            // %.2f uses the device's default locale, so the decimal separator may be a comma.
            resultText.setText("Result: " + String.format("%.2f", bmi) + " (" + category + ")");
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * meter and any other unit reach the default and are returned unchanged; 70 inch gives 70 /
     * 39.37 ≈ 1.778 m.
     */
    private float toMeters(String unit, float value) {
        switch (unit) {
            case "cm":
                return value * 0.01f;
            case "inch":
                return value / 39.37f;
            case "feet":
                return value / 3.2808f;
            default:

        }
        return value;
    }

    @SuppressLint("SetTextI18n")
    private void clearFields(){
        weightInput.setText("");
        heightInput.setText("");
        nameInput.setText("");
        ageInput.setText("");
        resultText.setText("");
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Turning focus off removes it from the inputs while the layout is drawn into the bitmap;
     * turning it on uses setFocusableInTouchMode(true), which also makes each view focusable again
     * so it can be edited by touch.
     */
    private void setInputsFocusable(boolean focusable){
        if(focusable){
            ageInput.setFocusableInTouchMode(true);
            heightInput.setFocusableInTouchMode(true);
            weightInput.setFocusableInTouchMode(true);
            nameInput.setFocusableInTouchMode(true);
        }else{
            ageInput.setFocusable(false);
            heightInput.setFocusable(false);
            weightInput.setFocusable(false);
            nameInput.setFocusable(false);
        }
    }

    /**
     * Picks the formula by old unit first, then new unit; a pair with the same or an unknown unit
     * returns the height unchanged.
     */
    private float convertHeight(String newUnit, String oldUnit, float height){
        if(oldUnit.equals("cm")){
            if(newUnit.equals("inch")){
                height = UnitConverter.cmToInches(height);
            }else if(newUnit.equals("meter")){
                height = UnitConverter.cmToMeters(height);
            }else if(newUnit.equals("feet")){
                height = UnitConverter.cmToFeet(height);
            }
        }else if(oldUnit.equals("inch")){
            if(newUnit.equals("cm")){
               height = UnitConverter.inchesToCm(height);
            }else if(newUnit.equals("meter")){
                height = UnitConverter.inchesToMeters(height);
            }else if(newUnit.equals("feet")){
                height = UnitConverter.inchesToFeet(height);
            }
        }else if(oldUnit.equals("meter")){
            if(newUnit.equals("cm")){
                height = UnitConverter.metersToCm(height);
            }else if(newUnit.equals("inch")){
                height = UnitConverter.metersToInches(height);
            }else if(newUnit.equals("feet")){
                height = UnitConverter.metersToFeet(height);
            }
        }else if(oldUnit.equals("feet")){
            if(newUnit.equals("cm")){
                height = UnitConverter.feetToCm(height);
            }else if(newUnit.equals("inch")){
                height = UnitConverter.feetToInches(height);
            }else if(newUnit.equals("meter")){
                height = UnitConverter.feetToMeters(height);
            }
        }
        return height;
    }

    private void shareScreenshot(){
        try {

            setInputsFocusable(false);


            RelativeLayout relativeLayout = findViewById(R.id.bmi_relativeLayout);
            // The bitmap takes the layout's current size; a layout with zero width or height makes
            // createBitmap throw, which the Throwable catch below handles.
            Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Drawable bgDrawable = relativeLayout.getBackground();
            // A new ARGB bitmap starts transparent, so it gets the layout's background, or white
            // when there is none, before the layout draws itself on top.
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }

            relativeLayout.draw(canvas);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // Focus is restored before saving, and the catch restores it too, so the inputs become
            // editable again whether or not the capture works.
            setInputsFocusable(true);

            saveAndShare(bitmap);
        } catch (Throwable e) {
            setInputsFocusable(true);
            e.printStackTrace();
        }
    }

    private void saveAndShare(Bitmap bitmap){
        File dir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead; the fixed file name means each share overwrites the last
        // report.
        if(dir == null){
            dir = getFilesDir();
        }
        File imagePath = new File(dir + "/bmi_report_screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality value 90 is ignored by compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write stops here, so nothing is shared.
            return;
        }
        ShareUtils.shareFile(BMICalcActivity.this, imagePath.getAbsolutePath(), "Hello, I am sharing my BMI report.", "BMI Report");
    }

    private float computeBmi(float weight, float height) {
        // A height of 0 gives Infinity, which bmiCategory reports as Obese BMI; 0 weight with 0
        // height gives NaN, which fails every comparison and lands there too.
        return weight / (height * height);
    }

    private String bmiCategory(float bmi) {
        // Bands: below 18.5, 18.5 up to 25, 25 up to 30, and 30 or above; the lower bound of each
        // band belongs to it.
        if (bmi < 18.5f) {
            return "Underweight BMI";
        } else if (bmi >= 18.5f && bmi < 25.0f) {
            return "Normal BMI";
        } else if (bmi >= 25.0f && bmi < 30.0f) {
            return "Overweight BMI";
        } else {
            return "Obese BMI";
        }
    }

}
