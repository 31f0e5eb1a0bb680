package app.deal.model;

import java.io.Serializable;

/**
 * The user shown on a product that a fan recommended.
 */
public class FansInfo implements Serializable {
    public String nickname;
    public String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
