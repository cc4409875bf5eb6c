/*
 * Screen for editing a nickname that sends the typed text back to the screen that started it.
 * Saving non-empty text finishes with result code 3 and a "nickname" extra. Empty text shows a
 * toast and keeps the screen open. Back finishes without setting any result, and the image button
 * empties the field.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.altebex.utils.ToastUtil;

/**
 * 昵称界面
 */

public class NicknameActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private EditText ed_nickname;
    private ImageView img_nickname;
    private Button btn_preservation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        AlteBexApplication.getInstance().addActivity(this);
        init();
    }

    /** 初始化控件*/
    public void init() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        ed_nickname = (EditText) findViewById(R.id.ed_nickname);
        img_nickname = (ImageView) findViewById(R.id.img_nickname);
        img_nickname.setOnClickListener(this);
        btn_preservation = (Button) findViewById(R.id.btn_preservation);
        btn_preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_nickname:
                ed_nickname.setText("");
                break;
            case R.id.btn_preservation:
                // Only a completely empty string is rejected; text made only of spaces is returned
                // as it is.
                if(ed_nickname.getText().toString()==null || ed_nickname.getText().toString().equals("")){
                    ToastUtil.show(this,"请输入昵称");
                }else{
                    Intent it = new Intent();
                    it.putExtra("nickname",ed_nickname.getText().toString());
                    // The caller must check for result code 3, not RESULT_OK, to pick up the
                    // nickname.
                    setResult(3,it);
                    finish();
                }
                break;
        }
    }
}
