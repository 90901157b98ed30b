package com.whiteelephant.monthpicker.a_2;

/**
 * Stands in for the month picker's date-set listener (com.whiteelephant.monthpicker), under the
 * name SignUpFragment uses: called when the dialog is confirmed, with the month (0-11) and year.
 */
public interface f_2 {
    void a(int selectedMonth, int selectedYear);
}
