/*
 * Sends user feedback: a title and a body are posted with the logged-in user's token and id, and
 * the server's message is shown as a toast. A text watcher on the body recolors the submit button
 * depending on whether the body is empty, and it deletes input typed past 200 characters.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;
import com.altebex.utils.Xutils;
import com.altebex.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private EditText ed_title,ed_text;
    private Button btn_submit;
    Xutils xUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        initData();
    }

    public void init(){
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        ed_title = (EditText) findViewById(R.id.ed_title);

        ed_text = (EditText) findViewById(R.id.ed_text);
        ed_text.addTextChangedListener(mTextWatcher);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }
    public void initData(){
        xUtils = Xutils.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_submit:
               String msg_title=ed_title.getText().toString();
                String msg_content=ed_text.getText().toString();
                // An empty body returns silently, while a body with an empty title shows a toast;
                // both must be non-empty before anything is posted.
                if (msg_content==null || msg_content.equals("")){
                    return;
                }
                else if (msg_title==null || msg_title.equals(""))
                    ToastUtil.show(this,"请填写标题");
                else{
                    setFeedback(msg_title,msg_content);
                }
                break;
        }
    }

    public void setFeedback(String msg_title,String msg_content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("apptoken", AlteBexApplication.getInstance().userLoginModel.getToken());
        map.put("user_id", AlteBexApplication.getInstance().userLoginModel.getUser_id());
        map.put("ide", "c");
        map.put("msg_title",msg_title);
        map.put("msg_content",msg_content);
        // The msg toast is shown whatever the status, and the screen stays open after sending.
        xUtils.post(Constant.FEEDBACK, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String status = jsonobject.getString("status");
                    String msg = jsonobject.getString("msg");
                    Toast.makeText(FeedBackActivity.this,msg,Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onXError(String result) {
                ToastUtil.show(FeedBackActivity.this, "您的网络不稳定，请重试");
            }
        });
    }
    /**
     * Cursor range read after each change; editStart - 1 is the character just typed when the
     * limit is passed.
     */
    private int editStart ;
    private int editEnd ;
    /**
     * Upper limit on body length, in characters.
     */
    private final int charMaxNum = 200;
    /**
     * Sequence handed to beforeTextChanged; afterTextChanged compares its length with charMaxNum.
     */
    private CharSequence temp;
    TextWatcher mTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Switches between the disabled-looking and normal button colors; only the color
            // changes, and the click handler does its own emptiness check.
            if (ed_text.getText().toString()==null || ed_text.getText().toString().equals("")){
                btn_submit.setBackgroundColor(getResources().getColor(R.color.btn_submit_no));
            }else {
                btn_submit.setBackgroundColor(getResources().getColor(R.color.btn_submit));
            }

        }

        public void afterTextChanged(Editable s) {
            editStart = ed_text.getSelectionStart();
            editEnd = ed_text.getSelectionEnd();
            // Example: typing a 201st character at the end gives editStart 201, so delete(200,
            // 201) removes that character before the text is set back and the cursor is moved.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG)
                        .show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                ed_text.setText(s);
                ed_text.setSelection(tempSelection);
            }
        }
    };
}
