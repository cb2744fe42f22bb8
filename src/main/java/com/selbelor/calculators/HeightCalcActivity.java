/*
 * Collects a father's and a mother's height in a chosen unit and predicts a child's adult height
 * from them. The two unit spinners share one list and mirror each other's selection. When a
 * spinner changes, its listener rewrites its own field into the new unit, using the previous unit
 * held in fatherUnit or motherUnit, so both fields always match the displayed unit. On Calculate,
 * both heights are parsed, converted to inches with UnitConverter, averaged with a five-inch
 * adjustment for gender, and shown in the father spinner's unit. Back shows an interstitial ad and
 * finishes the activity only once the ad is closed.
 */
package com.selbelor.calculators;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.BannerAdManager;
import com.selbelor.ads.InterstitialAdManager;
import com.selbelor.gurunanakstories.R;

import java.util.ArrayList;

public class HeightCalcActivity extends AppCompatActivity {
    private EditText fatherHeightEditText, motherHeightEditText, nameEditText;
    private EditText ageEditText;
    private TextView resultText;
    private Spinner fatherHeightSpinner;
    private RadioGroup genderRadioGroup;
    private Spinner motherHeightSpinner;
    /**
     * Holds the unit that each field's text is currently in; the spinner listeners read it as the
     * source unit before overwriting it with the new selection.
     */
    private String motherUnit = "inch";
    private String fatherUnit = "inch";
    /**
     * Created with the activity instance at construction time; its banner is loaded in onCreate
     * and released in onDestroy.
     */
    BannerAdManager adManager = new BannerAdManager(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adManager.destroyAds();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height_calc);
        fatherHeightEditText = (EditText) findViewById(R.id.height_fatherHeightEditText);
        motherHeightEditText = (EditText) findViewById(R.id.height_motherHeightEditText);
        nameEditText = (EditText) findViewById(R.id.height_nameEditText);
        ageEditText = (EditText) findViewById(R.id.height_ageEditText);
        resultText = (TextView) findViewById(R.id.height_resultText);
        fatherHeightSpinner = (Spinner) findViewById(R.id.height_fatherHeightSpinner);
        motherHeightSpinner = (Spinner) findViewById(R.id.height_motherHeightSpinner);
        genderRadioGroup = (RadioGroup) findViewById(R.id.genderRadioButtonGroup);

        setTitle("Height Calculator");
        // Runs before the spinners get adapters, so the height fields are empty if a spinner
        // reports its first selection, and that callback then only records the unit.
        clearFields();
        adManager.reloadBannerAd();

        // Both spinners use these four labels in this order, and the conversion methods below
        // match on exactly these strings; a label they do not list passes through unconverted.
        ArrayList<String> list = new ArrayList<>();
        list.add("cm");
        list.add("inch");
        list.add("meter");
        list.add("feet");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fatherHeightSpinner.setAdapter(adapter);
        fatherHeightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Keep both spinners on the same unit
                motherHeightSpinner.setSelection(position);
                // Only a non-blank field is converted. For example, 180 typed while in cm, then a
                // switch to inch, writes back about 180 × 0.3937 = 70.866.
                if (fatherHeightEditText.getText().toString().trim().length() > 0) {
                    try {
                        float fatherHeight = Float.parseFloat(fatherHeightEditText.getText().toString());
                        // convertUnits takes the new unit first and the old one second; fatherUnit
                        // still holds the old unit here because it is updated only after this
                        // block.
                        fatherHeight = convertUnits(fatherHeightSpinner.getSelectedItem().toString(), fatherUnit, fatherHeight);
                        fatherHeightEditText.setText("" + fatherHeight);
                    } catch (NumberFormatException e) {
                        // A partial number such as "." is left as typed.
                    }
                }
                // Recorded even when the text was blank or unparseable, so the next change
                // converts from this unit.
                fatherUnit = fatherHeightSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ((TextView) findViewById(R.id.height_fatherText)).setText(buildLabel("Father height "));
        ((TextView) findViewById(R.id.height_MotherHeightText)).setText(buildLabel("Mother height "));

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        motherHeightSpinner.setAdapter(adapter1);
        motherHeightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Keeps the father spinner on the same unit, as the father listener does for this
                // one.
                fatherHeightSpinner.setSelection(position);
                if (motherHeightEditText.getText().toString().trim().length() > 0) {
                    try {
                        float motherHeight = Float.parseFloat(motherHeightEditText.getText().toString());
                        motherHeight = convertUnits(motherHeightSpinner.getSelectedItem().toString(), motherUnit, motherHeight);
                        motherHeightEditText.setText("" + motherHeight);
                    } catch (NumberFormatException e) {
                    }
                }
                motherUnit = motherHeightSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Seeds motherUnit from the adapter's initial selection, the first item "cm", instead of
        // the field's "inch" default; fatherUnit has no such line and keeps "inch" until its
        // listener first runs.
        motherUnit = motherHeightSpinner.getSelectedItem().toString();

