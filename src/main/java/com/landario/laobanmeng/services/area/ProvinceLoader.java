package com.landario.laobanmeng.services.area;

import android.content.Context;

import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.d;
import com.landario.laobanmeng.services.entity.ProvinceEntity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * The province list is cached in Paper under "paper_key_provinces", so area.json is parsed only
 * while that entry is absent.
 */
public class ProvinceLoader extends android.support.v4.content.a_2 {
    private ArrayList<ProvinceEntity> provinces;

    public ProvinceLoader(Context context) {
        super(context);
        v();
    }

    // Reads the cached province list; on first use parses the bundled area.json and caches it.
    public ArrayList<ProvinceEntity> loadProvinces() {
        try {
            provinces = Paper.book().read("paper_key_provinces", null);
            if (provinces == null) {
                String json = ConvertUtils.toString(h().getAssets().open("area.json"));
                // The anonymous subclass keeps the List<ProvinceEntity> type argument available at
                // run time.
                provinces = new d().a(json, new com.google.gson.b.a_2<List<ProvinceEntity>>() {
                }.b());

                Paper.book().write("paper_key_provinces", provinces);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }

    @Override
    public Object d() {
        return loadProvinces();
    }

    @Override
    protected void l() {
        super.l();
        if (s()) {
            n();
        }
    }

    @Override
    protected void p() {
        super.p();
    }

    @Override
    protected void r() {
        super.r();
    }
}
