package section;

import java.io.Serializable;
import java.util.ArrayList;

import localmodel.LawyerSpecialItem;

/**
 * The specialists section of a city channel page, with the address and subject an application to
 * join it is mailed with.
 */
public class SpecialBlock implements Serializable {
    public String title;
    public ArrayList<LawyerSpecialItem> data;
    public ApplyInfo specialApplyInfo;

    public static class ApplyInfo implements Serializable {
        public String email;
        public String title;
    }
}
