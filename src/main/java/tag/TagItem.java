package tag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import feed.Scheme;
import uk.co.com.belvonor.android.R;

/**
 * A tag of a post: a topic, brand, product, place or user it is tagged with. Two tags are
 * equal when they have the same type and id.
 */
public class TagItem implements Serializable {
    private String id;
    private String title;
    private String type;
    private String url;
    private String extendInfo;
    private boolean hasPrize;
    private boolean selected;
    private Scheme scheme;
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** A topic tab's own "only this period" default, null where the tab has no such filter. */
    private Boolean onlySeeCurrentPeriod;
    /** How many posts a topic tab holds. */
    private int contentNum;

    /** A hot tag's keyword and pictures, as the explore page shows them. */
    private String keyword;
    private List<String> images = new ArrayList<>();

    public String getKeyword() {
        return keyword;
    }

    public List<String> getImages() {
        return images;
    }

    public Boolean getOnlySeeCurrentPeriod() {
        return onlySeeCurrentPeriod;
    }

    public int getContentNum() {
        return contentNum;
    }

    /** The text a chip shows: the title. */
    public String getText() {
        return title;
    }

    public TagItem() {
    }

    public TagItem(String title) {
        this.title = title;
    }

    public TagItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /** A link tag: a store chip that opens url. */
    public TagItem(String id, String title, String url) {
        this(id, title);
        this.url = url;
    }

    public TagItem(String id, String title, String type, String data) {
        this(id, title);
        this.type = type;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TagItem)) return false;
        TagItem other = (TagItem) o;
        return Objects.equals(type, other.type) && Objects.equals(id, other.id) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id, title);
    }

    /**
     * A tag made from a tag of another kind (a brand tag, say), or null for one without a title.
     */
    public static TagItem createPribeNexTag(String title, String type, String id, Scheme scheme) {
        if (TextUtils.isEmpty(title)) return null;
        TagItem item = new TagItem(id, title);
        item.setType(type);
        item.setScheme(scheme);
        return item;
    }

    /**
     * The icon for a type of tag, or 0 for a type that has none.
     */
    public static int getResIconForTag(String type) {
        if (type == null) return 0;
        switch (type) {
            case "topic":
                return R.drawable.common_a2_tag_topic;
            case "brand":
                return R.drawable.common_a2_tag_brand;
            case "location":
                return R.drawable.common_a2_tag_location;
            case "sp":
            case "goods":
            case "deal":
            case "affiliate":
                return R.drawable.common_a2_tag_sp;
            case "user":
                return R.drawable.common_a2_tag_user;
            default:
                return 0;
        }
    }

    /**
     * The icon beside a tag's name in a list: the type's icon, the topic one for other types.
     */
    public static int getSmallResIconForTag(String type) {
        int icon = getResIconForTag(type);
        return icon != 0 ? icon : R.drawable.common_a2_tag_topic;
    }

    /**
     * The tag's name after its icon, both in the given colour, to put in a line of text.
     */
    public static CharSequence getTagTextViewIcon(Context context, TagItem tag, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        SpannableString text = new SpannableString("  " + (tag.getTitle() == null ? "" : tag.getTitle()));
        Drawable icon = ContextCompat.getDrawable(context, getSmallResIconForTag(tag.getType()));
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setSpan(new ForegroundColorSpan(color), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
