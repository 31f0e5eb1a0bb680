/*
 * Serializable bean describing a link: a type, a LinkObject, a text, a Scheme and tags. Each field
 * is read and written through plain getters and setters with no checks.
 */
package app.link;

import java.io.Serializable;
import java.util.ArrayList;

import feed.LinkObject;
import feed.Scheme;

public class LinkItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private LinkObject object;

    private String text;

    private Scheme scheme;

    /**
     * Deprecated single tag kept beside tags; the two fields are stored separately, so setting one
     * never updates the other.
     */
    @Deprecated
    private String tag;

    /**
     * Has no default, so getTags returns null until setTags is called.
     */
    private ArrayList<String> tags;

    public LinkObject getObject() {
        return object;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getTag() {
        return tag;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public void setObject(LinkObject object) {
        this.object = object;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

}
