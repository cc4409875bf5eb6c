/*
 * Holder whose animation and finish hooks both do nothing.
 */
package com.altebex.calendar;

public class StubViewHolder extends AbstractViewHolder {


    @Override
    protected void onAnimate(float time) {

    }

    @Override
    public void onFinish(boolean collapse) {

    }

}
