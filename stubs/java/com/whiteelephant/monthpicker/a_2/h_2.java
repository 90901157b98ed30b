package com.whiteelephant.monthpicker.a_2;

/**
 * Stands in for the month picker's year-changed listener (com.whiteelephant.monthpicker), under
 * the name SignUpFragment uses: called with the year each time the user changes it.
 */
public interface h_2 {
    void a(int selectedYear);
}
