/*
 * Runs a chat screen. A ListView shows a List of strings through ChatAdapter, and the send button
 * appends the typed text to that list. Five toolbar icons share one toggle flag, indext, which
 * both onClick and setCurrentTab read. The flag decides whether the bottom panel fl_bottom grows
 * to a third of the screen height or collapses to 0, and which icon is highlighted. A TextWatcher
 * recolours the send button as the field fills or empties, and trims input past 70 characters.
 */
package com.altebex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.adapter.ChatAdapter;
import com.altebex.app.AlteBexApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天主界面
 */
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private Button btn_send;
    private ImageView img_voice, img_pic, img_camera, img_expression, img_shopp,img_user;
    private FrameLayout fl_bottom;
    private ListView listview;
    /**
     * 0 means the bottom panel is closed and 1 means it is open. Any of the five icons flips it,
     * so tapping a different icon while the panel is open closes the panel rather than switching
     * to the new icon.
     */
    int indext = 0;
    private EditText ed_text;
    /**
     * Screen height in pixels, captured in onCreate; the panel opens at height / 3, e.g. 1920
     * gives 640 px.
     */
    int height;

    List<String> list;
    ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        AlteBexApplication.getInstance().addActivity(this);
        // Read before init so height is set before any click can size the panel.
        DisplayMetrics dm = getResources().getDisplayMetrics();// 获取相应设备的宽和高
        int width = dm.widthPixels;
        height = dm.heightPixels;
        init();

    }

    public void init() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        btn_send= (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        ed_text= (EditText) findViewById(R.id.ed_text);
        ed_text.addTextChangedListener(mTextWatcher);
        ed_text.setOnClickListener(this);

        img_voice = (ImageView) findViewById(R.id.img_voice);//语音
        img_pic = (ImageView) findViewById(R.id.img_pic);//图片
        img_camera = (ImageView) findViewById(R.id.img_camera);//照片
        img_expression = (ImageView) findViewById(R.id.img_expression);//表情
        img_shopp = (ImageView) findViewById(R.id.img_shopp);//选择商品

        img_user= (ImageView) findViewById(R.id.img_user);

        img_voice.setOnClickListener(this);
        img_pic.setOnClickListener(this);
        img_camera.setOnClickListener(this);
        img_expression.setOnClickListener(this);
        img_shopp.setOnClickListener(this);
        img_user.setOnClickListener(this);

        fl_bottom = (FrameLayout) findViewById(R.id.fl_bottom);

        listview = (ListView) findViewById(R.id.listview);

        // The list starts with nine entries alternating "0" and "1"; ChatAdapter renders whatever
        // strings are here, and sent messages are appended after them.
        list = new ArrayList<String>();
        list.add("0");
        list.add("1");
        list.add("0");
        list.add("1");
        list.add("0");
        list.add("1");
        list.add("0");
        list.add("1");
        list.add("0");
        adapter = new ChatAdapter(this, list);
        listview.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Fetched once per click. Only branches that call setLayoutParams apply a new height;
        // changing params alone is not enough to trigger a relayout.
        ViewGroup.LayoutParams params = fl_bottom.getLayoutParams();
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.img_user:
                Intent it_user=new Intent(this,MyChatDetailsActivity.class);
                startActivity(it_user);
                break;

            case R.id.img_voice:
                // Only the voice icon hides the keyboard before resizing the panel.
                hintKbTwo();
                // setCurrentTab is called before indext flips, so on opening it sees 0 and
                // highlights this icon, and on closing it sees 1 and clears every highlight.
                if (indext == 0) {
                    setCurrentTab(0);
                    params.height = height / 3;
                    fl_bottom.setLayoutParams(params);
                    indext = 1;
                } else {
                    setCurrentTab(0);
                    params.height = 0;
                    fl_bottom.setLayoutParams(params);
                    indext = 0;
                }
                break;

            case R.id.img_pic://图片

                if (indext == 0) {
                    setCurrentTab(1);
                    params.height = height / 3;
                    fl_bottom.setLayoutParams(params);
                    indext = 1;
                } else {
                    setCurrentTab(1);
                    params.height = 0;
                    fl_bottom.setLayoutParams(params);
                    indext = 0;
                }
                break;

            case R.id.img_camera:

                if (indext == 0) {
                    setCurrentTab(2);
                    params.height = height / 3;
                    fl_bottom.setLayoutParams(params);
                    indext = 1;
                } else {
                    setCurrentTab(2);
                    params.height = 0;
                    fl_bottom.setLayoutParams(params);
                    indext = 0;

                }
                break;

            case R.id.img_expression:
                if (indext == 0) {
                    setCurrentTab(3);
                    params.height = height / 3;
                    fl_bottom.setLayoutParams(params);
                    indext = 1;
                } else {
                    setCurrentTab(3);
                    params.height = 0;
                    fl_bottom.setLayoutParams(params);
                    indext = 0;
                }
                break;

            case R.id.img_shopp:

                // Flips indext and the highlight like the others but never changes fl_bottom's
                // height. It always opens ChoiceShoppActivity afterwards.
                if (indext == 0) {
                    setCurrentTab(4);
                    indext = 1;
                } else {
                    setCurrentTab(4);
                    indext = 0;
                }
                Intent it_shopp=new Intent(this,ChoiceShoppActivity.class);
                startActivity(it_shopp);
                break;
            case R.id.ed_text:

                // Tapping the text field clears all highlights and collapses the panel but leaves
                // indext as it was, so the next icon tap follows whatever indext still holds.
                img_voice.setSelected(false);
                img_pic.setSelected(false);
                img_camera.setSelected(false);
                img_expression.setSelected(false);
                img_shopp.setSelected(false);

                params.height = 0;
                fl_bottom.setLayoutParams(params);

                break;


            case R.id.btn_send://给朋友发送消息

                // getText().toString() cannot return null, so only the empty check matters; text
                // of spaces alone is still sent.
                String text=ed_text.getText().toString();
                if (text!=null&&!text.equals("")) {
                    list.add(text);
                    adapter.notifyDataSetChanged();
                    listview.setAdapter(adapter);
                    // Clearing the field fires mTextWatcher, which returns the send button to its
                    // unselected colour.
                    ed_text.setText("");
                }

                break;


            default:
                break;
        }

    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists. HIDE_NOT_ALWAYS leaves it up if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    // 设置当前选中的按钮
    public void setCurrentTab(int index) {
        // With indext 0 (panel about to open) exactly the icon for index 0–4 is selected. With
        // indext 1 every branch clears all five, so the index does not matter there. An index
        // outside 0–4 leaves the icons unchanged.
        if (indext == 0) {
            switch (index) {
                case 0:
                    img_voice.setSelected(true);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;
                case 1:
                    img_voice.setSelected(false);
                    img_pic.setSelected(true);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;
                case 2:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(true);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;
                case 3:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(true);
                    img_shopp.setSelected(false);
                    break;
                case 4:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(true);
                    break;

                default:
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;
                case 1:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;
                case 2:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;
                case 3:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;
                case 4:
                    img_voice.setSelected(false);
                    img_pic.setSelected(false);
                    img_camera.setSelected(false);
                    img_expression.setSelected(false);
                    img_shopp.setSelected(false);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Attached to ed_text in init; it drives both the send button's look and the 70-character
     * limit.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 70;
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the sequence seen before the change; afterTextChanged compares its length
            // against charMaxNum.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // A non-empty field selects the send button and gives it the btn_send colour; an empty
            // one reverts it to btn_send_no.
            if(ed_text.getText().toString()!=null&&!ed_text.getText().toString().equals("")){
                btn_send.setSelected(true);
                btn_send.setTextColor(getResources().getColor(R.color.btn_send));

            }else {
                btn_send.setSelected(false);
                btn_send.setTextColor(getResources().getColor(R.color.btn_send_no));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = ed_text.getSelectionStart();
            editEnd = ed_text.getSelectionEnd();
            // Past 70 characters, one character before the cursor is removed. Typing a 71st
            // character at the end puts the cursor at 71, so delete(70, 71) cuts it back to 70.
            // setText then runs the watcher again, which finds the length within the limit.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
                        Toast.LENGTH_LONG).show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                ed_text.setText(s);
                ed_text.setSelection(tempSelection);

            }

        }
    };
}
