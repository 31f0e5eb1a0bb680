package message;

import java.io.Serializable;

/**
 * A subscription filter chip above the push message list: its condition id, label, icon, kind
 * of push, whether new deals matched it, and whether it is the chosen one.
 */
public class PushCondition implements Serializable {

    public String condId;
    public String filterLabel;
    public String tabType;
    public int icon;
    public boolean hasMatchedDeal;
    public boolean isSelected;
}
