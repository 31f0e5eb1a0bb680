/*
 * Adds category lists, deal entries, an editor recommendation text and related posts and guides to
 * the single-product model.
 */
package app.deal.model;

import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;

public class ExtendedSpDetail extends SingleProductDetail {
    public ArrayList<Category> categories;
    public ArrayList<DealEntry> dealList;
    public String editorRecommend;
    public ArrayList<GuidePost> postAndGuideList;
}
