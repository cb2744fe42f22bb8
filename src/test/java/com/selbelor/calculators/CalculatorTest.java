package com.selbelor.calculators;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbelor.gurunanakstories.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selbelor.calculators.UnitConverter.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class CalculatorTest {
    private Host host;

    @Before
    public void setUp() {
        // Serving in setUp points the JVM proxy at the server before any activity starts.
        host = new Host().serve(new File("stubs/content"));
    }

    @After
    public void tearDown() {
        host.server.stop();
    }

    private void open(String tile) {
        host.launch(null);
        host.tap("I don't have");
        host.tap(tile);
    }

    private void start(Class<?> screen) {
        // The application context needs FLAG_ACTIVITY_NEW_TASK to start an activity. settle then
        // lets Host pick up the started intent and push it onto its stack.
        host.app.startActivity(new Intent(host.app, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
    }

    private String text(String key) {
        // find throws when no visible view has that key, and the cast fails when the view is not a
        // TextView.
        return ((TextView) host.find(key)).getText().toString();
    }

    /** Taps the button and checks the one snackbar it shows. */
    private void snack(String button, String message) {
        host.snackbars.clear();
        host.tap(button);
        // The list must hold exactly this one message, so a second snackbar or none at all fails
        // the check.
        assertEquals(Collections.singletonList(message), host.snackbars);
    }

    // BMI from its tile: snackbars, unit switches convert, result and category, share, clear.
    @Test
    public void bmiScreenFromMenuShowsResultAndSharesReport() throws Exception {
        open("BMI CALCULATOR");
        snack("Calculate", "Enter weight");
        host.type("bmi_weightEditText", "70");
        snack("Calculate", "Enter height");
        host.type("bmi_heightEditText", "175");
        // Switching height to meter converts the typed 175 cm to 1.75, and switching weight to lbs
        // converts 70 kg to 154.3236.
        host.select("bmi_heightSpinner", "meter");
        assertEquals("1.75", text("bmi_heightEditText"));
        host.select("bmi_weightSpinner", "lbs");
        assertEquals("154.3236", text("bmi_weightEditText"));
        host.tap("Calculate");
        // 22.86 is 70 / 1.75² = 22.857, the same value as before both unit switches.
        assertEquals("Result: 22.86 (Normal BMI)", text("bmi_resultText"));
        host.tap("Share");
        // The last outside intent is the chooser, which wraps an ACTION_SEND intent whose stream
        // is a content URI to a non-empty image.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", image.getScheme());
        Bitmap shot = BitmapFactory.decodeStream(host.app.getContentResolver().openInputStream(image));
        assertTrue(shot.getWidth() > 0 && shot.getHeight() > 0);
        host.tap("Clear");
        assertEquals("", text("bmi_weightEditText") + text("bmi_heightEditText"));
        // Clear empties both fields and hides the result and Share views, so the report contains
        // neither word.
        String screen = host.report();
        assertFalse(screen.contains("Result") || screen.contains("Share"));
    }

    // Height from its tile: snackbars, linked units, gender, predicted height, clear.
    @Test
    public void heightScreenFromMenuPredictsInLinkedUnits() {
        open("HEIGHT CALCULATOR");
        snack("Calculate", "Enter father height");
        host.select("height_fatherHeightSpinner", "inch");
        host.type("height_fatherHeightEditText", "70");
        snack("Calculate", "Enter mother height");
        host.type("height_motherHeightEditText", "64");
        host.tap("Male");
        host.tap("Calculate");
        // 69.50 inches fits (father + mother + 5) / 2 = (70 + 64 + 5) / 2 for a male.
        assertEquals("Result: Idle height is '69.50' inch", text("height_resultText"));
        host.select("height_motherHeightSpinner", "cm");
        // Changing the mother's unit also switches the father's spinner. The new result, 176.53
        // cm, is 69.50 × 2.54.
        assertEquals("cm", ((Spinner) host.find("height_fatherHeightSpinner")).getSelectedItem());
        host.tap("Calculate");
        assertEquals("Result: Idle height is '176.53' cm", text("height_resultText"));
        host.tap("Clear");
        assertEquals("", text("height_fatherHeightEditText") + text("height_motherHeightEditText"));
        assertFalse(host.report().contains("Result"));
    }

    // A partial number such as "." stays as typed through a unit switch, and calculating asks for a number.
    @Test
    public void partialNumberStaysThroughUnitSwitchAndIsAskedFor() {
        start(HeightCalcActivity.class);
        host.type("height_fatherHeightEditText", ".");
        host.type("height_motherHeightEditText", "64");
        host.select("height_fatherHeightSpinner", "inch");
        // "." is not a number, so the unit switch leaves it as typed instead of converting it.
        assertEquals(".", text("height_fatherHeightEditText"));
        snack("Calculate", "Enter a valid height");
        start(BMICalcActivity.class);
        host.type("bmi_weightEditText", ".");
        host.type("bmi_heightEditText", "1.7");
        host.select("bmi_weightSpinner", "lbs");
        assertEquals(".", text("bmi_weightEditText"));
        snack("Calculate", "Enter a valid weight and height");
    }

    // BMI in every weight and height unit, one case per category.
    @Test
    public void bmiWithEachUnitAndCategory() {
        start(BMICalcActivity.class);
        // Each row is weight unit, height unit, weight, height and the expected result prefix. For
        // example, 703 × 110 / 70² = 15.78, and 80 kg at 5.5 ft = 1.6764 m gives 28.47.
        String[][] cases = {{"lbs", "inch", "110", "70", "15.78 (Underweight"}, {"kg", "feet", "80", "5.5", "28.47 (Overweight"},
                {"kg", "meter", "100", "1.7", "34.60 (Obese"}, {"kg", "cm", "60", "170", "20.76 (Normal"}};
        for (String[] c : cases) {
            host.tap("Clear");
            host.select("bmi_weightSpinner", c[0]);
            host.select("bmi_heightSpinner", c[1]);
            host.type("bmi_weightEditText", c[2]);
            host.type("bmi_heightEditText", c[3]);
            host.tap("Calculate");
            assertEquals("Result: " + c[4] + " BMI)", text("bmi_resultText"));
        }
    }

    // Predicted height in every unit; no gender checked counts as female.
    @Test
    public void predictedHeightWithEachUnitAndGender() {
        start(HeightCalcActivity.class);
        // Each row is unit, father, mother, male result and female result. Every row fits (father
        // + mother ± 2.5 in) / 2; for example, feet (6 + 5 + 5/12) / 2 = 5.71.
        String[][] cases = {{"inch", "70", "64", "69.50", "64.50"}, {"cm", "177.8", "162.56", "176.53", "163.83"},
                {"meter", "1.778", "1.6256", "1.77", "1.64"}, {"feet", "6", "5", "5.71", "5.29"}};
        for (String[] c : cases) {
            host.tap("Clear");
            host.select("height_fatherHeightSpinner", c[0]);
            host.type("height_fatherHeightEditText", c[1]);
            host.type("height_motherHeightEditText", c[2]);
            host.tap("Calculate");
            // The first Calculate after Clear runs with no gender checked.
            assertEquals("Result: Idle height is '" + c[4] + "' " + c[0], text("height_resultText"));
            host.tap("Male");
            host.tap("Calculate");
            assertEquals("Result: Idle height is '" + c[3] + "' " + c[0], text("height_resultText"));
            host.tap("Female");
            host.tap("Calculate");
            assertEquals("Result: Idle height is '" + c[4] + "' " + c[0], text("height_resultText"));
        }
    }

    // Each conversion against 6 ft in every unit, and round trips back to the start.
    @Test
    public void unitConverterRoundTrips() {
        // 72 in, 6 ft, 182.88 cm and 1.8288 m are the same length. Each converter should therefore
        // land on another of these values within a relative 1e-4, which allows for float rounding.
        float cm = 182.88f, in = 72f, ft = 6f, m = 1.8288f;
        float[][] pairs = {{in, cmToInches(cm)}, {ft, inchesToFeet(in)}, {m, feetToMeters(ft)}, {cm, metersToCm(m)},
                {m, cmToMeters(cm)}, {ft, metersToFeet(m)}, {in, feetToInches(ft)}, {cm, inchesToCm(in)},
                {ft, cmToFeet(cm)}, {cm, feetToCm(ft)}, {m, inchesToMeters(in)}, {in, metersToInches(m)},
                {cm, inchesToCm(cmToInches(cm))}, {cm, feetToCm(cmToFeet(cm))}, {m, inchesToMeters(metersToInches(m))}};
        for (float[] p : pairs) assertEquals(p[0], p[1], p[0] * 1e-4f);
    }
}
