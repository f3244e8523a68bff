package com.tortebex.ocm.util;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of dates for the log lines and of phone numbers for display and dialling.
 */
public class StringUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    public static String formatDate(Long millis) {
        return formatDate(new Date(millis));
    }

    /**
     * Formats a number in the international form, e.g. "602123456" with region "CZ" gives
     * "+420 602 123 456". Returns null for a number that is not a valid phone number.
     */
    public static String formatNumber(String number, String region) {
        if (number == null) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber parsed = util.parse(number, region);
            if (!util.isValidNumber(parsed)) {
                return null;
            }
            return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException e) {
            return null;
        }
    }

    /**
     * Dialable form of a displayed number: digits only, with a leading '+' kept, e.g.
     * "+420 602 123 456" gives "+420602123456".
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        return number.trim().startsWith("+") ? "+" + digits : digits;
    }
}
