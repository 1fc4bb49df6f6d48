/*
 * Shows one registration user-type card (icon, label and check mark) inside a fragment and reports
 * taps on the icon. The card's own type comes from the RegisterEntity argument, and the currently
 * chosen type comes from selectedType. The check mark is visible only when the two are equal. A
 * parent can push a new selection through setSelectedType and learn of taps through
 * OnTypeSelectListener.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.RegisterEntity;
import com.landario.laobanmeng.services.ui.BaseFragment;

public class UserTypeFrag extends BaseFragment {

    @BindView(R.id.iv_item_type)
    ImageView iv_item_type;

    @BindView(R.id.tv_item_type)
    TextView tv_item_type;

    @BindView(R.id.iv_item_check)
    ImageView iv_item_check;

    /**
     * The currently chosen type, defaulting to 4 when the argument is absent; updateCheckMark
     * compares it with entity.getType().
     */
    private int selectedType;
    private RegisterEntity entity;
    private OnTypeSelectListener typeListener;

    /**
     * updateCheckMark runs first so the check mark is set even for an unmatched type. Types other
     * than 2, 4, 5 and 6 leave the icon and label as the layout has them.
     */
    private void showTypeIcon() {
        updateCheckMark();
        switch (entity.getType()) {
            //商家
            case 2:
                iv_item_type.setImageResource(R.mipmap.register_type_merchant);
                tv_item_type.setText(R.string.register_type_merchant);
                break;
            //项目经理
            case 5:
                iv_item_type.setImageResource(R.mipmap.register_type_supervisor);
                tv_item_type.setText(R.string.register_type_supervisor);
                break;
            //设计师
            case 4:
                iv_item_type.setImageResource(R.mipmap.register_type_designer);
                tv_item_type.setText(R.string.register_type_designer);
                break;
            //工匠
            case 6:
                iv_item_type.setImageResource(R.mipmap.register_type_worker);
                tv_item_type.setText(R.string.register_type_worker);
                break;
        }
    }

    /**
     * 带参数形式的newInstance
     *
     * @param entity
     * @return 一个实例化的fragment对象
     */
    public static UserTypeFrag newInstance(RegisterEntity entity, int selectedType) {
        // Both values go into the arguments Bundle, so they are restored when the system recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putSerializable("RegisterEntity", entity);
        args.putInt("selectedType", selectedType);
        UserTypeFrag fragment = new UserTypeFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 方法描述: 加载参数
     */
    private void loadArguments() {
        entity = (RegisterEntity) getArguments().getSerializable("RegisterEntity");
        // A missing entity falls back to a new RegisterEntity of type 4, matching the default used
        // for selectedType below.
        if (entity == null) {
            entity = new RegisterEntity();
            entity.setType(4);
        }
        selectedType = getArguments().getInt("selectedType", 4);
    }

    @Override
    public void initViews() {
        // Arguments load first because showTypeIcon and its updateCheckMark call read entity and
        // selectedType.
        loadArguments();
        setContentLayout(R.layout.item_register_choose_type_page);
        showTypeIcon();
    }

    public void setSelectedType(int type) {
        selectedType = type;
        // Outside isAdded() only the value is stored; initViews applies it later through
        // showTypeIcon.
        if (isAdded()) {
            updateCheckMark();
        }
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(int type);
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        typeListener = listener;
    }

    @OnClick(R.id.iv_item_type)
    public void onClick() {
        // A tap makes this card's own type the selection, so a type-5 card sets selectedType to 5
        // and shows its check mark, then tells the listener if one is set.
        selectedType = entity.getType();
        updateCheckMark();
        if (null != typeListener) {
            typeListener.onTypeSelected(entity.getType());
        }
    }

    public void updateCheckMark() {
        // Entity type 4 with selectedType 4 shows register_type_select; with selectedType 2 the
        // mark is GONE and takes no layout space.
        if (entity.getType() == selectedType) {
            iv_item_check.setImageResource(R.mipmap.register_type_select);
            iv_item_check.setVisibility(View.VISIBLE);
        } else {
            iv_item_check.setVisibility(View.GONE);
        }
    }
}
