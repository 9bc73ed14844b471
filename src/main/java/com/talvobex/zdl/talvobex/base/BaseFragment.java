/*
 * Sets up the app's fragments. onCreateView inflates the subclass's layout, binds annotated views,
 * caches the host activity and context, and reads the token and member flags from preferences.
 * Only after that does it call onInitView, so subclasses can use the views and these fields there.
 * onResume rereads sex, vip and identification, while the token is read only once per view
 * creation.
 */
package com.talvobex.zdl.talvobex.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.utils.Preferences;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: lays out getLayoutResource(), binds the views, loads the stored member
 * state, then calls onInitView. The state is read again on each resume.
 */
public abstract class BaseFragment extends Fragment {
    public AppCompatActivity fgtContext;
    public AppCompatActivity me;
    public Context mContext;
    public String token;
    public String getSex;
    public String getVip;
    public String getIdentification;
    /**
     * Starts at 1 and is not used in this class.
     */
    public int pageSize = 1;

    protected abstract int getLayoutResource();

    protected abstract void onInitView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        // The host must be an AppCompatActivity or this cast throws. fgtContext and me refer to
        // the same object.
        fgtContext = (AppCompatActivity) getActivity();
        me = fgtContext;
        mContext = getContext();
        token = Preferences.getInstance().getString(mContext, "user", "token");
        // Read before onInitView so that subclasses see the stored values during setup.
        readState();
        onInitView(savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        readState();
    }

    private void readState() {
        // All three are string values from the "user" preferences file.
        getSex = Preferences.getInstance().getString(mContext, "user", "sex");
        getVip = Preferences.getInstance().getString(mContext, "user", "vip");
        getIdentification = Preferences.getInstance().getString(mContext, "user", "identification");
    }
}
