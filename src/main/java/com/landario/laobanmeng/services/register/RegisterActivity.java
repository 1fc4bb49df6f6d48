/*
 * Hosts a three-step registration flow in one container: RegisterStep1Frag first, then
 * RegisterInfoFrag through showInfoStep, then RegisterSetPwFrag through showSetPwStep. All three
 * steps share one RegisterEntity through getEntity and setEntity, and each step writes its input
 * back before moving on. Every step is added to the back stack. Pressing back on the only
 * remaining entry finishes the activity instead of popping it, which would leave an empty
 * container.
 */
package com.landario.laobanmeng.services.register;

import android.os.Bundle;

import com.landario.laobanmeng.services.R;
import com.landario.laobanmeng.services.entity.RegisterEntity;
import com.landario.laobanmeng.services.ui.BaseActivity;

public class RegisterActivity extends BaseActivity {
    private RegisterStep1Frag step1Frag;
    private RegisterInfoFrag infoFrag;
    private RegisterSetPwFrag setPwFrag;
    private RegisterEntity entity;

    public void setEntity(RegisterEntity entity) {
        this.entity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
    }

    @Override
    public void onContentViewReady() {
        // A new entity starts with type 4, the same default that RegisterStep1Frag applies when it
        // finds none.
        if (entity == null) {
            entity = new RegisterEntity();
            entity.setType(4);
        }
        // Reuses the fragment already registered under this tag and adds only a new one, so each
        // tag maps to a single instance.
        step1Frag = (RegisterStep1Frag) getSupportFragmentManager().findFragmentByTag("step1");
        if (step1Frag == null) {
            step1Frag = RegisterStep1Frag.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_register_container, step1Frag, "step1").addToBackStack("step1").commit();
        }
    }

    public void showInfoStep() {
        infoFrag = (RegisterInfoFrag) getSupportFragmentManager().findFragmentByTag("step2");
        if (infoFrag == null) {
            infoFrag = RegisterInfoFrag.newInstance();
        }
        // replace swaps out the current step's view, and addToBackStack lets back restore it. A
        // fragment found by its tag is reused rather than created again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_register_container, infoFrag, "step2")
                .addToBackStack("step2")
                .commit();
    }

    public void showSetPwStep() {
        setPwFrag = (RegisterSetPwFrag) getSupportFragmentManager().findFragmentByTag("step3");
        if (setPwFrag == null) {
            setPwFrag = RegisterSetPwFrag.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_register_container, setPwFrag, "step3")
                .addToBackStack("step3")
                .commit();
    }

    public RegisterEntity getEntity() {
        return entity;
    }

    @Override
    public void onBackPressed() {
        // Example: on step one the count is 1, so back finishes the activity. On step three the
        // count is 3, and super pops back to step two.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
