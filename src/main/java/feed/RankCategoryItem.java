package feed;

/**
 * One tab of a chart's category strip: the path sent to the chart API and the label shown.
 */
public class RankCategoryItem {

    public String categoryPath = "";
    public String categoryName = "";

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