        findViewById(R.id.height_calculateBmiButton).setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            @Override
            public void onClick(View view) {
                calculateIdealHeight();
            }
        });

        findViewById(R.id.height_clearButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFields();
            }
        });
    }

    @Override
    public void onBackPressed() {
        InterstitialAdManager.showAd(new AdEventListener() {
            @Override
            public void onAdEvent(AdEvent event) {
                if (event == AdEvent.EAdsClosed) {
                    HeightCalcActivity.this.finish();
                }
            }
        });
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void calculateIdealHeight() {

        // Father is checked before mother, so with both blank only the father prompt appears; a
        // field counts as blank when it is empty after trimming.
        if (fatherHeightEditText.getText().toString().trim().length() == 0) {
            Snackbar.make(this.findViewById(R.id.height_activity_main), "Enter father height", Snackbar.LENGTH_LONG).show();
        } else if (motherHeightEditText.getText().toString().trim().length() == 0) {
            Snackbar.make(this.findViewById(R.id.height_activity_main), "Enter mother height", Snackbar.LENGTH_LONG).show();
        } else {
            float calculatedHeight;
            float motherHeight, fatherHeight;
            try {
                fatherHeight = Float.parseFloat(fatherHeightEditText.getText().toString());
                motherHeight = Float.parseFloat(motherHeightEditText.getText().toString());
            } catch (NumberFormatException e) {
                Snackbar.make(this.findViewById(R.id.height_activity_main), "Enter a valid height", Snackbar.LENGTH_LONG).show();
                return;
            }

            Log.d("", fatherHeight + " BEFORE " + motherHeight);

            // Each height is converted from its own spinner's unit, because the averaging below
            // expects both values in inches.
            fatherHeight = toInches(fatherHeightSpinner.getSelectedItem().toString(), fatherHeight);
            motherHeight = toInches(motherHeightSpinner.getSelectedItem().toString(), motherHeight);
            Log.d("", fatherHeight + " AFTER " + motherHeight);

            // Any other checked id, including the case where nothing is checked, counts as not
            // male and takes the minus-five branch.
            boolean isMale = genderRadioGroup.getCheckedRadioButtonId() == R.id.radioMale;
            calculatedHeight = computeTargetHeight(fatherHeight, motherHeight, isMale);
            // The result is shown in the father spinner's unit, which the listeners keep equal to
            // the mother's.
            String stringText = formatHeight(fatherHeightSpinner.getSelectedItem().toString(), calculatedHeight);
            resultText.setText("Result: Idle height is '" + stringText);
        }
    }

    /**
     * Returns the label followed by a red asterisk. The exclusive-exclusive span covers only the
     * asterisk, so text inserted later at either edge is not coloured; for "Father height " the
     * span runs from index 14 to 15.
     */
    private SpannableStringBuilder buildLabel(String labelText) {

        SpannableStringBuilder name = new SpannableStringBuilder();
        name.append(labelText);
        int start = name.length();
        name.append("*");
        int end = name.length();
        name.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return name;
    }

    /**
     * Converts a height from a spinner label to inches; "inch", and any label not listed, leave
     * the value unchanged.
     */
    private float toInches(String unit, float value) {

        switch (unit) {
            case "cm":
                value = UnitConverter.cmToInches(value);
                break;

            case "meter":
                value = UnitConverter.metersToInches(value);
                break;

            case "feet":
                value = UnitConverter.feetToInches(value);
                break;
        }
        return value;
    }

    /**
     * Converts an inch value back to the given unit and formats it with two decimals in the
     * default locale, followed by the unit name. For example, 69.5 inches with "cm" gives 69.5 /
     * 0.3937 ≈ 176.53, returned as "176.53' cm".
     */
    @SuppressLint("DefaultLocale")
    private String formatHeight(String unit, float value) {

        switch (unit) {
            case "cm":
                value = UnitConverter.inchesToCm(value);
                break;

            case "meter":
                value = UnitConverter.inchesToMeters(value);
                break;

            case "feet":
                value = UnitConverter.inchesToFeet(value);
                break;
        }
        return String.format("%.2f", value) + "' " + unit;
    }

    @SuppressLint("SetTextI18n")
    private void clearFields() {
        fatherHeightEditText.setText("");
        motherHeightEditText.setText("");
        nameEditText.setText("");
        ageEditText.setText("");
        resultText.setText("");
    }

    /**
     * Adds both inch heights, adds 5 for a boy or subtracts 5 otherwise, then halves the total. A
     * father of 70 and a mother of 64 give (134 + 5) / 2 = 69.5 for a boy and (134 − 5) / 2 = 64.5
     * otherwise.
     */
    private float computeTargetHeight(float fatherHeight, float motherHeight, boolean isMale) {
        float result;
        result = fatherHeight + motherHeight;
        result = (isMale) ? result + 5 : result - 5;
        Log.d("", result + "     RESULT");
        result = result / 2;
        Log.d("", result + "   %%%%%  RESULT");
        return result;
    }

    /**
     * Maps each of the twelve ordered pairs of distinct units to one UnitConverter call; equal
     * units, or a label not listed, return the value untouched. The target unit comes first and
     * the source unit second.
     */
    private float convertUnits(String newUnit, String oldUnit, float value) {
        if (oldUnit.equals("cm") && newUnit.equals("inch")) {
            value = UnitConverter.cmToInches(value);
        } else if (oldUnit.equals("cm") && newUnit.equals("meter")) {
            value = UnitConverter.cmToMeters(value);
        } else if (oldUnit.equals("cm") && newUnit.equals("feet")) {
            value = UnitConverter.cmToFeet(value);
        } else if (oldUnit.equals("inch") && newUnit.equals("cm")) {
            value = UnitConverter.inchesToCm(value);
        } else if (oldUnit.equals("inch") && newUnit.equals("meter")) {
            value = UnitConverter.inchesToMeters(value);
        } else if (oldUnit.equals("inch") && newUnit.equals("feet")) {
            value = UnitConverter.inchesToFeet(value);
        } else if (oldUnit.equals("meter") && newUnit.equals("cm")) {
            value = UnitConverter.metersToCm(value);
        } else if (oldUnit.equals("meter") && newUnit.equals("inch")) {
            value = UnitConverter.metersToInches(value);
        } else if (oldUnit.equals("meter") && newUnit.equals("feet")) {
            value = UnitConverter.metersToFeet(value);
        } else if (oldUnit.equals("feet") && newUnit.equals("cm")) {
            value = UnitConverter.feetToCm(value);
        } else if (oldUnit.equals("feet") && newUnit.equals("inch")) {
            value = UnitConverter.feetToInches(value);
        } else if (oldUnit.equals("feet") && newUnit.equals("meter")) {
            value = UnitConverter.feetToMeters(value);
        }

        return value;
    }
}
