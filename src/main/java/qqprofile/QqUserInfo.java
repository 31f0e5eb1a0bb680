package qqprofile;

/**
 * The QQ profile of the signed-in QQ user: nickname and the 100 px avatar.
 */
public class QqUserInfo {

    private String nickname;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
