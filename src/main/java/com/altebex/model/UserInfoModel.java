/*
 * Holds the signed-in user's profile: nickname, avatar, sex code, level and growth figures, and
 * the nicknames of bound accounts. Every field has only a getter and is filled from the response
 * by name.
 */
package com.altebex.model;

/*
个人信息实体类
*/

/**
 * The user_info object. Every field is a String; growth_value, upgrade and level must be decimal
 * integer strings because callers parse them. The four *nickname fields are empty or absent when
 * that account is not bound.
 */
public class UserInfoModel {
    //昵称
    private String nickname;
    //头像地址
    private String head_pic;
    //性别 0 保密 1 男 2 女
    private String sex;
    //等级 1-7
    private String level;
    //当前成长值
    private String growth_value;
    //升级所需成长值
    private String upgrade;
    //绑定的QQ昵称
    private String qqnickname;
    //绑定的微信昵称
    private String wxnickname;
    //绑定的支付宝昵称
    private String alinickname;
    //绑定的微博昵称
    private String wbnickname;

    public UserInfoModel() {
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    /**
     * A code, not a label: "0", "1" or "2" as listed on the field, compared as text unless parsed.
     */
    public String getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    public String getGrowth_value() {
        return growth_value;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public String getQqnickname() {
        return qqnickname;
    }

    public String getWxnickname() {
        return wxnickname;
    }

    public String getAlinickname() {
        return alinickname;
    }

    public String getWbnickname() {
        return wbnickname;
    }
}
