package message;

import app.deal.model.SubjectInfo;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;

import java.io.Serializable;
import java.util.ArrayList;

import feed.Scheme;

/**
 * An activity/guide push of the Message tab. type (see MessageType) says which of the parts
 * post, guide, hotSp, spSubjectDetail, publicTest or localBiz carries the content; the custom
 * title and images, when set, take the place of the content's own.
 */
public class MessageBean implements Serializable {

    public String type;
    public long contentId;
    public long date;
    public String dateFormatStr;
    public String title;
    public String customTitle;
    public String image;
    public ArrayList<String> images;
    public ArrayList<String> customImages;
    public int topicContentNum;
    public Scheme scheme;

    public PribeNex post;
    public GuidePost guide;
    public SubjectInfo hotSp;
    public SubjectInfo spSubjectDetail;
    public PublicTest publicTest;
    public LocalBiz localBiz;

    /** A free-trial campaign or its report. */
    public static class PublicTest implements Serializable {
        public String title;
        public String customTitle;
        public String image;
        public ArrayList<String> customImages;
    }

    /** A local business, with the title and images the push gives it. */
    public static class LocalBiz implements Serializable {
        public CyroTor business;
        public String customTitle;
        public ArrayList<String> customImages;
    }
}
