/*
 * Immutable EventBus payload holding a single state value, set at construction.
 */
package com.altebex.eventbus;

/**
 * 消息更新事件：state 为 1 时显示消息小圆点
 */
public class MsgEvent {
    private int state;

    public MsgEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
