/*
 * Adds a new delivery address or edits or deletes an existing one, chosen by the intent's "index"
 * extra (1 add, 2 edit). Province, city and district come back from ChoiceRegionActivity in one
 * request, and the street (twon) in a second request that needs the district. Save checks the
 * fields in order and builds an EditAddressModel, which upDataAddess posts with the stored token
 * and user id. delAddess posts a delete the same way. Either call, on status "1", routes through
 * the handler, which sets result code 1 and closes the screen.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.model.AddessModel;
import com.altebex.model.EditAddressModel;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressActivity extends BaseFragmentActivity implements View.OnClickListener{

	private RelativeLayout rl_back;
	private RelativeLayout rl_delete;
	private RelativeLayout rl_Street;
	private RelativeLayout rl_region;
	private TextView tv_region;
	private TextView tv_street;
	private TextView tv_top;
	private TextView tv_save;
	
	private EditText ed_name;
	private EditText ed_phone;
	private EditText ed_address;
	private CheckBox checkbox;
	
	AddessModel addessModel;
	
	/**
	 * Extra 1 means add and 2 means edit; the default -1 leaves the form blank and makes save and
	 * delete do nothing.
	 */
	int index;
	/**
	 * Default to empty so the save checks fail until a region and street are chosen; region codes
	 * come from the edited model or from ChoiceRegionActivity results.
	 */
	String province = "";
	String city = "";
	String district = "";
	String twon = "";
	String addressID = "";
	
	Xutils xUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);
		AlteBexApplication.getInstance().addActivity(UpdateAddressActivity.this);
		init();
		initData();
	}
	
	public void init(){
		xUtils = Xutils.getInstance();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
		rl_region = (RelativeLayout) findViewById(R.id.rl_region);
		rl_Street = (RelativeLayout) findViewById(R.id.rl_Street);
		rl_delete.setOnClickListener(this);
		rl_region.setOnClickListener(this);
		rl_Street.setOnClickListener(this);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_street = (TextView) findViewById(R.id.tv_street);
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_address = (EditText) findViewById(R.id.ed_address);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
	}
	 
	public void initData(){
		index = getIntent().getIntExtra("index", -1);
		if(index==1){
			rl_delete.setVisibility(View.INVISIBLE);
			tv_top.setText("添加新地址");
		}else if(index==2){
			// Edit mode needs this serialized extra; every field and the region codes below are
			// read from it.
			addessModel = (AddessModel) getIntent().getSerializableExtra("AddessModel");
			rl_delete.setVisibility(View.VISIBLE);
			tv_top.setText("修改地址");
			ed_name.setText(addessModel.getConsignee());
			ed_phone.setText(addessModel.getMobile());
			ed_address.setText(addessModel.getAddress());
			if(addessModel.getIs_default().equals("1")){
				checkbox.setChecked(true);
			}else{
				checkbox.setChecked(false);
			}
			// The displayed region joins the province, city and district names with two spaces;
			// the codes sent to the server are kept separately below.
			tv_region.setText(addessModel.getPname()+"  "+addessModel.getCname()+"  "+addessModel.getDname());
			tv_street.setText(addessModel.getTname());
			province = addessModel.getProvince();
			city = addessModel.getCity();
			district = addessModel.getDistrict();
			twon = addessModel.getTwon();
			addressID = addessModel.getAddress_id();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
			
		case R.id.rl_region:
			// Request code 1 returns district, city, province and a display name in
			// onActivityResult.
			Intent it_rg = new Intent(UpdateAddressActivity.this,ChoiceRegionActivity.class);
			it_rg.putExtra("index", 1);
			startActivityForResult(it_rg, 1);
			break;
			
		case R.id.rl_Street:
			// Streets are listed per district, so a district must be chosen first; a region result
			// also clears any earlier street.
			if(district!=null && !district.equals("")   ){
				Intent it_st = new Intent(UpdateAddressActivity.this,ChoiceRegionActivity.class);
				it_st.putExtra("index", 2);
				it_st.putExtra("district", district);
				startActivityForResult(it_st, 2);
			}else{
				Toast.makeText(UpdateAddressActivity.this, "请选择地区" ,Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.rl_delete:
			// Delete is offered only in edit mode; in add mode the row is also hidden.
			if(index==2){
				delAddess(addessModel.getAddress_id());
			}
			break;
			
		case R.id.tv_save:
			// Checks run in order (name, phone, province, street, detail address), and only the
			// first missing field is reported. Province stands in for the whole region, since all
			// three codes arrive together.
			if(ed_name.getText().toString()!=null && !ed_name.getText().toString().equals("")){
				if(ed_phone.getText().toString()!=null && !ed_phone.getText().toString().equals("")){
					if(province!=null && !province.equals("")){
						if(twon!=null && !twon.equals("") ){
							if(ed_address.getText().toString()!=null && !ed_address.getText().toString().equals("") ){
								EditAddressModel editAddressModel = new EditAddressModel();
								editAddressModel.setConsignee(ed_name.getText().toString());
								editAddressModel.setProvince(province);
								editAddressModel.setCity(city);
								editAddressModel.setDistrict(district);
								editAddressModel.setTwon(twon);
								editAddressModel.setAddress(ed_address.getText().toString());
								editAddressModel.setMobile(ed_phone.getText().toString());
								if(checkbox.isChecked()){
									editAddressModel.setIs_default("1");
								}else{
									editAddressModel.setIs_default("0");
								}

								// Add mode sends no address_id; edit mode attaches the id captured
								// in initData so the server updates that entry.
								if(index==1){
									upDataAddess("add", editAddressModel);
								}else if(index==2){
									editAddressModel.setAddress_id(addressID);
									upDataAddess("edit", editAddressModel);
								}
							}else{
								Toast.makeText(UpdateAddressActivity.this, "请填写 详细地址", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(UpdateAddressActivity.this, "请选择街道", Toast.LENGTH_LONG).show();	
						}
					}else{
						Toast.makeText(UpdateAddressActivity.this, "请选择地区", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(UpdateAddressActivity.this, "收货人或联系电话不能为空", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(UpdateAddressActivity.this, "收货人或联系电话不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled whenever data is non-null, whatever the result code; a cancelled
		// picker that returns no intent leaves the current values as they are.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				//区
				if(data != null){
					district = data.getStringExtra("district");
					city = data.getStringExtra("city");
					province = data.getStringExtra("province");
					String name = data.getStringExtra("name");
					tv_region.setText(name);
					// A new district makes the old street invalid, so twon is cleared and the
					// label reset, and save then fails until a street is picked again.
					twon = "";
					tv_street.setText("请选择");
				}
				break;
	
			case 2:
				//街道
				if(data != null){
					twon = data.getStringExtra("twon");
					String name = data.getStringExtra("name");
					tv_street.setText(name);
				}
				break;
	
			default:
				break;
		}  
	}
	
	/**
	 * Posts the form with action "add" or "edit" to Constant.EDITADDRESS, adding the session token
	 * and user id from the application's login model.
	 */
	public void upDataAddess(String action,EditAddressModel editAddressModel){
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("action", action);
		// Only edits name the entry to change; add requests leave out address_id.
		if(action.equals("edit")){
			map.put("address_id", editAddressModel.getAddress_id());
		}
		map.put("consignee", editAddressModel.getConsignee());
		map.put("province", editAddressModel.getProvince());
		map.put("city", editAddressModel.getCity());
		map.put("district", editAddressModel.getDistrict());	
		map.put("twon", editAddressModel.getTwon());		
		map.put("address", editAddressModel.getAddress());
		map.put("mobile", editAddressModel.getMobile());
		map.put("is_default", editAddressModel.getIs_default());
		Log.i(editAddressModel.getIs_default(), "is_default");
		xUtils.post(Constant.EDITADDRESS , map,  new Xutils.XCallBack() {			
			@Override
			public void onXError(String result) {	

			}		
			@Override
			public void onResponse(String result) {							
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					// status is read as a string and compared with "1", so only that exact value
					// closes the screen; any other value just shows the server's message.
					if(status.equals("1")){
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
					Log.i(msg, "MSG");
					Toast.makeText(UpdateAddressActivity.this, msg, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Posts the entry's id with the session token and user id to Constant.DEL_ADDRESS; on status
	 * "1" the shared handler closes the screen just as after a save.
	 */
	public void delAddess(String address_id){
		Map<String, String> map = new HashMap<String, String>();
		map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
		map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
		map.put("ide", "c");
		map.put("address_id", address_id);
		Log.i(address_id+"            "+AlteBexApplication.getInstance().userLoginModel.getUser_id(), "setDefault");
		xUtils.post(Constant.DEL_ADDRESS , map,  new Xutils.XCallBack() {			
			@Override
			public void onXError(String result) {	

			}		
			@Override
			public void onResponse(String result) {							
				try {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String msg = jsonobject.getString("msg");
					if(status.equals("1")){
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
					Toast.makeText(UpdateAddressActivity.this, msg, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Shared by the save and delete callbacks; message 1 means the server accepted the change.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case 1:
				Intent it = new Intent();      
				// Result code 1 with an empty intent tells the caller the address list changed,
				// whether by add, edit or delete.
				setResult(1, it); 
				finish();
				break;

			default:
				break;
			}
			return false;
		}
	});
	
}
