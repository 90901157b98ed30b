/*
 * Static helpers that parse and format date strings with SimpleDateFormat patterns and a locale,
 * plus day counting, age and future-date helpers. Each call builds fresh formatters. Failures are
 * handled per method: some print the error and fall back to the current time, the input, an empty
 * string, null or 0.
 */
package com.ralridor.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date Util class
 * 
 */
public class DateUtils {

	public static String convertDateWithZones(String inputDateString,
			String serverFormat, String outputFormat, Locale locale, TimeZone inTZ, TimeZone outTZ) {

		DateFormat serverFormatter = new SimpleDateFormat(serverFormat, locale);
		serverFormatter.setTimeZone(inTZ);
		SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat, locale);
		outputFormatter.setTimeZone(outTZ);
		// An unparseable input leaves this value, so the current time is formatted instead.
		Date date = new Date();
		try {
			date = serverFormatter.parse(inputDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return outputFormatter.format(date);

	}

	public static String convertUtcDate(String inputDateString,
			String serverFormat, String outputFormat, Locale locale) {

		DateFormat serverFormatter = new SimpleDateFormat(serverFormat, locale);
		serverFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The output formatter keeps the device's default time zone, so a UTC input is shown in
		// local time.
		SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat, locale);
		Date date = new Date();
		try {
			date = serverFormatter.parse(inputDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return outputFormatter.format(date);

	}

	/**
	 * Uses the given locale's calendar in the default time zone.
	 */
	private static Calendar toCalendar(final Date date, Locale locale) {
		final Calendar c = Calendar.getInstance(locale);
		c.setTime(date);
		return c;
	}

	private static final long MILLIS_PER_SECOND = 1000;
	private static final long MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60;
	private static final long MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	private static final long MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

	public static String getFutureDate(int futureDays, String format, Locale locale) {

		Calendar c = Calendar.getInstance();
		DateFormat format1 = new SimpleDateFormat(format, locale);
		// Calendar.add rolls into later months and years, so 10 days after Dec 25 lands in
		// January; the date uses the default time zone.
		c.add(Calendar.DAY_OF_YEAR, futureDays);

		String endDate = format1
				.format(new Date(c.getTimeInMillis()));

		return endDate;
	}

	public static String getCurrentDate(String format, Locale locale) {

		Calendar c = Calendar.getInstance();
		DateFormat format1 = new SimpleDateFormat(format, locale);
		return format1.format(c.getTime());
	}

	public static int daysBetween(String beforeDate, String afterDate, String format, Locale locale) {

		Date date1 = null;
		Date date2 = null;
		DateFormat format1 = new SimpleDateFormat(format, locale);
		try {
			date1 = format1.parse(beforeDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			date2 = format1.parse(afterDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date1 == null || date2 == null) {
			return 0;
		}
		// Whole-day counts of epoch milliseconds are subtracted, so 23:00 UTC one day and 01:00
		// UTC the next give 1; a later beforeDate gives a negative count.
		long daysBetween = (date2.getTime() / MILLIS_PER_DAY) - (date1.getTime() / MILLIS_PER_DAY);
		return (int) daysBetween;
	}

	public static String convertDate(String inputDateString, String serverFormat, String outputFormat, Locale locale) {
		if (inputDateString.isEmpty())
			return "";
		DateFormat serverFormatter = new SimpleDateFormat(serverFormat, locale);
		Date date = null;
		try {
			date = serverFormatter.parse(inputDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat, locale);
		return outputFormatter.format(date);

	}

	public static Date parseDate(String inputDateString, String serverFormat, Locale locale) {
		DateFormat serverFormatter = new SimpleDateFormat(serverFormat, locale);
		Date date = null;
		try {
			date = serverFormatter.parse(inputDateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned when parsing fails.
		return date;
	}

	public static String reformatDate(String inputDateString, String inputFormat,
			String outputFormat, Locale locale) {
		String outputDateString = "";
		try {
			DateFormat serverFormatter = new SimpleDateFormat(inputFormat, locale);
			Date date = serverFormatter.parse(inputDateString);
			SimpleDateFormat userFormatter = new SimpleDateFormat(outputFormat, locale);
			outputDateString = userFormatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the input comes back unchanged, so a non-null input always yields a
			// string.
			outputDateString = inputDateString;
		}
		return outputDateString;
	}

	/**
	 * Convert time to 12 Hour format
	 * 
	 * @param time
	 *            in HH:mm
	 * @return 12 hour format time
	 */
	public static String to12HourTime(String time, Locale locale) {
		String formattedDate = null;
		try {
			// Example: 14:05 parses as a time on the epoch day and, in an English locale, formats
			// as 02:05 PM; unparseable input yields an empty string.
			SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", locale);
			Date date = fmt.parse(time);
			fmt = new SimpleDateFormat("hh:mm a", locale);
			formattedDate = fmt.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			formattedDate = "";
		} 
		return formattedDate;

	}

	/**
	 * Convert time to 12 Hour format
	 * 
	 * @param time
	 *            in inputFormat
	 * @return 12 hour format time
	 */
	public static String to12HourTimeWithFormat(String time, String inputFormat, Locale locale) {
		String formattedDate = null;
		try {
			SimpleDateFormat fmt = new SimpleDateFormat(inputFormat, locale);
			Date date = fmt.parse(time);
			// Only the hour, minute and AM/PM marker of the parsed date are written out.
			fmt = new SimpleDateFormat("hh:mm a", locale);
			formattedDate = fmt.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			formattedDate = "";
		}
		return formattedDate;

	}

	public static int getAge(String birthDateString, String serverFormat, Locale locale) {
		try {
			DateFormat serverFormatter = new SimpleDateFormat(serverFormat, locale);
			Date birthDate = null, presentDate = null;
			try {
				birthDate = serverFormatter.parse(birthDateString);
				// Today is formatted and parsed back through the same pattern so both dates carry
				// only the fields the pattern has.
				presentDate = serverFormatter.parse(getCurrentDate(serverFormat, locale));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar bDate = toCalendar(birthDate, locale), pDate = toCalendar(presentDate, locale);
			// Example: born 15 Jun 2000 and today 10 Jun 2024 gives 24, less one because the
			// birthday has not come yet, so 23.
			int age = pDate.get(Calendar.YEAR) - bDate.get(Calendar.YEAR);
			if (bDate.get(Calendar.MONTH) > pDate.get(Calendar.MONTH))
				return age -1;
			if (bDate.get(Calendar.MONTH) == pDate.get(Calendar.MONTH)) {
				if (bDate.get(Calendar.DAY_OF_MONTH) > pDate.get(Calendar.DAY_OF_MONTH))
					return age -1;
			}
			return age;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after any exception, including a birth date that fails to parse and leaves a
		// null date.
		return 0;
	}

}
