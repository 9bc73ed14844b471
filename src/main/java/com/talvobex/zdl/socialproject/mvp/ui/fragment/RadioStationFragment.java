package com.talvobex.zdl.socialproject.mvp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvobex.zdl.socialproject.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class RadioStationFragment extends Fragment {


    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public RadioStationFragment() {
        // Required empty public constructor
    }


    /**
     * Only inflates fragment_radio_station; nothing is bound or loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_radio_station, container, false);
    }

}
