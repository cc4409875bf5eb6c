/*
 * Shows the signed-in user's profile tab: tapping menu rows opens the matching screens, and every
 * resume reloads the user's details from the server and draws them. onResume calls getUserInfo,
 * which posts the token, user id and "c" through Xutils. Its callback parses the reply into the
 * shared userInfoModel field and, when status is "1", sends message 1 to handler, which reads that
 * field to fill the name, growth text, avatar, progress bar and level badge. The QR row starts a
 * scanner with request code 1, and onActivityResult passes the scanned text on to
 * QueryCustomerActivity.
 */
package com.altebex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altebex.R;
import com.altebex.activity.CollectionActivity;
import com.altebex.activity.FeedBackActivity;
import com.altebex.activity.FootNotesActivity;
import com.altebex.activity.MyCouponActivity;
import com.altebex.activity.MyIntegralActivity;
import com.altebex.activity.MyOrderActivity;
import com.altebex.activity.MySetupActivity;
import com.altebex.activity.QueryCustomerActivity;
import com.altebex.activity.SignActivity;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.UserInfoModel;
import com.altebex.utils.Logger;
import com.altebex.utils.Xutils;
import com.altebex.view.CircleImageView;
import com.altebex.zxing.view.MipcaActivityCapture;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Main4Fragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_order, rl_coupon, rl_sing, rl_integral, rl_collection,
			rl_footprints, rl_feedback,rl_qrcode,rl_setup;
    private LinearLayout ll_pp, ll_sp, ll_received, ll_pe, ll_return;
    private CircleImageView img_head;
    private TextView tv_name, tv_growth;
    private ImageView img_level;
	private ProgressBar progressbar;
	Xutils xUtils;
	Gson gson = new Gson();
	/**
	 * Written by the network callback and read by handler; getUserInfo resets it to null before
	 * each request.
	 */
	UserInfoModel userInfoModel = null;

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_main4, container, false);
        // Fields and xUtils must be set here, before onResume triggers getUserInfo, which uses
        // them.
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
		// Fetching on every resume refreshes the header after returning from any screen opened
		// below.
		getUserInfo();
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    public void init(View view) {
	    xUtils = Xutils.getInstance();
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);
        rl_order.setOnClickListener(this);
	    rl_setup = (RelativeLayout) view.findViewById(R.id.rl_setup);
	    rl_qrcode = (RelativeLayout) view.findViewById(R.id.rl_qrcode);
	    rl_setup.setOnClickListener(this);
	    rl_qrcode.setOnClickListener(this);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
	    rl_footprints = (RelativeLayout) view.findViewById(R.id.rl_footprints);
        rl_collection.setOnClickListener(this);
	    rl_footprints.setOnClickListener(this);

        rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        rl_sing = (RelativeLayout) view.findViewById(R.id.rl_sing);
        rl_integral = (RelativeLayout) view.findViewById(R.id.rl_integral);
        rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        rl_coupon.setOnClickListener(this);
        rl_sing.setOnClickListener(this);
        rl_integral.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);

        ll_pp = (LinearLayout) view.findViewById(R.id.ll_pp);
	    ll_sp = (LinearLayout) view.findViewById(R.id.ll_sp);
	    ll_received = (LinearLayout) view.findViewById(R.id.ll_received);
        ll_pe = (LinearLayout) view.findViewById(R.id.ll_pe);
	    ll_return = (LinearLayout) view.findViewById(R.id.ll_return);
        ll_pp.setOnClickListener(this);
	    ll_sp.setOnClickListener(this);
	    ll_received.setOnClickListener(this);
        ll_pe.setOnClickListener(this);
	    ll_return.setOnClickListener(this);
        img_head = (CircleImageView) view.findViewById(R.id.img_head);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_growth = (TextView) view.findViewById(R.id.tv_growth);
        img_level = (ImageView) view.findViewById(R.id.img_level);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
    }

    @Override
    public void onClick(View v) {
        // Order entries share MyOrderActivity and pick its tab through "Hindex": rl_order 0, ll_pp
        // 1, ll_received 2, ll_pe 3, ll_return 0.
        switch (v.getId()) {
            case R.id.rl_setup:
                // 设置
                Intent intent = new Intent(getActivity(), MySetupActivity.class);
                getActivity().startActivity(intent);

                break;
	        case R.id.rl_qrcode:
		        // 二维码扫描
		        Intent intent_Qr = new Intent();
		        intent_Qr.setClass(getActivity(), MipcaActivityCapture.class);
		        // With CLEAR_TOP, a scanner already in the task is reused and any activities above
		        // it are closed.
		        intent_Qr.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        // Started from the fragment rather than its activity, so the result returns to
		        // this fragment's onActivityResult with code 1.
		        startActivityForResult(intent_Qr, 1);

		        break;
            case R.id.rl_order:
                Intent it = new Intent(getActivity(), MyOrderActivity.class);
                it.putExtra("Hindex", 0);
                getActivity().startActivity(it);
                break;
            case R.id.ll_pp:
                Intent it_pp = new Intent(getActivity(), MyOrderActivity.class);
                it_pp.putExtra("Hindex", 1);
                getActivity().startActivity(it_pp);
                break;
            case R.id.ll_received:
                Intent it_r = new Intent(getActivity(), MyOrderActivity.class);
                it_r.putExtra("Hindex", 2);
                getActivity().startActivity(it_r);
                break;
            case R.id.ll_pe:
                Intent it_pe = new Intent(getActivity(), MyOrderActivity.class);
                it_pe.putExtra("Hindex", 3);
                getActivity().startActivity(it_pe);
                break;
            case R.id.ll_return:
                Intent it_rt = new Intent(getActivity(), MyOrderActivity.class);
                it_rt.putExtra("Hindex", 0);
                getActivity().startActivity(it_rt);
                break;
            case R.id.rl_sing:
                // 签到
	            Intent it_s = new Intent(getActivity(), SignActivity.class);
	            startActivity(it_s);
                break;
            case R.id.rl_coupon:
                // 优惠券
	            Intent it_cp = new Intent(getActivity(), MyCouponActivity.class);
	            // Both extras are passed as strings, with "0" for index and an empty price.
	            it_cp.putExtra("index", "0");
	            it_cp.putExtra("price","");
	            startActivity(it_cp);
                break;
            case R.id.rl_integral:
                // 积分
	            Intent it_i = new Intent(getActivity(), MyIntegralActivity.class);
	            startActivity(it_i);
                break;
            case R.id.rl_collection:
                // 收藏
	            Intent it_c = new Intent(getActivity(), CollectionActivity.class);
	            startActivity(it_c);
                break;
            case R.id.rl_footprints:
                // 足迹
	            Intent it_f = new Intent(getActivity(), FootNotesActivity.class);
	            startActivity(it_f);
	            break;
            case R.id.rl_feedback:
                // 反馈
	            Intent it_fb = new Intent(getActivity(), FeedBackActivity.class);
	            startActivity(it_fb);
                break;
            default:
                break;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scan result (code 1) is handled; the result of QueryCustomerActivity (code 4)
		// falls through and is ignored.
		switch (requestCode) {
			case 1:
				// 扫描二维码回传
				if (resultCode == Activity.RESULT_OK) {
					// On RESULT_OK the reply intent is expected to carry a "result" string extra.
					Bundle bundle = data.getExtras();
					String scanResult = bundle.getString("result");  //显示扫描到的内容
					// 进入客户详情
					Intent it = new Intent(getActivity(),QueryCustomerActivity.class);
					it.putExtra("mc_id",scanResult);
					startActivityForResult(it, 4);
				}
				break;
		}
	}
	/**
	 * Created with the fragment, it is bound to the looper of the thread that builds the fragment,
	 * so views are updated there and not on the network callback's thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what)
			{
				case 1:
					// 展示数据
					if(userInfoModel!=null){
						tv_name.setText(userInfoModel.getNickname());
						// For example, growth "120" and upgrade "500" show as "120/500".
						tv_growth.setText(userInfoModel.getGrowth_value()+"/"+userInfoModel.getUpgrade());
						// When the avatar fails to load, the default head portrait drawable is
						// shown instead. A fragment whose activity has gone by the time the
						// answer comes loads no avatar.
						if (getActivity() != null) {
							Glide.with(getActivity())
									.load(userInfoModel.getHead_pic()).error(R.drawable.headportrait_2)
									.into(img_head);
						}
						// Max and secondary progress are both the upgrade value, so the secondary
						// layer fills the whole track, and primary progress shows growth on top of
						// it: 120 of 500 fills 24%. These strings must hold integers, or parseInt
						// throws.
						progressbar.setMax(Integer.parseInt(userInfoModel.getUpgrade()));
						progressbar.setSecondaryProgress(Integer.parseInt(userInfoModel.getUpgrade()));
						progressbar.setProgress(Integer.parseInt(userInfoModel.getGrowth_value()));
						// Levels 1 to 7 each pick a badge; any other number leaves the badge image
						// as it was.
						switch (Integer.parseInt(userInfoModel.getLevel())){
							case 1:
								img_level.setImageResource(R.drawable.user_grade_1);
								break;
							case 2:
								img_level.setImageResource(R.drawable.user_grade_2);
								break;
							case 3:
								img_level.setImageResource(R.drawable.user_grade_3);
								break;
							case 4:
								img_level.setImageResource(R.drawable.user_grade_4);
								break;
							case 5:
								img_level.setImageResource(R.drawable.user_grade_5);
								break;
							case 6:
								img_level.setImageResource(R.drawable.user_grade_6);
								break;
							case 7:
								img_level.setImageResource(R.drawable.user_grade_7);
								break;

						}
					}
					break;

			}
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});
	public void getUserInfo(){
		// Cleared first, so a request that fails or sends an unparsable reply leaves no model for
		// handler to draw.
		userInfoModel = null;
		Map<String, String> map = new HashMap<>();
		// Token and user id come from the application's stored login, so a user must be signed in
		// before this runs.
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide","c");
		xUtils.post(Constant.USERINFO, map, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					// "status", "msg" and "user_info" are all required; if one is missing, a
					// JSONException is thrown and caught below, and no message is sent.
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					JSONObject jsonobject2 = jsonobject.getJSONObject("user_info");
					// The model is stored before status is checked, so it is kept even when status
					// is not "1", but it is drawn only for "1".
					userInfoModel =gson.fromJson(jsonobject2.toString(),UserInfoModel.class);
					if (status.equals("1")) {
						Message message = new Message();
						message.what=1;
						// The views are not touched here; the message passes the work to handler.
						handler.sendMessage(message);
					}
					Logger.i("个人信息", msg);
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
