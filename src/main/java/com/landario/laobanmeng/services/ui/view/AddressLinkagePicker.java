/*
 * Shows a three-wheel province, city and district picker built on LinkagePicker, fed from a list
 * of ProvinceEntity trees. The constructor flattens that tree once into the inherited firstList,
 * secondList and thirdList name lists, and keeps its own copy of the entities so that wheel
 * indices can be mapped back to objects. The setSelected methods move the inherited selected
 * indices by matching ids, makeCenterView reads those indices to place the wheels, and each
 * wheel's listener writes them back as the user scrolls. The custom header's cancel and OK labels
 * call onCancel or onSubmit and then dismiss, and onSubmit hands the chosen entities to the
 * listener.
 */
package com.landario.laobanmeng.services.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.widget.WheelView;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器
 */

public class AddressLinkagePicker extends LinkagePicker implements View.OnClickListener {

    private TextView cancelView;
    private TextView titleView;
    private TextView okView;

    /**
     * 地址选择监听器
     */
    private OnAddressSelectedListener listener;
    /**
     * 省份数据
     */
    private ArrayList<ProvinceEntity> provinces = new ArrayList<>();
    private boolean noCity = false;
    /**
     * When true, onSubmit reports a null district even if the chosen city has districts.
     */
    private boolean noDistrict = false;

    /**
     * 地址选择器
     *
     * @param activity  activity
     * @param provinces 省份数据
     */
    public AddressLinkagePicker(Activity activity, ArrayList<ProvinceEntity> provinces) {
        super(activity);
        //加载省市区数据
        loadProvinces(provinces);
    }

    /**
     * 加载省份信息
     *
     * @param provinces 省份信息
     */
    private void loadProvinces(ArrayList<ProvinceEntity> provinces) {
        // Builds the three wheel lists in parallel, so that index i of firstList, secondList and
        // thirdList all describe province i, and thirdList.get(i).get(j) describes city j of that
        // province. getCityList and getDistinctList must not return null, because their size is
        // read directly.
        int lengthProvince = provinces.size();
        this.provinces.clear();
        this.provinces.addAll(provinces);
        for (int i = 0; i < lengthProvince; i++) {
            //添加第一级中的每一项
            ProvinceEntity provinceEntity = provinces.get(i);
            firstList.add(provinceEntity.getArea_name());
            //添加第二集中的每一项
            List<CityEntity> cities = provinceEntity.getCityList();
            ArrayList<String> seconds = new ArrayList<>();
            ArrayList<ArrayList<String>> thirds = new ArrayList<>();
            int lengthCity = cities.size();
            for (int j = 0; j < lengthCity; j++) {
                CityEntity item = cities.get(j);
                seconds.add(item.getArea_name());
                //添加第三级中的每一项
                List<AreaEntity> areas = item.getDistinctList();
                ArrayList<String> d3items = new ArrayList<>();
                int lengthArea = areas.size();
                // A city with no districts gets its own name as its only third-wheel entry, so the
                // wheel is never empty. For example, a province with city A (no districts) and
                // city B (districts x, y) gives seconds [A, B] and thirds [[A], [x, y]]. onSubmit
                // relies on the empty district list to report null for such a city.
                if (lengthArea == 0)
                    d3items.add(item.getArea_name());
                else {
                    for (int k = 0; k < lengthArea; k++) {
                        AreaEntity twoItem = areas.get(k);
                        d3items.add(twoItem.getArea_name());
                    }
                }
                thirds.add(d3items);
            }
            secondList.add(seconds);
            thirdList.add(thirds);
        }
    }

    /**
     * Treats the argument as sp: it converts it to pixels with the activity's density, converts
     * those pixels to dp, and passes that value to the inherited setTextSize, which the wheels
     * read when makeCenterView builds them.
     */
    public void setTextSizeDp(int sp) {
        int px = DensityUtils.sp2px(activity, sp);
        setTextSize(DensityUtils.px2dp(activity, px));
    }

