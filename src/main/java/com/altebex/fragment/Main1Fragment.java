/*
 * Builds the home tab. On view creation it sends three POST requests through Xutils and fills the
 * city label, the image banner and the hot goods list from their JSON replies; every request
 * carries the same token, user id and ide fields from params. The carousel reply creates a new
 * CycleView each time and links image taps to DetailsActivity by goods id. A RefreshMain1 event
 * reloads the hot goods, and the buttons open search or MerchandiseDisplayActivity.
 */
package com.altebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.activity.DetailsActivity;
import com.altebex.activity.MerchandiseDisplayActivity;
import com.altebex.activity.SearchActivity;
import com.altebex.adapter.CommodityTowAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.cycleviewpager.ADInfo;
import com.altebex.cycleviewpager.CycleView;
import com.altebex.cycleviewpager.ViewFactory;
import com.altebex.eventbus.RefreshMain1;
import com.altebex.model.HotShoppModel;
import com.altebex.utils.Constant;
import com.altebex.utils.Xutils;
import com.altebex.view.ChildListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：所在城市、轮播图、热销商品；打开搜索、商品列表和商品详情
 */
public class Main1Fragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_city;
    private ChildListView listview_hot;
    private CycleView cycleView;
    /**
     * Shared with the adapter, so getHot refills this same list and then only notifies.
     */
    private List<HotShoppModel> list_hot = new ArrayList<>();
    /**
     * Goods ids in the same order as the banner infos, so an image's index picks its goods.
     */
    private List<String> carousel_goods = new ArrayList<>();
    private CommodityTowAdapter adapter;
    Xutils xUtils = Xutils.getInstance();
    Gson gson = new Gson();

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main1, container, false);
        tv_city = (TextView) view.findViewById(R.id.tv_city);
        view.findViewById(R.id.ll_search).setOnClickListener(this);
        view.findViewById(R.id.tv_hot).setOnClickListener(this);
        view.findViewById(R.id.tv_new).setOnClickListener(this);
        view.findViewById(R.id.tv_all).setOnClickListener(this);
        listview_hot = (ChildListView) view.findViewById(R.id.listview_hot);
        adapter = new CommodityTowAdapter(list_hot, getActivity());
        listview_hot.setAdapter(adapter);
        // ImageLoader is a process-wide singleton that may be initialised only once; ViewFactory
        // needs it ready before the banner loads images.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
        }
        // The three requests run independently, and each callback does nothing unless its reply
        // status is "1".
        getCity();
        getCarousel();
        getHot();
        // 粘性事件：注册时收到最近一次的刷新（如在详情页改了收藏）
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so a recreated view can register again and
        // events stop reaching a dead view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky RefreshMain1 posted earlier is delivered at the moment of registration, so getHot
     * can run twice for one view creation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RefreshMain1 event) {
        if (event.getState() == 1) {
            getHot();
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tv_hot:
                it = new Intent(getActivity(), MerchandiseDisplayActivity.class);
                // Each list button sends its own index and title to MerchandiseDisplayActivity.
                it.putExtra("index", 3);
                it.putExtra("title", "热销");
                startActivity(it);
                break;
            case R.id.tv_new:
                it = new Intent(getActivity(), MerchandiseDisplayActivity.class);
                it.putExtra("index", 4);
                it.putExtra("title", "新品");
                startActivity(it);
                break;
            case R.id.tv_all:
                it = new Intent(getActivity(), MerchandiseDisplayActivity.class);
                it.putExtra("index", 5);
                it.putExtra("title", "全部商品");
                startActivity(it);
                break;
        }
    }

    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        // Reads the logged-in user from the application, so its userLoginModel must be set before
        // this fragment loads.
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        return map;
    }

    /*所在城市*/
    public void getCity() {
        xUtils.post(Constant.FRISTCITY, params(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // getView is null once the fragment's view is destroyed, so a late reply
                    // leaves stale views alone.
                    if (jsonobject.getString("status").equals("1") && getView() != null) {
                        // The city name is kept in the static AlteBexApplication.address as well
                        // as shown here.
                        AlteBexApplication.address = jsonobject.getJSONObject("city").getString("name");
                        tv_city.setText(AlteBexApplication.address);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {

            }
        });
    }

    /*轮播图，点击打开对应的商品*/
    public void getCarousel() {
        xUtils.post(Constant.CAROUSEL, params(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (!jsonobject.getString("status").equals("1") || getView() == null) {
                        return;
                    }
                    JSONArray jsonArray = jsonobject.getJSONArray("carousel");
                    List<ADInfo> infos = new ArrayList<>();
                    List<ImageView> views = new ArrayList<>();
                    // Cleared before refilling so the goods ids stay aligned with this reply's
                    // images.
                    carousel_goods.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ADInfo info = new ADInfo();
                        info.setUrl(jsonArray.getJSONObject(i).getString("img"));
                        infos.add(info);
                        carousel_goods.add(jsonArray.getJSONObject(i).getString("goods_id"));
                    }
                    // 循环时为 [最后一张, 全部图片, 第一张]
                    if (infos.size() > 0) {
                        // Copies of the last and first image wrap the real ones, in the order
                        // CycleView's loop mode expects; an empty reply leaves both lists empty.
                        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
                        for (ADInfo info : infos) {
                            views.add(ViewFactory.getImageView(getActivity(), info.getUrl()));
                        }
                        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
                    }
                    // A new banner fragment replaces the old one on every reply; CycleView uses
                    // the platform Fragment class, so the activity's getFragmentManager is used.
                    cycleView = new CycleView();
                    // commitNow runs onCreateView immediately, so setData below finds the
                    // ViewPager already created.
                    getActivity().getFragmentManager().beginTransaction().replace(R.id.fl_carousel, cycleView).commitNow();
                    // Must come before setData, which uses the loop flag to pick the start page
                    // and map positions.
                    cycleView.setCycle(true);
                    cycleView.setData(views, infos, new CycleView.ImageCycleViewListener() {
                        @Override
                        public void onImageClick(ADInfo info, int position, View imageView) {
                            Intent it = new Intent(getActivity(), DetailsActivity.class);
                            it.putExtra("index", "2");
                            // ADInfo defines no equals, so indexOf finds this exact object, whose
                            // index matches carousel_goods.
                            it.putExtra("goods_id", carousel_goods.get(infos.indexOf(info)));
                            startActivity(it);
                        }
                    });
                    // setTime schedules nothing while auto-advance is off; setWheel(true) then
                    // starts the 3-second cycle.
                    cycleView.setTime(3000);
                    cycleView.setWheel(true);
                    cycleView.setIndicatorCenter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {

            }
        });
    }

    /*热销商品*/
    public void getHot() {
        xUtils.post(Constant.HOTSHOPP, params(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (!jsonobject.getString("status").equals("1")) {
                        return;
                    }
                    // Cleared only after a successful status, so a failed reply leaves the old
                    // list on screen.
                    list_hot.clear();
                    JSONArray jsonArray = jsonobject.getJSONArray("hot_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry is parsed again by Gson into a HotShoppModel.
                        list_hot.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), HotShoppModel.class));
                    }
                    // list_hot is the adapter's own list, so notifying is enough to redraw.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {

            }
        });
    }
}
