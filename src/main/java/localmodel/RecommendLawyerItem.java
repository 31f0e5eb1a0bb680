package localmodel;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;

import feed.Scheme;

/**
 * A recommended member of a city channel and the business they work for.
 */
public class RecommendLawyerItem implements Serializable {
    public int id;
    public String name;
    public Scheme scheme;
    public CyroTor bizInfo;
}
