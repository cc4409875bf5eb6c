/*
 * Holds one message. Only is_look has a setter, so the read flag can be updated in place, for
 * example set to "1", without replacing the object.
 */
package com.altebex.model;

/*
消息实体类
*/

/**
 * One message of message_list. is_look is "1" once the message has been read, "0" before.
 */
public class MessageModel {
    private String msg_id;
    private String title;
    private String add_time;
    private String is_look;

    public String getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_look() {
        return is_look;
    }

    public void setIs_look(String is_look) {
        this.is_look = is_look;
    }
}
