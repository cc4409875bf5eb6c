/*
 * Base for the app's support-library fragments, requiring each one to accept Messages from its
 * host page.
 */
package com.altebex.fragment;

import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Fragment 基类：宿主页面通过 handleCallBack 把消息交给 Fragment 处理
 */
public abstract class BaseFragment extends Fragment {

    public abstract void handleCallBack(Message msg);
}
