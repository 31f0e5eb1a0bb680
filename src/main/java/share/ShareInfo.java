package share;

import java.io.Serializable;

import app.miniprogram.MiniProgramInfo;

/**
 * How the server says a piece of content is shared: title, description, link, image, and the
 * WeChat mini program it can open.
 */
public class ShareInfo implements Serializable {

    public String title;
    public String desc;
    public String link;
    public String imageUrl;
    public MiniProgramInfo miniprogram;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
