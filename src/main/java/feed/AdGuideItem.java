package feed;

import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PublicTestInfo;

import java.io.Serializable;
import java.util.ArrayList;

import app.deal.model.SingleProductDetail;
import disclosure.DisclosureItem;
import groupbuy.GroupBuyView;

/**
 * One entry of a home feed slot that groups several items (guides, posts, public tests, single
 * products, cards): the slot's FeedItem holds them in objList. type names the kind of entry;
 * the field for that kind holds its data.
 */
public class AdGuideItem implements Serializable {
    public String type;
    public String title;
    public ArrayList<String> images;
    public Scheme scheme;
    public GuidePost guide;
    public GuidePost post;
    public PublicTestInfo publicTest;
    public SingleProductDetail spEntity;
    public DealEntry deal;
    public DisclosureItem disclosureView;
    public GroupBuyView groupBuyView;
}
