/*
 * Static float conversions between cm, inches, meters and feet, each a single multiply or divide
 * by a fixed factor. The cm–inch, inch–meter, meter–feet and cm–feet pairs use the same factor in
 * both directions, once as a multiplier and once as a divisor, so a round trip through them
 * returns close to the input.
 */
package com.selbelor.calculators;

public class UnitConverter {
    public static float cmToInches(float value) {
        return value * 0.3937f;
    }

    public static float cmToMeters(float value) {
        return value * 0.01f;
    }

    public static float cmToFeet(float value) {
        return value * 0.032808f;
    }

    public static float inchesToMeters(float value) {
        return value / 39.37f;
    }

    public static float inchesToCm(float value) {
        return value / 0.3937f;
    }

    public static float inchesToFeet(float value) {
        return value * 0.083333f;
    }

    public static float metersToCm(float value) {
        return value * 100.0f;
    }

    public static float metersToInches(float value) {
        return value * 39.37f;
    }

    public static float metersToFeet(float value) {
        return value * 3.2808f;
    }

    public static float feetToCm(float value) {
        return value / 0.032808f;
    }

    public static float feetToInches(float value) {
        return value * 12.0f;
    }

    public static float feetToMeters(float value) {
        return value / 3.2808f;
    }
}
