package localmodel;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;

import section.LocalSection;
import user.UserInfo;

/**
 * A specialist of a city channel: the topic, the member who answers it, the business and the
 * related posts.
 */
public class LawyerSpecialItem implements Serializable {
    public String id;
    public String name;
    public String description;
    public UserInfo bindUser;
    public CyroTor bizInfo;
    public LocalSection relList;
}
