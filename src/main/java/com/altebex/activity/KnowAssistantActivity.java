/*
 * Static page explaining the personal adviser, with a back button and a button that opens
 * ChatActivity without extras.
 */
package com.altebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;

/**
 * 了解顾问：说明专属顾问是什么、怎样绑定
 */
public class KnowAssistantActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_assistant);
        AlteBexApplication.getInstance().addActivity(this);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 咨询顾问
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page stays on the stack, so leaving the chat returns here.
                startActivity(new Intent(KnowAssistantActivity.this, ChatActivity.class));
            }
        });
    }
}
