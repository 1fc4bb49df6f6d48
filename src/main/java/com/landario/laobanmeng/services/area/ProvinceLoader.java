/*
 * Loads the province list off the main thread through the support AsyncTaskLoader.
 * loadInBackground delegates to loadProvinces. That method returns the list stored under a Paper
 * key, or on first use parses the bundled asset with Gson and writes the result back for later
 * runs.
 */
package com.landario.laobanmeng.services.area;

import android.content.Context;

import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landario.laobanmeng.services.entity.ProvinceEntity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class ProvinceLoader extends android.support.v4.content.AsyncTaskLoader {
    private ArrayList<ProvinceEntity> provinces;

    public ProvinceLoader(Context context) {
        super(context);
        // Flags the content as changed before the loader has started, so the first onStartLoading
        // finds takeContentChanged() true and calls forceLoad.
        onContentChanged();
    }

    // Reads the cached province list; on first use parses the bundled area.json and caches it.
    public ArrayList<ProvinceEntity> loadProvinces() {
        try {
            provinces = Paper.book().read("paper_key_provinces", null);
            if (provinces == null) {
                String json = ConvertUtils.toString(getContext().getAssets().open("area.json"));
                provinces = new Gson().fromJson(json, new TypeToken<List<ProvinceEntity>>() {
                }.getType());

                Paper.book().write("paper_key_provinces", provinces);
            }
        } catch (Exception e) {
            // Any read, open or parse failure is only printed. The method then returns whatever
            // the field holds, which may be null.
            e.printStackTrace();
        }
        return provinces;
    }

    @Override
    public Object loadInBackground() {
        return loadProvinces();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Starts a background load only when a change was flagged, either by the constructor or by
        // a later onContentChanged.
        if (takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }

    @Override
    protected void onReset() {
        super.onReset();
    }
}
