/*
 * Formats a decimal string as yuan currency text in the China locale, and returns an empty string
 * when the text is not a number.
 */
package com.landario.laobanmeng.services.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyUtil {

    public static String formatCurrency(String baseString) {
        String formatResult = "";
        try {
            // Parsing through BigDecimal first means text such as "12a" throws
            // NumberFormatException here, so the method returns "" without formatting anything.
            BigDecimal bigDecimal = new BigDecimal(baseString);
            double baseDouble = bigDecimal.doubleValue();
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);
            formatResult = numberFormat.format(baseDouble);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatResult;
    }
}
