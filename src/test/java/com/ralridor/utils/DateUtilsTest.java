/*
 * Plain JUnit checks of DateUtils covering zone conversion, reformatting, day counts and 12-hour
 * times, including what each method returns for unparseable or empty input.
 */
package com.ralridor.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void convertsBetweenZonesAndFormats() {
        // 12:30 UTC on 15 January is 07:30 in US/Eastern, which is on standard time (UTC-5) then;
        // the output pattern drops the seconds.
        assertEquals("2024-01-15 07:30", DateUtils.convertDateWithZones("2024-01-15 12:30:00",
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", Locale.US,
                TimeZone.getTimeZone("UTC"), TimeZone.getTimeZone("US/Eastern")));
        assertEquals("Jan 15, 2024", DateUtils.reformatDate("2024-01-15", "yyyy-MM-dd", "MMM dd, yyyy", Locale.US));
        // Unparseable input comes back unchanged from reformatDate, whereas daysBetween gives 0
        // and to12HourTime gives an empty string.
        assertEquals("not a date", DateUtils.reformatDate("not a date", "yyyy-MM-dd", "MMM dd, yyyy", Locale.US));
        assertEquals("", DateUtils.convertDate("", "yyyy-MM-dd", "dd/MM", Locale.US));
    }

    @Test
    public void countsDaysAndTwelveHourTimes() {
        // January has 31 days, so 1 January to 1 February counts 31.
        assertEquals(31, DateUtils.daysBetween("2024-01-01", "2024-02-01", "yyyy-MM-dd", Locale.US));
        assertEquals(0, DateUtils.daysBetween("garbage", "2024-02-01", "yyyy-MM-dd", Locale.US));
        assertEquals("02:05 PM", DateUtils.to12HourTime("14:05", Locale.US));
        assertEquals("", DateUtils.to12HourTime("2pm", Locale.US));
    }
}
