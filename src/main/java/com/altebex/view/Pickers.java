/*
 * Holds one picker entry: the text shown in the row and its id, both set once by the constructor.
 */
package com.altebex.view;

/**
 * PickerScrollView 的一项：显示的文字和它的 id
 */
public class Pickers {
    private String showConetnt;
    private String showId;

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }
}
