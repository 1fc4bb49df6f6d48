/*
 * Builds styled text for TextViews. Helpers apply relative size, color or absolute size to a whole
 * string, or join several styled strings. The navigation builders create a clickable, green "map
 * navigation" label that asks the hosting activity or fragment for location permission. The color
 * and size helpers return null for empty text. concatAll skips nulls, so results from those
 * helpers can be passed to it directly.
 */
package com.landario.laobanmeng.services.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.ui.BaseActivity;
import com.landario.laobanmeng.services.ui.BaseFragment;

public class SpanUtil {

    /**
     * 相对字体大小
     @return 返回span string
     */
    public static SpannableString applyRelativeSize(SpannableString spannableString, float bias) {
        // bias is a multiplier of the current text size, so 1.5 draws the text at 150%. A null
        // input is returned unchanged.
        if (null != spannableString)
            spannableString.setSpan(new RelativeSizeSpan(bias), 0, (spannableString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 着色
     */
    public static SpannableString applyForegroundColor(SpannableString spannableString, int colorId) {
        // colorId is used as a resolved ARGB color, not a resource id. The navigation builders
        // pass the result of getColor.
        if (null != spannableString) {
            spannableString.setSpan(new ForegroundColorSpan(colorId), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Clicking asks the activity for location permission. Because updateDrawState is not
     * overridden here, the label keeps the default link underline, unlike the fragment version.
     */
    public static SpannableString buildNavigationSpan(final BaseActivity activity) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.requestLocationPermission();
            }
        };
        SpannableString spannableString = new SpannableString(MainApp.getInstance().getString(R.string.common_map_navi));
        // The clickable span and the color span cover the full text. The link only responds to
        // taps when the TextView has a movement method such as LinkMovementMethod.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return applyForegroundColor(spannableString, MainApp.getInstance().getResources().getColor(R.color.txt_green));
    }

    /**
     * Unlike the activity version, this label draws without an underline. Clicks are routed to the
     * fragment's permission request.
     */
    public static SpannableString buildNavigationSpan(final BaseFragment fragment) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                fragment.requestLocationPermission();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link style first. This line then turns off only the
                // underline.
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString = new SpannableString(MainApp.getInstance().getString(R.string.common_map_navi));
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return applyForegroundColor(spannableString, MainApp.getInstance().getResources().getColor(R.color.txt_green));
    }

    /**
     * Returns null for null or empty text, so callers should pass the result to concatAll, which
     * skips nulls.
     */
    public static SpannableString createColoredString(String str, int color){
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(str)){
            spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, 0, str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableStringBuilder concat(SpannableString spannableString1, SpannableString spannableString2){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The spans attached to each argument are carried into the builder, so each part keeps its
        // own styling.
        builder.append(spannableString1);
        builder.append(spannableString2);
        return builder;
    }

    public static SpannableStringBuilder concatAll(SpannableString... spannableStrings){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SpannableString spannableString: spannableStrings){
            if (spannableString != null){
                builder.append(spannableString);
            }
        }
        return builder;
    }

    public static SpannableString createAbsoluteSizeString(String content, int textSize){
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(content)){
            spannableString = new SpannableString(content);
            // The true flag makes textSize count in dp, not raw pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, content.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
