/*
 * Adds a province, city and area picker to the refreshable list fragment. initViews starts loader
 * 1, whose ProvinceLoader fills provinces. showAddressPicker either reports that the data is not
 * ready and forces a reload, or opens a single reused AddressLinkagePicker preset to the last
 * choice. A confirmed choice is stored in province, city and area before onAddressPicked runs, and
 * closing the picker calls onAddressPickerHidden.
 */
package com.landario.laobanmeng.services.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.area.ProvinceLoader;
import com.landario.laobanmeng.services.ui.view.AddressLinkagePicker;

import java.util.ArrayList;

public abstract class BaseRefreshAddressFragment<V> extends BaseRefreshFragment<V> implements LoaderManager.LoaderCallbacks<ArrayList<ProvinceEntity>> {

    /**
     * Set by onLoadFinished; while null or empty, showAddressPicker cannot open the picker.
     */
    protected ArrayList<ProvinceEntity> provinces;

    /**
     * Last confirmed selection, used to preselect the picker the next time it opens; null until
     * the user picks.
     */
    protected ProvinceEntity province;
    protected CityEntity city;
    protected AreaEntity area;

    protected AddressLinkagePicker addressPicker;

    protected abstract void onAddressPicked(ProvinceEntity province, CityEntity city, AreaEntity area);

    /**
     * 地址选择器关闭或地址数据未就绪时回调
     */
    protected abstract void onAddressPickerHidden();

    @Override
    public Loader<ArrayList<ProvinceEntity>> onCreateLoader(int i, Bundle bundle) {
        return new ProvinceLoader(getActivity());
    }

    @Override
    public void initViews() {
        super.initViews();
        // Loader id 1 is the one showAddressPicker looks up; initLoader reuses an existing loader
        // with that id instead of creating another.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ProvinceEntity>> loader) {
        // Empties the list in place, so showAddressPicker treats the data as not ready.
        if (provinces != null)
            provinces.clear();
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ProvinceEntity>> loader, ArrayList<ProvinceEntity> data) {
        // A null result leaves any earlier list in place.
        if (data != null)
            provinces = data;
    }

    protected void showAddressPicker() {
        // Without data the user gets a toast and the hidden hook runs as if the picker had closed;
        // a reload is forced only when the loader is started.
        if (provinces == null || provinces.isEmpty()) {
            MainApp.getInstance().showToast(R.string.common_address_pick_init);
            onAddressPickerHidden();
            if (getLoaderManager().getLoader(1).isStarted()) {
                Log.i("BaseRefreshAddressFragm", "showAddressPicker: forceLoad");
                getLoaderManager().getLoader(1).forceLoad();
            }
        } else {
            // The picker is built once, with the list present at that time, and reused on later
            // calls.
            if (addressPicker == null) {
                addressPicker = new AddressLinkagePicker(getActivity(), provinces);
                addressPicker.setTextSize(16);
                addressPicker.setTextColor(getResources().getColor(R.color.txt_dark), getResources().getColor(R.color.txt_gray));
                addressPicker.setLineColor(getResources().getColor(R.color.line_gray_bg));
                addressPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onAddressPickerHidden();
                    }
                });
            }
            if (province != null) {
                addressPicker.setSelectedEntities(province, city, area);
            }
            // The listener is set again on every call; it stores the choice first, so the fields
            // already hold the new values when onAddressPicked runs.
            addressPicker.setOnAddressSelectedListener(new AddressLinkagePicker.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity area) {
                    BaseRefreshAddressFragment.this.province = province;
                    BaseRefreshAddressFragment.this.city = city;
                    BaseRefreshAddressFragment.this.area = area;

                    onAddressPicked(province, city, area);
                }
            });
            addressPicker.show();
        }
    }

    public boolean isAddressPickerShowing() {
        // False when the picker has never been created.
        return addressPicker != null ? addressPicker.isShowing() : false;
    }
}
