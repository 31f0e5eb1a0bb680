/*
 * Base for elements that can be inserted into description text. Each subclass sets a type string
 * in its constructor and defines getMatchName, the text used to find the element, and
 * getMatchNewName. Equality and hashing rest only on getMatchName. Two items of different classes
 * with the same match text therefore count as equal, and hash sets or maps dedupe on that text.
 */
package app.norvalix;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import com.google.gson.annotations.SerializedName;
import feed.Scheme;

import java.io.Serializable;
import java.util.Objects;

/**
 * 可插入到描述文本中的元素.
 * **/
public abstract class MentionItem implements Serializable {
    private String type;
    /**
     * Incoming JSON may carry either id or linkId under both fastjson and Gson; output uses
     * linkId.
     */
    @JSONField(alternateNames = "id", name = "linkId")
    @SerializedName(alternate = "id", value = "linkId")
    private String linkId; // id
    private String name;
    private Scheme scheme;
    private Object extra;

    @JSONField(serialize = false)
    public abstract String getMatchName();

    @JSONField(serialize = false)
    public abstract String getMatchNewName();

    /**
     * Builds #name[type:linkId]#: name Tea, type sp and id 42 give #Tea[sp:42]#, and a null part
     * appears as the text null.
     */
    public String getNewNameByType() {
        String name = getName();
        String type = "[" + this.type + ":";

        return "#" + name + type + getLinkId() + "]#";
    }

    public Object getExtra() {
        return extra;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getName() {
        return name;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof MentionItem) {
            return TextUtils.equals(getMatchName(), ((MentionItem) object).getMatchName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getMatchName());
    }

    public boolean showDelete() {
        return false;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setType(String type) {
        this.type = type;
    }
}
