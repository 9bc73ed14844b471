/*
 * Lets the user pick a city and returns it to the caller. It calls setResult(RESULT_OK) with
 * extras "city", "getLat" and "getLng", plus "id" when the pick comes from the list, and then
 * finishes. The city list is fetched by POST, parsed with Gson, given to an alphabet-indexed list,
 * and then handed to a search fragment. Typing in the search box shows that fragment and forwards
 * the query; clearing the box or pressing back hides it again. initView must run before initDatas,
 * because initDatas uses the views and the fragment that initView looks up.
 */
package com.talvobex.zdl.socialproject.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.map.BaseUrl;
import com.kongzue.baseokhttp.HttpRequest;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.talvobex.zdl.socialproject.R;
import com.talvobex.zdl.socialproject.SpApplication;
import com.talvobex.zdl.socialproject.base.BaseActivity;
import com.talvobex.zdl.socialproject.config.Constants;
import com.talvobex.zdl.socialproject.data.entity.CityListBean;
import com.talvobex.zdl.socialproject.mvp.ui.adapter.CityAdapter;
import com.talvobex.zdl.socialproject.mvp.ui.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

public class CityListSelectActivity extends BaseActivity {

    private ImageView image_left_finish;
    private IndexableLayout indexableLayout;
    private CityAdapter adapter;
    /**
     * Replaced as a whole by the server response; the same list instance feeds both the indexed
     * adapter and the search fragment.
     */
    private List<CityListBean.DataBean> citylist;

    private TextView text_center_title;
    private SimpleHeaderAdapter mHotCityAdapter;
    private SimpleHeaderAdapter gpsHeaderAdapter;
    private String location_me;
    /**
     * The fragment is declared in the layout and found by id; it stays hidden while the search
     * text is empty.
     */
    private SearchFragment mSearchFragment;
    private List<CityListBean.DataBean> gpsCity;
    private List<CityListBean.DataBean> relist=new ArrayList<>();

    @BindView(R.id.text_dangqianweizhi)
    TextView text_dangqianweizhi;
    @BindView(R.id.text_mycity)
    TextView text_mycity;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.image_left_finish)
    ImageView imageLeftFinish;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_city_list_select;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // The order matters. initView assigns text_center_title, indexableLayout and
        // mSearchFragment, and initDatas dereferences them, so swapping these calls would throw
        // NullPointerException.
        initView();
        initDatas();
    }

    private void initDatas() {
        text_center_title.setText("城市选择");
        imageLeftFinish.setVisibility(View.VISIBLE);
        imageLeftFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityListSelectActivity.this.finish();
            }
        });
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        // Sets up the Pinyin converter with its city-name dictionary before citylist() supplies
        // the Chinese names that the adapter indexes.
        Pinyin.init(Pinyin.newConfig()
                .with(CnCityDict.getInstance(this)));
        indexableLayout.setCompareMode(IndexableLayout.MODE_FAST);
        adapter = new CityAdapter(me);
        indexableLayout.setAdapter(adapter);
        indexableLayout.setOverlayStyle_Center();
        citylist();
        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityListBean.DataBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityListBean.DataBean entity) {

                Bundle bundle = new Bundle();
                Intent i = new Intent();
                bundle.putString("city", entity.getRegion_name());
                bundle.putString("id", entity.getId());
                bundle.putString("getLat", entity.getLat());
                bundle.putString("getLng", entity.getLng());
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        adapter.setOnItemTitleClickListener(new IndexableAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(View v, int currentPosition, String indexTitle) {

            }
        });
        initSearch();
    }


    private void initView() {

        // When no location is known, the prompt text is shown; the same text is checked as a
        // sentinel in the text_mycity click handler below.
        if (SpApplication.CITY==null) {
            text_mycity.setText("请打开定位");
        }else {
            text_mycity.setText(SpApplication.CITY);
        }
        // Return the current location as the selected city
        text_dangqianweizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent i = new Intent();
                // Returns whatever text the view currently shows, with empty coordinates and no
                // "id" extra.
                bundle.putString("city", text_dangqianweizhi.getText().toString().trim());
                bundle.putString("getLat", "");
                bundle.putString("getLng","");
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        text_mycity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the prompt is showing, the click does nothing. Otherwise
                // SpApplication.CITY is read at click time and returned with empty coordinates.
                if (!text_mycity.getText().toString().equals("请打开定位")) {
                    Bundle bundle = new Bundle();
                    Intent i = new Intent();
                    bundle.putString("city", SpApplication.CITY);
                    bundle.putString("getLat", "");
                    bundle.putString("getLng","");
                    i.putExtras(bundle);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        citylist = new ArrayList<>();
        // This is the same view as the bound imageLeftFinish. initDatas later replaces this
        // listener, and both listeners just finish the activity.
        image_left_finish = findViewById(R.id.image_left_finish);
        text_center_title = findViewById(R.id.text_center);
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        indexableLayout = findViewById(R.id.indexableLayout);
        image_left_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initSearch() {
        // Starts hidden so the indexed list is visible until the user types.
        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the fragment and non-empty text shows it. The isHidden checks
                // avoid committing a transaction that would change nothing.
                if (s.toString().length() == 0) {
                    if (!mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                } else {
                    if (mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                }

                if (s.toString() != null) {
                    // The query is forwarded on every edit, including the empty string after the
                    // box is cleared.
                    mSearchFragment.bindQueryText(s.toString());
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The first back press clears and hides an open search; only a back press with the search
        // hidden leaves the activity. setText("") also fires the text watcher, which forwards the
        // empty query.
        if (!mSearchFragment.isHidden()) {
            editSearch.setText("");
            getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        } else {
            super.onBackPressed();
        }
    }

    private void citylist() {
        // The dialog stays up until the response arrives.
        WaitDialog.show(me,"数据加载中");
        // Posts an empty parameter set to the region list endpoint; the response body is expected
        // to be JSON text.
        HttpRequest.POST(me, BaseUrl.BaseHttpUrl+"Region/regionListAndroid", new Parameter(),
                new ResponseListener() {
                    @Override
                    public void onResponse(String response, Exception error) {

                        if (error == null) {
                            WaitDialog.dismiss();
                            if (response != null) {
                                Gson gson = new Gson();
                                // Gson maps the response into CityListBean, and getData supplies
                                // the list of regions.
                                CityListBean cityListBean = gson.fromJson(response, CityListBean.class);
                                citylist = cityListBean.getData();
                                for (int i = 0; i < citylist.size(); i++) {
                                    Log.d("zdl","========"+citylist.get(i).getRegion_name());
                                }
                                // The adapter indexes the data and calls onFinished afterward. The
                                // search fragment receives the list only at that point, so search
                                // and the indexed list work from the same data.
                                adapter.setDatas(citylist, new IndexableAdapter.IndexCallback<CityListBean.DataBean>() {
                                    @Override
                                    public void onFinished(List<EntityWrapper<CityListBean.DataBean>> datas) {
                                        mSearchFragment.bindDatas(citylist);
                                    }
                                });
                            }
                        } else {
                            Constants.netFailed();
                        }
                    }
                });
    }

}
