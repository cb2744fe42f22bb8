/*
 * Maps an integer category index to strings and drawable ids through separate lookups that use two
 * numberings. getTag, getAltIconRes and getDisplayName cover indices 0 to 17, while
 * getAnalyticsKey, getIconRes and getName cover 0 to 23. The same index names different entries
 * across the two: index 8 is "MYTHO/GURU_JI" in getTag but "GURBANI" in getAnalyticsKey. A caller
 * therefore has to pair each index only with the methods of its own numbering. Nothing is stored;
 * each call recomputes its answer from constants in the code.
 */
package com.selbelor.gurunanakstories;

/**
 * Package-private and made of static members only, so it holds no instance state.
 */
class CategoryLookup {

    /**
     * Returns the tag string for an index in the 0 to 17 numbering. Indices 5 and 17 both yield
     * "-Ad-", so a tag does not identify its index uniquely. Any index below 0 or above 17 falls
     * through every test and returns null, which callers have to expect.
     */
    static String getTag(int categoryIndex) {
        // The conditional chain tests indices in ascending order and stops at the first equal one.
        // For example, 3 fails the tests for 0, 1 and 2 and returns "-WALLPAPERS-".
        return categoryIndex == 0 ? "-GURU_JI_AAPS-" :
                categoryIndex == 1 ?  "-CARDS-"  :
                        categoryIndex == 2 ?  "-QUOTES-"  :
                                categoryIndex == 3 ?  "-WALLPAPERS-"  :
                                        categoryIndex == 4 ?  "GURU_JI"  :
                                                categoryIndex == 5 ?  "-Ad-"  :
                                                        categoryIndex == 6 ?  "-MYTHOLOGICAL-" :
                                                                categoryIndex == 7 ?  "MYTHO" :
                                                                        categoryIndex == 8 ?  "MYTHO/GURU_JI" :
                                                                                categoryIndex == 9 ? "-RHYME-"  :
                                                                                        categoryIndex == 10 ? "RHYME"  :
                                                                                                categoryIndex == 11 ? "MORAL" :
                                                                                                        categoryIndex == 12 ? "EDUCATIONAL" :
                                                                                                                categoryIndex == 13 ? "CRAFT" :
                                                                                                                        categoryIndex == 14 ? "-AAPS-" :
                                                                                                                                categoryIndex == 15 ? "-BMI Calc-" :
                                                                                                                                        categoryIndex == 16 ? "-HEIGHT Calc-" :
                                                                                                                                                categoryIndex == 17 ? "-Ad-" : null;
    }

    /**
     * Returns the analytics key for an index in the 0 to 23 numbering, where 5 and 23 both yield
     * "-Ad-". It agrees with getTag only for indices 0 to 5 and 7; elsewhere the two lists
     * diverge, e.g. 12 gives "RHYME" here but "EDUCATIONAL" in getTag. Indices outside 0 to 23
     * return null.
     */
    static String getAnalyticsKey(int categoryIndex) {
        // Index 18 returns "EDUCATIONAL" here, while getTag(18) already returns null.
        return categoryIndex == 0 ? "-GURU_JI_AAPS-" :
                categoryIndex == 1 ?  "-CARDS-"  :
                        categoryIndex == 2 ?  "-QUOTES-"  :
                                categoryIndex == 3 ?  "-WALLPAPERS-"  :
                                        categoryIndex == 4 ?  "GURU_JI"  :
                                                categoryIndex == 5 ?  "-Ad-"  :
                                                        categoryIndex == 6 ?  "-MYTHOLOGY-" :
                                                                categoryIndex == 7 ?  "MYTHO" :
                                                                        categoryIndex == 8 ?  "GURBANI" :
                                                                                categoryIndex == 9 ?  "MYTHO/HANUMAN" :
                                                                                        categoryIndex == 10 ?  "MSONGS" :
                                                                                                categoryIndex == 11 ?  "-KIDS-" :
                                                                                                        categoryIndex == 12 ? "RHYME"  :
                                                                                                                categoryIndex == 13 ? "RHYMES_ENG"  :
                                                                                                                        categoryIndex == 14 ? "FRHYME" :
                                                                                                                                categoryIndex == 15 ? "MORAL" :
                                                                                                                                        categoryIndex == 16 ? "CRAFT" :
                                                                                                                                                categoryIndex == 17 ? "BIRBAL" :
                                                                                                                                                        categoryIndex == 18 ? "EDUCATIONAL" :
                                                                                                                                                                categoryIndex == 19 ? "KIDS_LEARN" :
                                                                                                                                                                        categoryIndex == 20 ? "-AAPS-" :
                                                                                                                                                                                categoryIndex == 21 ? "-BMI Calc-" :
                                                                                                                                                                                        categoryIndex == 22 ? "-HEIGHT Calc-" :
                                                                                                                                                                                                categoryIndex == 23 ? "-Ad-" : null;
    }

