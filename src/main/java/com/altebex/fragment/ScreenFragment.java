/*
 * A filter drawer that collects a tea category, an optional subcategory and a price range and
 * passes them to a FragmentCallback when the confirm view is tapped. onCreateView finds the views
 * first, then fills the category, price and year tag rows. Picking a category calls getList, which
 * fills list_str and rebuilds the subcategory row through initFlowTow. handleCallBack sets the
 * click gate and the preset positions index_one and index_tow, which initFlow and initFlowTow use
 * to restore a selection. The price and year rows only show a toast and add nothing to the confirm
 * output.
 */
package com.altebex.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.adapter.TagAdapter;
import com.altebex.adapter.TagClassificaAdapter;
import com.altebex.callback.FragmentCallback;
import com.altebex.tagtextview.FlowTagLayout;
import com.altebex.tagtextview.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局变量 index 筛选标识 index=1 时才响应点击
 * 类变量  classification：茶种分类 classification_tow：茶种次级分类
 */

public class ScreenFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_ycd, tv_zt, tv_brand, tv_loose, tv_bag, tv_origin, tv_determine, tv_reset;
    private ImageView img_loose, img_bag;
    private RelativeLayout rl_loose, rl_bag, rl_addess;
    private EditText ed_high, ed_low;
    /**
     * The two classification rows, the price row and the year row each run in single-check mode
     * and get their own adapter in the matching init method.
     */
    private FlowTagLayout flow_classification, flow_classification_tow, flow_layout_price, flow_layout_year;
    /**
     * These are static, so the brand and origin toggle state is shared by every instance and
     * outlives the view. The selected look of tv_brand and tv_origin is rebuilt from them with each
     * view.
     */
    static int index_pp = 0;
    static int index_oo = 0;
    private TagAdapter<String> tagadapter;
    private TagClassificaAdapter<String> tagadapter_tow;
    private TagAdapter<String> tagadapter_price;
    private TagAdapter<String> tagadapter_year;
    FrameLayout fl_screen;
    /**
     * onClick calls this without a null check when the confirm view is tapped, so setCallBack must
     * run before any confirm tap.
     */
    FragmentCallback fragmentCallback;
    /**
     * Stays -1 until handleCallBack stores msg.what; onClick does nothing unless the value is
     * exactly 1.
     */
    int index = -1;
    String string_tow = "";

    /**
     * Only the tv_determine branch of onClick uses the stored callback.
     */
    public void setCallBack(FragmentCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before the initFlow methods because they use the layouts it finds.
        // initFlow also reads index_one, so a preset from handleCallBack only takes effect if it
        // arrives before the view is created.
        View view = inflater.inflate(R.layout.include_drawer, container, false);
        init(view);
        initFlow();
        initFlowPrice();
        initFlowYear();
        return view;
    }


    @Override
    public void handleCallBack(Message msg) {
        // msg.obj must be a Bundle or the cast throws. Bundle.getInt returns 0 for a missing key,
        // so a missing "classifi" preselects position 0 rather than leaving the row unset (-1).
        index = msg.what;
        Bundle bundle = (Bundle) msg.obj;
        index_one = bundle.getInt("classifi");
        index_tow = bundle.getInt("classifi_tow");
    }

    public void init(View view) {
        rl_addess = (RelativeLayout) view.findViewById(R.id.rl_addess);
        rl_addess.setOnClickListener(this);
        tv_ycd = (TextView) view.findViewById(R.id.tv_ycd);
        tv_zt = (TextView) view.findViewById(R.id.tv_zt);
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        tv_loose = (TextView) view.findViewById(R.id.tv_loose);
        tv_bag = (TextView) view.findViewById(R.id.tv_bag);
        tv_origin = (TextView) view.findViewById(R.id.tv_origin);
        tv_determine = (TextView) view.findViewById(R.id.tv_determine);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);

        tv_ycd.setOnClickListener(this);
        tv_zt.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_loose.setOnClickListener(this);
        tv_bag.setOnClickListener(this);
        tv_origin.setOnClickListener(this);
        tv_determine.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        // Rebuilds the selected look from the static toggles, so a new view shows the state from
        // earlier instances.
        tv_brand.setSelected(index_pp == 1);
        tv_origin.setSelected(index_oo == 1);


        img_loose = (ImageView) view.findViewById(R.id.img_loose);
        img_bag = (ImageView) view.findViewById(R.id.img_bag);

        rl_loose = (RelativeLayout) view.findViewById(R.id.rl_loose);
        rl_bag = (RelativeLayout) view.findViewById(R.id.rl_bag);

        ed_high = (EditText) view.findViewById(R.id.ed_high);
        ed_low = (EditText) view.findViewById(R.id.ed_low);
//茶种布局
        flow_classification = (FlowTagLayout) view.findViewById(R.id.flow_classification);
//茶种分类布局
        flow_classification_tow = (FlowTagLayout) view.findViewById(R.id.flow_classification_tow);
//价格布局
        flow_layout_price = (FlowTagLayout) view.findViewById(R.id.flow_layout_price);
