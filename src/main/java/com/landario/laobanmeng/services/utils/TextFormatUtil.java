/*
 * Formats text for display. It formats money with thousands separators and a yuan sign, builds
 * postal addresses, joins and splits comma lists, and parses "key={value}" pairs separated by
 * semicolons. The amount helpers chain from string to BigDecimal to DecimalFormat.
 */
package com.landario.laobanmeng.services.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextFormatUtil {

    public static String formatAmountString(String amount) {
        // Empty or null text gives null. For example, "1234.5" becomes "1,234.50". Text that is
        // not a number makes BigDecimal throw NumberFormatException.
        return TextUtils.isEmpty(amount)? null : formatAmount(new BigDecimal(amount));
    }

    public static String formatAmount(BigDecimal amount) {
        // The pattern always shows two decimals and at least one integer digit, so 0.5 gives
        // "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return amount == null ? null : decimalFormat.format(amount);
    }

    public static String concatAddress(String province, String city, String region, String detailAddress) {
        StringBuffer buffer = new StringBuffer();
        // The province is skipped for the four municipalities, where the city name repeats it.
        // Each part that is null is left out, and the parts are joined with no separator.
        if (province != null && !(province.contains("北京")||province.contains("天津")||province.contains("上海")||province.contains("重庆"))) {// 若地址含有北京、天津、上海、重庆则省略省市
            appendAll(buffer,province);
        }
        if (city != null) {
            appendAll(buffer,city);
        }
        if (region != null) {
            appendAll(buffer, region);
        }
        if (detailAddress != null) {
            appendAll(buffer, detailAddress);
        }
        return buffer.toString();
    }

    private static StringBuffer appendAll(StringBuffer buffer, String ...strings){
        for (String str : strings){
            buffer.append(str);
        }
        return buffer;
    }

    /**
     * Joins the names with commas, then removes the trailing comma. An empty list gives "".
     */
    public static String joinWithComma(List<String> imageFileNames){
        StringBuilder sb = new StringBuilder();
        for (String imageFileName : imageFileNames){
            sb.append(imageFileName).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static List<String> splitByComma(String baseString){
        return TextUtils.isEmpty(baseString)? null : Arrays.asList(baseString.split(","));
    }

    public static String formatYuanAmount(BigDecimal amount){
        // The yuan sign is placed before the output of formatAmount.
        return "￥" + formatAmount(amount);
    }

    public static String formatYuanString(String amount){
        return "￥" + formatAmountString(amount);
    }

    // 解析以分号分隔的 key={value} 键值对;
    public static Map<String,String> parseKeyValueMap(String keyValPairs){
        // For example, "a={1};b" gives a→"1" and b→null. A pair containing more than one "={" is
        // dropped. A null argument throws.
        Map<String,String> valueMap = new HashMap<String, String>();
        String[] keyValuePairs = keyValPairs.split(";");
        if (keyValuePairs != null && keyValuePairs.length > 0){
            for (String keyValPair: keyValuePairs){
                // Removes the closing brace so that the split below leaves only the value.
                if (keyValPair.endsWith("}")){
                    keyValPair = keyValPair.substring(0, keyValPair.length() -1);
                }
                String[] tempPairs = keyValPair.split("=\\{");
                if (tempPairs.length == 1){
                    valueMap.put(tempPairs[0], null);
                }else if (tempPairs.length == 2){
                    valueMap.put(tempPairs[0], tempPairs[1]);
                }

            }
        }
        return valueMap;
    }
}