    /**
     * Returns the drawable id for an index in the 0 to 23 numbering, with three kinds of result.
     * Listed indices give a resource id from R.drawable. Indices 0, 5, 6, 11, 20 and 23 give 0.
     * Every other value, negatives included, gives -1. Android never assigns 0 as a resource id,
     * so 0 separates entries that have no drawable here from real ones, while -1 marks an index
     * outside the table.
     */
    static int getIconRes(int categoryIndex) {
        int iconResId;
        switch (categoryIndex) {
            case 1 : iconResId = R.drawable.greetings_share; break;
            case 2 : iconResId = R.drawable.quotes; break;
            case 3 : iconResId = R.drawable.wallpapers; break;
            case 4 : iconResId = R.drawable.sakhiya; break;
            case 7 : iconResId = R.drawable.all; break;
            case 8 : iconResId = R.drawable.gurubani; break;
            case 9 : iconResId = R.drawable.hanuman_ji; break;
            case 10 : iconResId = R.drawable.songs; break;
            case 12 : iconResId = R.drawable.rhymes; break;
            case 13 : iconResId = R.drawable.english_rhymes; break;
            case 14 : iconResId = R.drawable.festival; break;
            case 15 : iconResId = R.drawable.moral_story; break;
            case 16 : iconResId = R.drawable.numbers; break;
            case 17 : iconResId = R.drawable.akbar_birbal; break;
            case 18 : iconResId = R.drawable.educational; break;
            case 19 : iconResId = R.drawable.abc; break;
            case 21 : iconResId = R.drawable.bmi; break;
            case 22 : iconResId = R.drawable.height; break;

            // These six indices are the ones getName maps to "NANAK JI APPS", "-Ad-",
            // "Mythological", "KIDS", "Apps" and "-Ad-".
            case 0 :
            case 5 :
            case 6 :
            case 11 :
            case 20 :
            case 23 : iconResId = 0; break;
            // Reached for 24 and above and for every negative index.
            default: iconResId = -1; break;
        }

        // The result is never null; unlike the string lookups, a miss comes back as a number that
        // callers have to test for.
        return iconResId;
    }
    /**
     * Counterpart of getIconRes for the 0 to 17 numbering used by getTag and getDisplayName: 0 for
     * indices 0, 5, 6, 9, 14 and 17, and -1 outside 0 to 17. Several drawables sit under different
     * indices than in getIconRes: R.drawable.rhymes is index 10 here and 12 there, and bmi is 15
     * here and 21 there.
     */
    static int getAltIconRes(int categoryIndex) {
        int iconResId;
        switch (categoryIndex) {
            case 1 : iconResId = R.drawable.greetings_share; break;
            case 2 : iconResId = R.drawable.quotes; break;
            case 3 : iconResId = R.drawable.wallpapers; break;
            case 4 : iconResId = R.drawable.sakhiya; break;
            case 7 : iconResId = R.drawable.mythological; break;
            case 8 : iconResId = R.drawable.guru_nanak; break;
            case 10 : iconResId = R.drawable.rhymes; break;
            case 11 : iconResId = R.drawable.moral_story; break;
            case 12 : iconResId = R.drawable.educational; break;
            case 13 : iconResId = R.drawable.numbers; break;
            case 15 : iconResId = R.drawable.bmi; break;
            case 16 : iconResId = R.drawable.height; break;

            // These indices match the getDisplayName entries "NANAK JI APPS", "-Ad-",
            // "MYTHOLOGICAL", "RHYMES", "Apps" and "-Ad-".
            case 0 :
            case 5 :
            case 6 :
            case 9 :
            case 14 :
            case 17 : iconResId = 0; break;
            default: iconResId = -1; break;
        }

        return iconResId;
    }

