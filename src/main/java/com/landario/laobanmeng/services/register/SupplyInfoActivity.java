/*
 * Hosts a multi-step supplier form in which fragments for basic info, design software, design
 * type, style and cases are swapped into one container, each step pushed onto the back stack. The
 * public save and set methods write into one shared SupplyInfoEntity, which getSupplyInfo and the
 * *2 getters read back, so values outlive the fragment that collected them. onContentViewReady
 * reads the current user's type, id and session id before creating the first step. Back presses
 * walk back through the steps and close the activity once only the first step remains.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;
import android.util.Log;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.AreaEntity;
import com.landario.laobanmeng.services.entity.CityEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.InfoListResEntity;
import com.landario.laobanmeng.services.entity.ProvinceEntity;
import com.landario.laobanmeng.services.entity.UserEntity;
import com.landario.laobanmeng.services.ui.EventBusActivity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

public class SupplyInfoActivity extends EventBusActivity {
    /**
     * 设计师供应商信息类
     */
    @Data
    public class SupplyInfoEntity implements Serializable {
        //供应商信息
        private String address_detail;
        private String identity_card;
        private List<ImageUploadEntity> infoImageList;
        private ProvinceEntity provinceEntity;
        private CityEntity cityEntity;
        private AreaEntity areaEntity;
        private String user_name;
        private String user_phone;
        private String work_id;
        private String work_num;

        private InfoListResEntity softListEntity; //软件
        private InfoListResEntity typeListEntity; //设计类型
        private InfoListResEntity styleListEntity; //风格

        //案例
        private String casename;
        private List<ImageUploadEntity> caseImageList;
    }

    private SupplyInfoFrag infoFrag; //供应商基本信息的碎片
    private SupplyInfoDesignSoftFrag softFrag; //设计软件碎片
    private SupplyInfoDesignTypeFrag typeFrag; //设计类型碎片
    private SupplyInfoDesignStyleFrag styleFrag; //设计风格碎片
    private SupplyInfoCaseFrag caseFrag; //案例碎片
    private InfoListResEntity infoList; //传给基本信息碎片的信息实体类

    /**
     * A new empty entity is made in each onCreate, including after recreation, because
     * savedInstanceState is not read here.
     */
    private SupplyInfoEntity supplyInfo;

    private String userId;
    private int userType;
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_supply_info);
        supplyInfo = new SupplyInfoEntity();
    }

    /**
     * Reaches the first step only if called before onContentViewReady creates SupplyInfoFrag;
     * infoList is passed only through newInstance, so later calls do not update an existing
     * fragment.
     */
    public void setInfoList(InfoListResEntity infoList) {
        this.infoList = infoList;
    }

    @Override
    public void onContentViewReady() {
        // There is no null check, so a current user must be set in UserManager before this
        // screen's content is ready.
        UserEntity userEntity = UserManager.getInstance().getCurrentUser();
        // userType goes to every step's newInstance, while userId and infoList go only to the
        // first step.
        userType = userEntity.getUser_type();
        userId = String.valueOf(userEntity.getUser_id());
        sessionId = userEntity.getSessionid();

        //设计师供应商基本信息
        infoFrag = (SupplyInfoFrag) getSupportFragmentManager().findFragmentByTag("SupplyInfoFrag");
        if (infoFrag == null) {
            infoFrag = SupplyInfoFrag
                    .newInstance(userType, userId, infoList);
            // The first step is added and put on the back stack, so the back stack count is 1
            // while only this step is showing. A step restored after recreation is already there.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_supply_info_container, infoFrag, "SupplyInfoFrag").addToBackStack("SupplyInfoFrag").commit();
        }
    }

    /**
     * Reuses a fragment found by its tag, otherwise creates one, then replaces the container
     * content and pushes an entry named after the step, so back returns to the previous step; the
     * other show methods follow the same pattern.
     */
    public void showSoftFrag() {
        //设计软件碎片
        softFrag = (SupplyInfoDesignSoftFrag) getSupportFragmentManager().findFragmentByTag("softFrag");
        if (softFrag == null) {
            softFrag = SupplyInfoDesignSoftFrag.
                    newInstance(userType);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_supply_info_container, softFrag, "softFrag").addToBackStack("softFrag").commit();
    }

    public void showTypeFrag() {
        //设计类型
        typeFrag = (SupplyInfoDesignTypeFrag) getSupportFragmentManager().findFragmentByTag("typeFrag");
        if (typeFrag == null) {
            typeFrag = SupplyInfoDesignTypeFrag.
                    newInstance(userType);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_supply_info_container, typeFrag, "typeFrag").addToBackStack("typeFrag").commit();
    }

    public void showStyleFrag() {
        //风格
        styleFrag = (SupplyInfoDesignStyleFrag) getSupportFragmentManager().findFragmentByTag("styleFrag");
        if (styleFrag == null) {
            styleFrag = SupplyInfoDesignStyleFrag.
                    newInstance(userType);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_supply_info_container, styleFrag, "styleFrag").addToBackStack("styleFrag").commit();
    }

    public void showCaseFrag() {
        //案例
        caseFrag = (SupplyInfoCaseFrag) getSupportFragmentManager().findFragmentByTag("caseFrag");
        if (caseFrag == null) {
            caseFrag = SupplyInfoCaseFrag.
                    newInstance(userType);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_supply_info_container, caseFrag, "caseFrag").addToBackStack("caseFrag").commit();
    }

    @Override
    public void onBackPressed() {
        Log.i("SupplyInfoActivity", "onBackPressed: " + getSupportFragmentManager().getBackStackEntryCount());
        // A count of 1 means only the first step's entry is left, and popping it would empty the
        // container, so the activity finishes instead. With info, soft and type pushed (count 3),
        // super pops type and shows soft.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Null until onContentViewReady has read the current user.
     */
    public String getSessionId() {
        return sessionId;
    }

    public SupplyInfoEntity getSupplyInfo() {

        // Returns the live entity, so changes made through it show up in what this activity holds.
        return supplyInfo;
    }

    //设计软件
    public void setSoftListEntity2(InfoListResEntity infoListEntity) {
        // Each set/get pair below writes or reads one field of supplyInfo, so a choice survives
        // its fragment being replaced, and a later set overwrites it.
        supplyInfo.setSoftListEntity(infoListEntity);
    }

    public InfoListResEntity getSoftListEntity2() {
        return supplyInfo.getSoftListEntity();
    }

    //设计类型
    public void setTypeListEntity2(InfoListResEntity infoListEntity) {
        supplyInfo.setTypeListEntity(infoListEntity);
    }

    public InfoListResEntity getTypeListEntity2() {
        return supplyInfo.getTypeListEntity();
    }

    //风格
    public void setStyleListEntity2(InfoListResEntity infoListEntity) {
        supplyInfo.setStyleListEntity(infoListEntity);
    }

    public InfoListResEntity getStyleListEntity2() {
        return supplyInfo.getStyleListEntity();
    }

    //基本信息
    public void saveSupplyInfo(String user_name, String identity_card,
                               ProvinceEntity provinceEntity,
                               CityEntity cityEntity,
                               AreaEntity areaEntity,
                               String address_detail, String user_phone,
                               String work_id,
                               String work_num, List<ImageUploadEntity> infoImageEntitys

    ) {
        // Stores every basic-info field in one call; the image list is kept by reference, not
        // copied.
        supplyInfo.setAddress_detail(address_detail);
        supplyInfo.setUser_name(user_name);
        supplyInfo.setIdentity_card(identity_card);
        supplyInfo.setProvinceEntity(provinceEntity);
        supplyInfo.setCityEntity(cityEntity);
        supplyInfo.setAreaEntity(areaEntity);
        supplyInfo.setUser_phone(user_phone);
        supplyInfo.setWork_id(work_id);
        supplyInfo.setWork_num(work_num);
        supplyInfo.setInfoImageList(infoImageEntitys);
    }

    //案例
    public void saveCaseInfo(String casename, List<ImageUploadEntity> caseImageEntitys) {
        // Replaces any earlier case name and image list; the list is kept by reference.
        supplyInfo.setCasename(casename);
        supplyInfo.setCaseImageList(caseImageEntitys);
    }
}
