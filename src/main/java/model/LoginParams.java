package model;

import java.util.ArrayList;

/**
 * The bridge's openLogin call: the scene it comes from and, for a signed-in user, whether (and
 * with which platforms: wechat, mobile) a third-party account should be bound.
 */
public class LoginParams {

    private String scene;
    private boolean thirdPlatform;
    private ArrayList<String> thirdPlatforms;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(boolean thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public ArrayList<String> getThirdPlatforms() {
        return thirdPlatforms;
    }

    public void setThirdPlatforms(ArrayList<String> thirdPlatforms) {
        this.thirdPlatforms = thirdPlatforms;
    }
}
