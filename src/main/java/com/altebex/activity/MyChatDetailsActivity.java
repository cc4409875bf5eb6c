/*
 * Static page about the chat partner. It only inflates its layout, passes itself to
 * AlteBexApplication.addActivity and closes when the back area is tapped.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

/**
 * 聊天详情：聊天对方（顾问）的资料
 */
public class MyChatDetailsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chat_details);
        AlteBexApplication.getInstance().addActivity(this);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