//年份布局
        flow_layout_year = (FlowTagLayout) view.findViewById(R.id.flow_layout_year);

        // Found in the host activity's layout, not in this fragment's view, so the fragment must
        // be attached when init runs.
        fl_screen = (FrameLayout) getActivity().findViewById(R.id.fl_screen);
    }

    @Override
    public void onClick(View v) {
        // Every click, reset and confirm included, is ignored until handleCallBack has set index
        // to 1.
        if (index!=1){
            return;
        }
        switch (v.getId()) {
            case R.id.rl_addess:
                // Swaps the address fragment into fl_screen with enter, exit, pop-enter and
                // pop-exit animations. Adding the transaction to the back stack lets Back bring
                // this panel back.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.screenfrg_right_in, R.anim.screenfrg_left_out, R.anim.screenfrg_left_in, R.anim.screenfrg_right_out);
                ft.replace(R.id.fl_screen, new ScreenAddressFragment());
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.tv_ycd:
                setCurrentText(0);
                break;
            case R.id.tv_zt:
                setCurrentText(1);
                break;
            case R.id.tv_brand:
                // Flips the static flag and the selected state together, so they stay in step for
                // the next view built by init.
                if (index_pp == 0) {
                    tv_brand.setSelected(true);
                    index_pp = 1;
                } else {
                    tv_brand.setSelected(false);
                    index_pp = 0;
                }
                break;
            case R.id.tv_loose:
                setCurrentText(2);
                break;
            case R.id.tv_bag:
                setCurrentText(3);
                break;
            case R.id.tv_origin:
                if (index_oo == 0) {
                    tv_origin.setSelected(true);
                    index_oo = 1;
                } else {
                    tv_origin.setSelected(false);
                    index_oo = 0;
                }
                break;
            case R.id.tv_determine:
                // The range is sent only when both bounds are non-empty, and the text is passed on
                // without parsing. For low "200" and high "" the callback gets {classification,
                // "", "", classification_tow}. The order is always category, low, high,
                // subcategory.
                String text_low = ed_low.getText().toString();
                String text_high = ed_high.getText().toString();
                if (text_low != null && !text_low.equals("") && text_high != null && !text_high.equals("")) {
                    String[] strings = new String[]{classification, text_low, text_high, classification_tow};
                    fragmentCallback.switchCallback(strings);
                } else {
                    String[] strings = new String[]{classification, "", "", classification_tow};
                    fragmentCallback.switchCallback(strings);
                }
                break;
            case R.id.tv_reset:
                // The subcategory row only gets an adapter once a category has been picked through
                // getList, so it is cleared only when a category is set. Reset leaves the price
                // row, the year row and both toggles unchanged, and sets the presets to -1 so a
                // later rebuild selects nothing.
                flow_classification.clearAllOption();
                if (classification != null && !classification.equals("")) {
                    flow_classification_tow.clearAllOption();
                }
                flow_classification_tow.setVisibility(View.GONE);
                classification = "";
                classification_tow = "";
                ed_low.setText("");
                ed_high.setText("");
                index_one = -1;
                index_tow = -1;
                break;
            default:
                break;
        }
    }

    /**
     * An empty string means nothing is chosen; these are the values passed first and last to
     * switchCallback.
     */
    String classification = "";
    String classification_tow = "";

    /**
     * The parameter hides the index field. Codes 0 and 1 switch the tv_ycd/tv_zt pair, and codes 2
     * and 3 switch the loose/bag pair with its layouts and icons. Any other value changes nothing.
     */
    public void setCurrentText(int index) {
        switch (index) {
            case 0:
                tv_ycd.setSelected(true);
                tv_zt.setSelected(false);
                break;
            case 1:
                tv_ycd.setSelected(false);
                tv_zt.setSelected(true);
                break;
            case 2:
                tv_loose.setSelected(true);
                tv_bag.setSelected(false);
                rl_loose.setSelected(true);
                rl_bag.setSelected(false);
                img_loose.setVisibility(View.VISIBLE);
                img_bag.setVisibility(View.GONE);
                break;
            case 3:
                tv_loose.setSelected(false);
                tv_bag.setSelected(true);
                rl_loose.setSelected(false);
                rl_bag.setSelected(true);
                img_loose.setVisibility(View.GONE);
                img_bag.setVisibility(View.VISIBLE);
                break;
            default:
                break;


        }
    }

    /**
     * The year choice is only shown in a toast. It is not stored and is not part of the array sent
     * on confirm.
     */
    public void initFlowYear() {
        tagadapter_year = new TagAdapter<>(getActivity());
        flow_layout_year.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flow_layout_year.setAdapter(tagadapter_year);
        flow_layout_year.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Single-check mode normally gives at most one position, so the loop usually
                    // yields one label.
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "没有选择标签", Toast.LENGTH_LONG).show();
                }
            }
        });
        initDataYear();
    }

    private void initDataYear() {
        List<String> dataSource = new ArrayList<>();
        dataSource.add("一年内");
        dataSource.add("两年内");
        dataSource.add("三年内");
        tagadapter_year.onlyAddAll(dataSource);
    }

    /**
     * Same pattern as the year row: price tags are display only, and the range sent on confirm
     * comes from ed_low and ed_high.
     */
    public void initFlowPrice() {
        tagadapter_price = new TagAdapter<>(getActivity());
        flow_layout_price.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flow_layout_price.setAdapter(tagadapter_price);
        flow_layout_price.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "没有选择标签", Toast.LENGTH_LONG).show();
                }
            }
        });
        initDataPrice();
    }

    private void initDataPrice() {
        List<String> dataSource = new ArrayList<>();
        dataSource.add("200以下");
        dataSource.add("200 — 500");
        dataSource.add("500—1000");
        dataSource.add("1000—2000");
        dataSource.add("2000—5000");
        dataSource.add("5000以上");
        tagadapter_price.onlyAddAll(dataSource);
    }

    /**
     * Preset positions from handleCallBack. The category listener resets both to -1 after it runs,
     * so they are used only once.
     */
    int index_one = -1;
    int index_tow = -1;

    public void initFlow() {
        tagadapter = new TagAdapter<>(getActivity());
        flow_classification.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flow_classification.setAdapter(tagadapter);
        flow_classification.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    // The label text itself becomes the category, and getList matches it against
                    // the four fixed names.
                    classification = sb.toString();
                    // getList runs before the presets are reset, so initFlowTow can still see
                    // index_tow and preselect the subcategory.
                    getList(classification);
                    flow_classification_tow.setVisibility(View.VISIBLE);
                    // When no preset is active, a new category choice clears any old subcategory.
                    // When restoring, the old subcategory is kept.
                    if (index_one == -1) {
                        classification_tow = "";
                    }
                    index_one = -1;
                    index_tow = -1;
                } else {
                    // Deselecting the category hides and clears the subcategory row and wipes both
                    // values.
                    flow_classification_tow.clearAllOption();
                    flow_classification_tow.setVisibility(View.GONE);
                    classification = "";
                    classification_tow = "";
                    index_one= -1;
                    index_tow = -1;
                }

            }
        });
        initData();
        // The preset is applied after initData has loaded the items, since the position must point
        // at an existing tag.
        if (index_one != -1) {
            flow_classification.setDefaultSelection(index_one);
        }
    }

    private void initData() {
        List<String> dataSource = new ArrayList<>();
        dataSource.add("白茶");
        dataSource.add("红茶");
        dataSource.add("武夷岩茶");
        dataSource.add("袋泡");
        tagadapter.onlyAddAll(dataSource);
    }

