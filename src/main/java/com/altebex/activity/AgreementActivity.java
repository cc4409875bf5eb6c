/*
 * Displays a block of server text in a page with a back button. onCreate binds the views and
 * immediately calls getText, which posts an empty form to whatever url() returns and puts the
 * response's "content" field into tv_content. Subclasses reuse all of this by overriding url() and
 * setting tv_top after super.onCreate, because the views are only bound there.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.Constant;
import com.altebex.utils.Xutils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议：显示服务器的协议正文
 */
public class AgreementActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    /**
     * Left package-private so subclasses can set the title text once super.onCreate has bound it.
     */
    TextView tv_top, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        AlteBexApplication.getInstance().addActivity(this);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_content = (TextView) findViewById(R.id.tv_content);
        getText();
    }

    /** 正文的接口 */
    String url() {
        return Constant.AGREEMENT;
    }

    /** 获取正文 */
    void getText() {
        Xutils.getInstance().post(url(), new HashMap<String, String>(), new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // Only status "1" fills the text. Any other status, or a missing "content"
                    // field, leaves the view empty. Malformed JSON does the same and only prints a
                    // stack trace.
                    if (jsonobject.getString("status").equals("1")) {
                        tv_content.setText(jsonobject.getString("content"));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
