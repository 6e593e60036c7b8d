package com.renrezo.CartoonEffectPhoto;

import android.os.Bundle;

import com.renrezo.CartoonEffectPhoto.baseclass.BaseActivity;

/**
 * Holds DoneFragment, with this activity's extras (DoneFragment.getBundle) as its arguments.
 */
public class SubActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            DoneFragment doneFragment = new DoneFragment();
            doneFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, doneFragment).commit();
        }
    }
}
