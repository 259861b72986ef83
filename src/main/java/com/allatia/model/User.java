package com.allatia.model;

import java.io.Serializable;

/**
 * The logged-in WeChat user as the login server returns it; stored under "user".
 */
public class User implements Serializable {

    private String _id;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String get_id() {
        return _id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
