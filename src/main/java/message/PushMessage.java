package message;

import app.deal.model.SingleProductDetail;
import app.deal.model.SubjectInfo;
import com.renvatec.model.deal.DealEntry;

import java.io.Serializable;
import java.util.ArrayList;

import feed.Scheme;

/**
 * A row of the subscription feed: a deal (with the products and tips that matched the user's
 * rules) or, for type "spSubjectDetail", a product subject. impressionResource tells where the
 * push came from (subscription_push, personalized_push, or a hot push).
 */
public class PushMessage implements Serializable {

    private String id;
    private String pushId;
    private String type;
    private long contentId;
    private int time;
    private String impressionResource;
    private String matchedTip;
    private ArrayList<String> matchedTips;
    private ArrayList<SingleProductDetail> matchedSps;
    private DealEntry deal;
    private SubjectInfo spSubjectDetail;
    private Scheme scheme;

    public String getId() {
        return id;
    }

    public String getPushId() {
        return pushId;
    }

    public String getType() {
        return type;
    }

    public long getContentId() {
        return contentId;
    }

    public int getTime() {
        return time;
    }

    public String getImpressionResource() {
        return impressionResource;
    }

    public String getMatchedTip() {
        return matchedTip;
    }

    public ArrayList<String> getMatchedTips() {
        return matchedTips;
    }

    public ArrayList<SingleProductDetail> getMatchedSps() {
        return matchedSps;
    }

    public DealEntry getDeal() {
        return deal;
    }

    public SubjectInfo getSpSubjectDetail() {
        return spSubjectDetail;
    }

    public Scheme getScheme() {
        return scheme;
    }
}
