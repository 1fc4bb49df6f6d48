/*
 * First registration step. A ViewPager of four UserTypeFrag pages offers fixed types 4, 5, 2 and 6
 * by position, and the chosen type is stored in the shared RegisterEntity. Every page reports its
 * selection through one shared listener, which updates the entity and tells each child page the
 * selected type. onResume replays the current type so the pages reflect it. Next passes the entity
 * back to RegisterActivity and shows the info step.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.RegisterEntity;
import com.landario.laobanmeng.services.listenerImpl.ActivityBackListener;
import com.landario.laobanmeng.services.ui.BaseFragment;
import com.landario.laobanmeng.services.ui.view.HeaderView;
import com.landario.laobanmeng.services.utils.DensityUtils;

import java.util.List;

/**
 * 注册第一步，选择用户类型
 */
public class RegisterStep1Frag extends BaseFragment {

    @BindView(R.id.vp_step1_container)
    ViewPager mViewPager;

    @BindView(R.id.tv_step1_next)
    TextView nextText;

    private RegisterEntity entity;
    //头布局
    private HeaderView headerView;

    private StepPagerAdapter pagerAdapter;
    private UserTypeFrag.OnTypeSelectListener typeListener;

    public static RegisterStep1Frag newInstance() {
        Bundle extra = new Bundle();
        RegisterStep1Frag fragment = new RegisterStep1Frag();
        fragment.setArguments(extra);
        return fragment;
    }

    private void bindBaseViews() {
        // Uses the same default as RegisterActivity, type 4, when the host has no entity.
        entity = ((RegisterActivity) getActivity()).getEntity();
        if (entity == null) {
            entity = new RegisterEntity();
            entity.setType(4);
        }

    }

    private void initPager() {
        // The child fragment manager makes the pages belong to this fragment, and typeListener
        // iterates exactly those pages.
        pagerAdapter = new StepPagerAdapter(getChildFragmentManager());
        mViewPager.setPageMargin(DensityUtils.dpToPx(getContext(), 30));
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 4 with 4 pages keeps every page alive, so each page receives selection
        // updates.
        mViewPager.setOffscreenPageLimit(4);

        typeListener = new UserTypeFrag.OnTypeSelectListener() {
            @Override
            public void onTypeSelected(int type) {
                entity.setType(type);
                //更新页
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                // getFragments can return null before any page exists, and the loop is skipped in
                // that case.
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        ((UserTypeFrag) fragment).setSelectedType(entity.getType());
                    }
                }
            }
        };
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.frag_register_step1);
        bindBaseViews();
        initPager();


    }

    @Override
    public void beforeInitViews() {
        super.beforeInitViews();
        //头布局
        headerView = new HeaderView(getContext());
        headerView.setTitleText(R.string.register_step1_title);
        headerView.setHeaderActions(new ActivityBackListener(getActivity()));
        addHeaderView(headerView);
    }

    @OnClick(R.id.tv_step1_next)
    public void onClick() {
        ((RegisterActivity) getActivity()).setEntity(entity);
        ((RegisterActivity) getActivity()).showInfoStep();
    }

    public class StepPagerAdapter extends FragmentStatePagerAdapter {

        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.i("RegisterStep1Frag", "getItem: position=" + position);
            UserTypeFrag frag = null;
            // Each page gets a fresh entity that carries only its own type. The current selection
            // is passed separately, so a page created later still learns which type is selected.
            RegisterEntity userEntity = new RegisterEntity();
            switch (position) {
                case 0:
                    userEntity.setType(4);
                    frag = UserTypeFrag.newInstance(userEntity, entity.getType());
                    break;
                case 1:
                    userEntity.setType(5);
                    frag = UserTypeFrag.newInstance(userEntity, entity.getType());
                    break;
                case 2:
                    userEntity.setType(2);
                    frag = UserTypeFrag.newInstance(userEntity, entity.getType());
                    break;
                case 3:
                    userEntity.setType(6);
                    frag = UserTypeFrag.newInstance(userEntity, entity.getType());
                    break;
                // Positions outside 0 to 3 fall back to type 4, although getCount keeps positions
                // within that range.
                default:
                    userEntity.setType(4);
                    frag = UserTypeFrag.newInstance(userEntity, entity.getType());
                    break;
            }
            frag.setOnTypeSelectListener(typeListener);
            return frag;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after initViews, so entity and typeListener exist. Replaying the type keeps the
        // pages in sync, for example after returning from step two.
        typeListener.onTypeSelected(entity.getType());
    }

}
