/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework, not served here): the data of a three-level
 * linked picker (first list, a second list per first item, a third list per second item) and the
 * selection in each. The subclass builds the wheels. Own code written from the app's callers; only
 * the members they call.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;

public abstract class LinkagePicker extends WheelPicker {

    protected ArrayList<String> firstList = new ArrayList<>();
    protected ArrayList<ArrayList<String>> secondList = new ArrayList<>();
    protected ArrayList<ArrayList<ArrayList<String>>> thirdList = new ArrayList<>();
    protected String selectedFirstText = "", selectedSecondText = "", selectedThirdText = "";
    protected int selectedFirstIndex = 0, selectedSecondIndex = 0, selectedThirdIndex = 0;

    public LinkagePicker(Activity activity) {
        super(activity);
    }

    /** Selects the items these three strings name; the subclass knows how they match its data. */
    public abstract void setSelectedItem(String firstText, String secondText, String thirdText);
}
