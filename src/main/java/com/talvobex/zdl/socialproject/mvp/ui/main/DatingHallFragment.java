/*
 * Shows a tab strip over a ViewPager of DHomeFragment lists, where the number of tabs and the
 * query code passed to each list depend on a stored "sex" preference. onInitView creates three
 * DHomeFragment instances, copies coordinates from SpApplication and builds an empty shared
 * fragment list with its adapter; setAdapter then fills the list and binds the tabs to the pager.
 * With sex "1" there are three tabs and each list is queried with "2"; any other value gives two
 * tabs queried with "1". The switch icon rebuilds the pager with the opposite setup, and a city
 * picked in CityListSelectActivity re-queries the current lists. sex, jingdu, weidu and the three
 * fragments are shared by all these paths.
 */
package com.talvobex.zdl.socialproject.mvp.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.Preferences;
import com.talvobex.zdl.talvobex.base.BaseFragment;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.SpApplication;
import com.talvobex.zdl.socialproject.mvp.ui.activity.CityListSelectActivity;
import com.talvobex.zdl.socialproject.mvp.ui.activity.SearchActivity;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.NewsViewPagerFragmentAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.DHomeFragment;

import java.util.ArrayList;
import java.util.List;


public class DatingHallFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.article_viewpager)
    ViewPager articleViewpager;
    @BindView(R.id.image_switch_sex)
    ImageView imageSwitchSex;
    /**
     * A local variable with the same name in onActivityResult shadows this field.
     */
    public static String city;
    @BindView(R.id.text_search)
    TextView textSearch;
    @BindView(R.id.text_city)
    TextView textCity;
    private int count = 1;

    /**
     * The same list instance is passed to every adapter built here, so clearing and refilling it
     * changes what the adapter pages over.
     */
    private List<BaseFragment> mFragmentList;
    private NewsViewPagerFragmentAdapter adapter;
    /**
     * TITLE matches the three fragments used when sex is "1", and TITLE2 matches the two used
     * otherwise, so each title count equals the list size.
     */
    private String[] TITLE = {"附近", "新来", "认证"};
    private String[] TITLE2 = {"附近", "会员"};


    /**
     * These are created once in onInitView and reused on every rebuild; the third one is added to
     * the list only when sex is "1".
     */
    DHomeFragment dHomeFragment1;
    DHomeFragment dHomeFragment2;
    DHomeFragment dHomeFragment3;

    /**
     * Coordinates copied from SpApplication at start and again after a city is chosen, then passed
     * to every getCity call.
     */
    private String jingdu;
    private String weidu;
    /**
     * Read from Preferences in setAdapter and afterwards only flipped in memory between "1" and
     * "2" by the switch icon.
     */
    private String sex;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        // The fragments exist before setAdapter, which calls getCity on them before they are added
        // to the pager.
        dHomeFragment1 = DHomeFragment.newInstance();
        dHomeFragment2 = DHomeFragment.newInstance();
        dHomeFragment3 = DHomeFragment.newInstance();

        jingdu = SpApplication.LONGITUDE;
        weidu = SpApplication.LATITUDE;

        // initView must run first because setAdapter uses both adapter and mFragmentList.
        initView();
        setAdapter();
    }

    private void setAdapter() {
        // Any stored value other than "1", including "2", leads to the two-tab layout.
        sex = Preferences.getInstance().getString(me, "user", "sex");
        if (sex.equals("1")) {
            imageSwitchSex.setImageResource(R.mipmap.ic_switch_boy);
            adapter.addTitle(TITLE);
            // Each list gets the current coordinates, the trimmed city text, the query code and
            // its tab index; for example, sex "1" gives code "2" with indexes 1, 2 and 3.
            dHomeFragment1.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 1);
            dHomeFragment2.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 2);
            dHomeFragment3.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 3);
            mFragmentList.add(dHomeFragment1);
            mFragmentList.add(dHomeFragment2);
            mFragmentList.add(dHomeFragment3);

        } else {
            imageSwitchSex.setImageResource(R.mipmap.ic_switch_sex);
            textSearch.setText("搜索男士昵称");

            adapter.addTitle(TITLE2);
            dHomeFragment1.getCity(jingdu, weidu, textCity.getText().toString().trim(), "1", 1);
            dHomeFragment2.getCity(jingdu, weidu, textCity.getText().toString().trim(), "1", 2);
            mFragmentList.add(dHomeFragment1);
            mFragmentList.add(dHomeFragment2);
        }


        // The page limit equals the list size, for example 3, so every tab's fragment stays alive
        // while the user switches tabs.
        articleViewpager.setAdapter(adapter);
        articleViewpager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // TabLayout builds its tabs from the pager's adapter, so the adapter is set before this
        // call.
        tabLayout.setupWithViewPager(articleViewpager);


    }

    private void initView() {
        mFragmentList = new ArrayList<>();
        adapter = new NewsViewPagerFragmentAdapter(getChildFragmentManager(), mFragmentList);
    }

    /**
     * ButterKnife sends clicks on these five views here; imageView5 has an empty case.
     */
    @OnClick({R.id.text_city, R.id.text_search, R.id.image_switch_sex, R.id.article_viewpager, R.id.imageView5})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.text_city:

                Intent intent = new Intent(getActivity(), CityListSelectActivity.class);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case R.id.imageView5:
                break;
            case R.id.text_search:
                SearchActivity.start(getContext());

                break;
            case R.id.image_switch_sex:
                // A new adapter over the cleared and refilled list is set, so the pager and tabs
                // rebuild with the new count, going from 3 tabs to 2 when leaving "1".
                if (sex.equals("1")) {
                    imageSwitchSex.setImageResource(R.mipmap.ic_switch_sex);
                    sex = "2";
                    adapter = new NewsViewPagerFragmentAdapter(getChildFragmentManager(), mFragmentList);
                    mFragmentList.clear();
                    adapter.addTitle(TITLE2);
                    dHomeFragment1.getCity(jingdu, weidu, textCity.getText().toString().trim(), "1", 1);
                    dHomeFragment2.getCity(jingdu, weidu, textCity.getText().toString().trim(), "1", 2);
                    mFragmentList.add(dHomeFragment1);
                    mFragmentList.add(dHomeFragment2);
                    articleViewpager.setAdapter(adapter);
                    articleViewpager.setOffscreenPageLimit(mFragmentList.size());
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);

                    //关联tablayout与viewpager
                    tabLayout.setupWithViewPager(articleViewpager);

                } else {
                    // The reverse switch goes from 2 tabs to 3, with every list queried with code
                    // "2".
                    imageSwitchSex.setImageResource(R.mipmap.ic_switch_boy);
                    sex = "1";
                    mFragmentList.clear();
                    adapter = new NewsViewPagerFragmentAdapter(getChildFragmentManager(), mFragmentList);
                    adapter.addTitle(TITLE);
                    dHomeFragment1.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 1);
                    dHomeFragment2.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 2);
                    dHomeFragment3.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 3);
                    mFragmentList.add(dHomeFragment1);
                    mFragmentList.add(dHomeFragment2);
                    mFragmentList.add(dHomeFragment3);
                    articleViewpager.setAdapter(adapter);
                    articleViewpager.setOffscreenPageLimit(mFragmentList.size());
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);

                    //关联tablayout与viewpager
                    tabLayout.setupWithViewPager(articleViewpager);

                }
                break;
            case R.id.article_viewpager:
                // A short toast is the only effect of tapping the pager itself.
                Toast.makeText(mContext, "点击了", Toast.LENGTH_SHORT).show();
                break;



        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dating_hall;
    }

    /**
     * No arguments bundle is attached; state comes from SpApplication and Preferences once the
     * view is initialized.
     */
    public static DatingHallFragment newInstance() {
        return new DatingHallFragment();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the city picker, request code 1, is handled, and its
        // intent is expected to carry a "city" extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            String city = data.getExtras().getString("city");
            if ((city).equals("附近")) {
                jingdu = SpApplication.LONGITUDE;
                weidu = SpApplication.LATITUDE;
            } else if ((city).equals("天津市")) {
                jingdu = SpApplication.LONGITUDE;
                weidu = SpApplication.LATITUDE;
            } else {
                jingdu = SpApplication.LONGITUDE;
                weidu = SpApplication.LATITUDE;
            }
            // The chosen city is written to textCity before the queries because each getCity call
            // reads its text.
            textCity.setText(city);


            // Only the fragments in the current layout are refreshed: three for sex "1", two
            // otherwise, each with a sixth argument of "1".
            if (sex.equals("1")) {
                dHomeFragment1.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 1, "1");
                dHomeFragment2.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 2, "1");
                dHomeFragment3.getCity(jingdu, weidu, textCity.getText().toString().trim(), "2", 3, "1");
            } else {
                dHomeFragment1.getCity(jingdu, weidu, textCity.getText().toString().trim(), "1", 1, "1");
                dHomeFragment2.getCity(jingdu, weidu, textCity.getText().toString().trim(), "1", 2, "1");
            }


        }
    }
}
