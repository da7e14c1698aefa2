package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseActicity;
import com.rd.buildeducationxzteacher.ui.main.fragment.NewShopFragment;

/**
 * 找学校的详情
 */

public class SchoolMatchActivity extends MyBaseActicity {
    private FragmentManager fragmentManager;
    private FragmentTransaction     fragmentTransaction;
    private NewShopFragment         shopFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_match);
        // NewShopFragment is added to R.id.main_view and committed straight away in onCreate on first
        // creation; after recreation the restored instance is reused. This
        // activity adds no view logic of its own.
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            shopFragment = new NewShopFragment();
            fragmentTransaction.add(R.id.main_view, shopFragment);
            fragmentTransaction.commit();
        } else {
            shopFragment = (NewShopFragment) fragmentManager.findFragmentById(R.id.main_view);
        }
    }
}
