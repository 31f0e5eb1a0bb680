package section;

import java.io.Serializable;
import java.util.ArrayList;

import localmodel.RecommendLawyerItem;

/**
 * The recommended members (lawyers, agents) section of a city channel page.
 */
public class MemberRecommend implements Serializable {
    public String title;
    public ArrayList<RecommendLawyerItem> data;
}
