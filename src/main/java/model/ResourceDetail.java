package model;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;
import java.util.ArrayList;

import share.ShareInfo;

/**
 * A member of a local business (a lawyer, an agent): the member, the business they work for and
 * how the page is shared.
 */
public class ResourceDetail implements Serializable {
    public String title;
    public CyroTor businessInfo;
    public MemberInfo memberInfo;
    public ShareInfo shareInfo;

    public static class MemberInfo implements Serializable {
        public int id;
        public String name;
        public String image;
        public String description;
        public int careerAge;
        public ArrayList<String> expertiseList;
    }
}