    /**
     * Positions the wheels on the given entities by comparing ids with TextUtils.equals, so a null
     * id matches only another null id. The search stops at the first province whose id matches; if
     * its city or district is not found, the deeper indices keep the values they had. The entity
     * arguments must not be null. Call this before the view is built, since makeCenterView reads
     * the indices only when it creates the wheels.
     */
    public void setSelectedEntities(ProvinceEntity pvItem, CityEntity cityItem, AreaEntity areaItem) {
        for (int i = 0; i < provinces.size(); i++) {
            ProvinceEntity provinceTemp = provinces.get(i);
            if (TextUtils.equals(pvItem.getId(), provinceTemp.getId())) {
                selectedFirstIndex = i;
                List<CityEntity> cities = provinceTemp.getCityList();
                for (int j = 0; j < cities.size(); j++) {
                    CityEntity cityTemp = cities.get(j);
                    if (TextUtils.equals(cityItem.getId(), cityTemp.getId())) {
                        selectedSecondIndex = j;
                        List<AreaEntity> areas = cityTemp.getDistinctList();
                        for (int k = 0; k < areas.size(); k++) {
                            AreaEntity areaTemp = areas.get(k);
                            if (TextUtils.equals(areaItem.getId(), areaTemp.getId())) {
                                selectedThirdIndex = k;
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        // Fails early when no provinces were loaded, because the wheels below index into the lists
        // with the selected indices.
        if (firstList.size() == 0) {
            throw new IllegalArgumentException("please initial data at first, can't be empty");
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // first wheel
        final WheelView wv1 = new WheelView(activity);
        // Each wheel takes a third of the screen width so that the three fit side by side.
        wv1.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv1.setTextSize(textSize);
        wv1.setTextColor(textColorNormal, textColorFocus);
        wv1.setLineVisible(lineVisible);
        wv1.setLineColor(lineColor);
        wv1.setOffset(offset);
        layout.addView(wv1);

        // second wheel
        final WheelView wv2 = new WheelView(activity);
        wv2.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv2.setTextSize(textSize);
        wv2.setTextColor(textColorNormal, textColorFocus);
        wv2.setLineVisible(lineVisible);
        wv2.setLineColor(lineColor);
        wv2.setOffset(offset);
        layout.addView(wv2);

        // third wheel
        final WheelView wv3 = new WheelView(activity);
        wv3.setLayoutParams(new LinearLayout.LayoutParams(screenWidthPixels / 3, LinearLayout.LayoutParams.WRAP_CONTENT));
        wv3.setTextSize(textSize);
        wv3.setTextColor(textColorNormal, textColorFocus);
        wv3.setLineVisible(lineVisible);
        wv3.setLineColor(lineColor);
        wv3.setOffset(offset);
        layout.addView(wv3);

        // link them
        wv1.setItems(firstList, selectedFirstIndex);
        wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {

                selectedFirstText = item;
                selectedFirstIndex = index;
                // This reset comes before the refill below, so the district wheel always opens at
                // its first entry after a province change, whether or not the user scrolled.
                selectedThirdIndex = 0;
                // After a user scroll the city wheel lands on its first city. A programmatic
                // change keeps the stored city index, which must be valid for the new province.
                wv2.setItems(secondList.get(selectedFirstIndex), isUserScroll ? 0 : selectedSecondIndex);
                wv3.setItems(thirdList.get(selectedFirstIndex).get(isUserScroll ? 0 : selectedSecondIndex), isUserScroll ? 0 : selectedThirdIndex);
            }
        });
        // The first fill uses the default indices or those set by the setSelected methods, so they
        // must be in range for the loaded data.
        wv2.setItems(secondList.get(selectedFirstIndex), selectedSecondIndex);
        wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedSecondText = item;
                selectedSecondIndex = index;
                // Refills the districts for the newly chosen city of the current province. Only a
                // non-user change keeps the stored district index.
                wv3.setItems(thirdList.get(selectedFirstIndex).get(selectedSecondIndex), isUserScroll ? 0 : selectedThirdIndex);
            }
        });
        wv3.setItems(thirdList.get(selectedFirstIndex).get(selectedSecondIndex), selectedThirdIndex);
        wv3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                selectedThirdText = item;
                selectedThirdIndex = index;
            }
        });
        return layout;
    }

    @Override
    protected View makeFooterView() {
        return super.makeFooterView();
    }

    @Override
    protected View makeHeaderView() {
        // Replaces the library header with head_picker. Only the cancel and OK labels are given
        // this class as click listener; the title view is kept in a field.
        View view = LayoutInflater.from(activity).inflate(R.layout.head_picker, getRootView(), false);
        cancelView = (TextView) view.findViewById(R.id.tv_picker_cancel);
        titleView = (TextView) view.findViewById(R.id.tv_picker_title);
        okView = (TextView) view.findViewById(R.id.tv_picker_ok);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        return view;
    }


    @Override
    protected void onCancel() {
        super.onCancel();
    }

    @Override
    public void onClick(View v) {
        // Each button runs its action and then dismisses the picker, so the picker closes on both.
        switch (v.getId()) {
            case R.id.tv_picker_cancel:
                onCancel();
                break;
            case R.id.tv_picker_ok:
                onSubmit();
                break;
        }
        dismiss();
    }

    @Override
    public void onSubmit() {
        if (listener != null) {
            // Maps the wheel indices back to entities through the provinces copy. This works
            // because loadProvinces built the wheel lists in the same order as the entity lists.
            ProvinceEntity pv = provinces.get(selectedFirstIndex);
            CityEntity city = provinces.get(selectedFirstIndex).getCityList().get(selectedSecondIndex);
            // A city without districts (its own name fills the third wheel) gives a null district.
            AreaEntity district = noDistrict || city.getDistinctList().isEmpty() ? null : provinces.get(selectedFirstIndex).getCityList().get(selectedSecondIndex).getDistinctList().get(selectedThirdIndex);
            listener.onAddressSelected(pv, city, district);
        }
    }

    /**
     * 返回用户选择的省、市、区信息
     */
    public interface OnAddressSelectedListener {
        /**
         * @param province 省
         * @param city     市
         * @param county   区、县
         */
        void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity county);
    }

    @Override
    public void setSelectedItem(String province, String city, String county) {
        for (int i = 0; i < provinces.size(); i++) {
        ProvinceEntity provinceTemp = provinces.get(i);
        if (TextUtils.equals(province, provinceTemp.getId())) {
            selectedFirstIndex = i;
            List<CityEntity> cities = provinceTemp.getCityList();
            for (int j = 0; j < cities.size(); j++) {
                CityEntity cityTemp = cities.get(j);
                if (TextUtils.equals(city, cityTemp.getId())) {
                    selectedSecondIndex = j;
                    List<AreaEntity> areas = cityTemp.getDistinctList();
                    for (int k = 0; k < areas.size(); k++) {
                        AreaEntity areaTemp = areas.get(k);
                        if (TextUtils.equals(county, areaTemp.getId())) {
                            selectedThirdIndex = k;
                            return;
                        }
                    }
                    return;
                }
            }
            return;
        }
    }
    }
}
