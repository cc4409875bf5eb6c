/*
 * Only the three-argument constructor sets the fields. The empty constructor leaves text and time
 * null and the icon id 0.
 */
package com.altebex.model;

/*
物流信息实体类
 */

/**
 * One line of the delivery time line. imageview is a drawable resource id, not an image address;
 * text and time are shown as they are.
 */
public class LogisticsMsgModel {

    /**
     * An id of 0 from the empty constructor refers to no drawable.
     */
    private int imageview;
    private String text;
    private String time;

    public LogisticsMsgModel() {
    }

    public LogisticsMsgModel(int imageview, String text, String time) {
        this.imageview = imageview;
        this.text = text;
        this.time = time;
    }

    public int getImageview() {
        return imageview;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
