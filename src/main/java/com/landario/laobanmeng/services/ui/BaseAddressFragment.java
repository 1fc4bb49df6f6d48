/*
 * Base fragment for picking a province, city and area from a list loaded through a Loader.
 * initViews starts loader 1, a ProvinceLoader, whose result is kept in provinces;
 * showAddressPicker builds the picker once from that list, preselects the previous choice and
 * reports each new choice through onAddressSelected. If the list is not loaded yet, no picker is
 * shown: a toast appears, onAddressPickerDismissed is called and the loader is forced to run
 * again.
 */
package com.landario.laobanmeng.services.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.area.ProvinceLoader;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.ui.view.AddressLinkagePicker;

import java.util.ArrayList;

public abstract class BaseAddressFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ArrayList<ProvinceEntity>> {

    protected ArrayList<ProvinceEntity> provinces;
    protected ProvinceEntity selectedProvince;
    protected CityEntity selectedCity;
    protected AreaEntity selectedArea;
    protected AddressLinkagePicker addressPicker;

    @Override
    public Loader<ArrayList<ProvinceEntity>> onCreateLoader(int id, Bundle args) {
        return new ProvinceLoader(getActivity());
    }

    @Override
    public void initViews() {
        // Loader id 1 is also used in showAddressPicker to fetch this loader, so both ids must
        // agree.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ProvinceEntity>> loader) {
        if (provinces != null) {
            provinces.clear();
        }
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ProvinceEntity>> loader, ArrayList<ProvinceEntity> data) {
        // A null result leaves any earlier list in place.
        if (data != null) {
            provinces = data;
        }
    }

    protected abstract void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity area);

    public boolean isAddressPickerShowing() {
        return addressPicker != null && addressPicker.isShowing();
    }

    protected void showAddressPicker() {
        if (provinces == null || provinces.isEmpty()) {
            MainApp.getInstance().showToast(R.string.common_address_pick_init);
            // Calling the dismissed hook here lets subclasses treat a failed open the same as a
            // closed picker.
            onAddressPickerDismissed();
            Loader loader = getLoaderManager().getLoader(1);
            Log.i("BaseAddressFragment", "showAddressPicker: forceLoad");
            loader.forceLoad();
            return;
        }
        // The picker is built only on the first successful call, from the list held at that
        // moment, and reused afterwards.
        if (addressPicker == null) {
            addressPicker = new AddressLinkagePicker(getActivity(), provinces);
            addressPicker.setTextSizeDp(16);
            addressPicker.setTextColor(
                    getResources().getColor(R.color.txt_dark),
                    getResources().getColor(R.color.txt_gray));
            addressPicker.setLineColor(
                    getResources().getColor(R.color.line_gray_bg));
            addressPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onAddressPickerDismissed();
                }
            });
            addressPicker.setAnimationStyle(R.style.style_anim_bottom);
        }
        // Preselection happens only once a province has been chosen before.
        if (selectedProvince != null) {
            addressPicker.setSelectedEntities(selectedProvince, selectedCity, selectedArea);
        }
        // The listener is replaced on every show; it stores the choice first so the next show can
        // preselect it, then passes it to the subclass.
        addressPicker.setOnAddressSelectedListener(new AddressLinkagePicker.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ProvinceEntity province, CityEntity city, AreaEntity area) {
                selectedProvince = province;
                selectedCity = city;
                selectedArea = area;
                BaseAddressFragment.this.onAddressSelected(province, city, area);
            }
        });
        addressPicker.show();
    }

    protected abstract void onAddressPickerDismissed();
}