    /**
     * Returns the label for an index in the 0 to 23 numbering, or null outside it. Its entries
     * line up with getIconRes and getAnalyticsKey. For example, 17 is "AKBAR BIRBAL" here,
     * getIconRes(17) is R.drawable.akbar_birbal, and getAnalyticsKey(17) is "BIRBAL".
     */
    static String getName(int categoryIndex) {
        // Index 7 is "All" here, paired with R.drawable.all in getIconRes, while getDisplayName(7)
        // is "DEVOTIONAL".
        return categoryIndex == 0 ? "NANAK JI APPS" :
                categoryIndex == 1 ?  "GREETINGS"  :
                        categoryIndex == 2 ?  "QUOTES"  :
                                categoryIndex == 3 ?  "WALLPAPERS"  :
                                        categoryIndex == 4 ?  "SAKHIYA"  :
                                                categoryIndex == 5 ?  "-Ad-"  :
                                                        categoryIndex == 6 ?  "Mythological" :
                                                                categoryIndex == 7 ?  "All" :
                                                                        categoryIndex == 8 ?  "GURBANI" :
                                                                                categoryIndex == 9 ?  "HANUMAN JI" :
                                                                                        categoryIndex == 10 ?  "SONGS" :
                                                                                                categoryIndex == 11 ?  "KIDS" :
                                                                                                        categoryIndex == 12 ? "RHYMES"  :
                                                                                                                categoryIndex == 13 ? "ENGLISH RHYMES"  :
                                                                                                                        categoryIndex == 14 ? "FESTIVAL RHYMES" :
                                                                                                                                categoryIndex == 15 ? "MORAL STORIES" :
                                                                                                                                        categoryIndex == 16 ? "CRAFTS" :
                                                                                                                                                categoryIndex == 17 ? "AKBAR BIRBAL" :
                                                                                                                                                        categoryIndex == 18 ? "EDUCATIONAL" :
                                                                                                                                                                categoryIndex == 19 ? "LEARN ZONE" :
                                                                                                                                                                        categoryIndex == 20 ? "Apps" :
                                                                                                                                                                                categoryIndex == 21 ? "BMI CALCULATOR" :
                                                                                                                                                                                        categoryIndex == 22 ? "HEIGHT CALCULATOR" :
                                                                                                                                                                                                categoryIndex == 23 ? "-Ad-" : null;
    }

    /**
     * Returns the label for the 0 to 17 numbering, or null outside it. Indices 9 and 10 both give
     * "RHYMES", and 5 and 17 both give "-Ad-", so a label cannot be mapped back to one index.
     * Where both methods have an entry, the text can differ from getName: 6 is "MYTHOLOGICAL" here
     * and "Mythological" there.
     */
    static String getDisplayName(int categoryIndex) {
        return categoryIndex == 0 ? "NANAK JI APPS" :
                categoryIndex == 1 ?  "GREETINGS"  :
                        categoryIndex == 2 ?  "QUOTES"  :
                                categoryIndex == 3 ?  "WALLPAPERS"  :
                                        categoryIndex == 4 ?  "SAKHIYA"  :
                                                categoryIndex == 5 ?  "-Ad-"  :
                                                        categoryIndex == 6 ?  "MYTHOLOGICAL" :
                                                                categoryIndex == 7 ?  "DEVOTIONAL" :
                                                                        categoryIndex == 8 ?  "GURU JI" :
                                                                                categoryIndex == 9 ?  "RHYMES" :
                                                                                        categoryIndex == 10 ?  "RHYMES" :
                                                                                                categoryIndex == 11 ?  "MORAL STORIES" :
                                                                                                        categoryIndex == 12 ? "EDUCATIONAL"  :
                                                                                                                categoryIndex == 13 ? "CRAFT"  :
                                                                                                                        categoryIndex == 14 ? "Apps" :
                                                                                                                                categoryIndex == 15 ? "BMI CALCULATOR" :
                                                                                                                                        categoryIndex == 16 ? "HEIGHT CALCULATOR" :
                                                                                                                                                categoryIndex == 17 ? "-Ad-" : null;
    }

    /**
     * Returns false for every index, including out-of-range ones; the argument is not read.
     */
    static boolean isNew(int categoryIndex) {
        return false;
    }

    /**
     * Like isNew, returns false for every index without reading the argument.
     */
    static boolean isLocked(int categoryIndex) {
        return false;
    }
}
