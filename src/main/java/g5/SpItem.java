/*
 * Adds to BaseSpItem's product fields one ugcInfo, which nests the show image and an Author; the
 * nested classes are plain holders with public fields and getters.
 */
package g5;

import java.io.Serializable;

/**
 * A single product paired with a user's show image of it and that user.
 */
public class SpItem extends BaseSpItem {
    /**
     * Fixed here and in each nested class so Java serialization keeps accepting saved instances
     * while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public UgcInfo ugcInfo;

    public UgcInfo getUgcInfo() {
        return ugcInfo;
    }

    public static class UgcInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String showImage;
        public Author author;

        public String getShowImage() {
            return showImage;
        }

        public Author getAuthor() {
            return author;
        }
    }

    public static class Author implements Serializable {
        private static final long serialVersionUID = 1L;

        public String name;
        public int level;
        public String avatar;

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