//第二次分类的初始化

    public void initFlowTow() {
        // Each new category builds a fresh adapter and listener, which replace the previous
        // subcategory data.
        tagadapter_tow = new TagClassificaAdapter<>(getActivity());
        flow_classification_tow.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        flow_classification_tow.setAdapter(tagadapter_tow);
        flow_classification_tow.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    classification_tow = sb.toString();
                } else {
                    classification_tow = "";
                    // Clearing the subcategory drops its preset too, so a later rebuild will not
                    // reselect it.
                    index_tow = -1;
                }

            }
        });
        initDataTow();
        // Preselects the subcategory only when a preset position is still held, which happens when
        // restoring from handleCallBack.
        if (index_tow != -1) {
            flow_classification_tow.setDefaultSelection(index_tow);
        }
    }

    private void initDataTow() {
        List<String> dataSource = new ArrayList<>();
        // The items are copied into a new list, so later getList calls that clear list_str do not
        // change the adapter's data.
        for (int i = 0; i < list_str.size(); i++) {
            dataSource.add(list_str.get(i));
        }
        tagadapter_tow.onlyAddAll(dataSource);
    }

    List<String> list_str = new ArrayList<>();

    /**
     * Maps the category name to 0–3 and fills list_str with that category's subcategories. For
     * "红茶", i becomes 1 and three items are added. An unknown name leaves i at -1 and the list
     * empty, but the row is still rebuilt, empty.
     */
    public void getList(String string) {
        list_str.clear();
        int i = -1;
        if (string.equals("白茶")) {
            i = 0;
        } else if (string.equals("红茶")) {
            i = 1;
        } else if (string.equals("武夷岩茶")) {
            i = 2;
        } else if (string.equals("袋泡")) {
            i = 3;
        }
        switch (i) {
            case 0:
                list_str.add("白毫银针");
                list_str.add("白牡丹");
                list_str.add("寿眉");
                list_str.add("野生白茶");
                list_str.add("袋泡");
                break;
            case 1:
                list_str.add("金骏眉");
                list_str.add("野生红茶");
                list_str.add("袋泡");
                break;
            case 2:
                list_str.add("肉桂");
                list_str.add("水仙");
                list_str.add("大红袍");
                list_str.add("袋泡");
                break;
            case 3:
                list_str.add("白茶");
                list_str.add("红茶");
                list_str.add("武夷岩茶");
                break;
        }
        // Always rebuilds the subcategory row, even when list_str is empty.
        initFlowTow();
    }
}
