/*
 * Lists the compounding frequencies, each with its number of compounding periods per year, and
 * maps a display name back to its constant.
 */
package com.draravex.androidapps.bankinterestcalculator;

enum CompoundFrequency {
    MONTHLY(12),
    QUARTERLY(4),
    HALF_YEARLY(2),
    YEARLY(1);

    final private int periodsPerYear;

    CompoundFrequency(int periodsPerYear) {
        this.periodsPerYear = periodsPerYear;
    }

    public static CompoundFrequency fromName(String name) {
        // Spaces become underscores, so "Half Yearly" matches HALF_YEARLY case-insensitively; an
        // unmatched name returns null.
        name = name.replace(" ", "_");
        for (CompoundFrequency freq : values()) {
            if (freq.name().equalsIgnoreCase(name)) {
                return freq;
            }
        }
        return null;
    }

    public int getPeriodsPerYear() {
        return periodsPerYear;
    }
}
