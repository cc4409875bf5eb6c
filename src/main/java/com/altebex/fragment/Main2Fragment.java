/*
 * Hosts the classification page as a child fragment inside this tab's container. The tab itself
 * holds no list logic and ignores handler messages.
 */
package com.altebex.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altebex.R;

/**
 * 分类标签：放着分类页 ClassificationFragment
 */
public class Main2Fragment extends BaseFragment {

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main2, container, false);
        // The child fragment manager restores its fragments after the activity is recreated. This
        // check keeps the restored one, because adding again would stack a second
        // ClassificationFragment in fl_classification.
        if (getChildFragmentManager().findFragmentById(R.id.fl_classification) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_classification, new ClassificationFragment()).commit();
        }
        return view;
    }
}
