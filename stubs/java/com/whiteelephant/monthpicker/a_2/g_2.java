package com.whiteelephant.monthpicker.a_2;

/**
 * Stands in for the month picker's month-changed listener (com.whiteelephant.monthpicker), under
 * the name SignUpFragment uses: called with the month (0-11) each time the user changes it.
 */
public interface g_2 {
    void a(int selectedMonth);
}
