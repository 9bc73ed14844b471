/*
 * Shows the fragment_dating_hall layout and nothing else. onCreateView inflates it without
 * attaching it, leaving the framework to add it to the container.
 */
package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvobex.zdl.socialproject.R;

public class DatingHallFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dating_hall,container,false);
    }
}
