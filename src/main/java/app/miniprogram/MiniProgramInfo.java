package app.miniprogram;

import java.io.Serializable;

/**
 * The WeChat mini program that a share opens, as the server names it.
 */
public class MiniProgramInfo implements Serializable {

    private String miniprogramId;
    private String miniprogramPath;

    public String getMiniprogramId() {
        return miniprogramId;
    }

    public String getMiniprogramPath() {
        return miniprogramPath;
    }
}
