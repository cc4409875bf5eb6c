/*
 * Immutable EventBus payload; Main1Fragment reloads hot goods when its state is 1.
 */
package com.altebex.eventbus;

/**
 * 刷新商品列表事件：state 为 1 时重新加载第一页
 */
public class RefreshMain1 {
    private int state;

    public RefreshMain1(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
