package navbar;

import java.util.List;

/**
 * The title bar a web page asks for through the bridge: transparent over the page (global) and
 * shown once scrolled, its colours, and its left and right buttons.
 */
public class HeaderConfig {

    public Header header = new Header();

    public static class Header {
        public boolean global;
        public boolean showTitle;
        public boolean alwaysShowTitle;
        /** Scroll offset (dp) at which the title starts to show; below 0, never. */
        public int scrollToShow;
        /** Scroll distance (dp) over which it fades in. */
        public int scrollShowLength;
        public String backgroundColor;
        public String foregroundColor;
        public LeftButton left;
        public List<RightButton> right;
    }

    public static class LeftButton {
        public String icon;
        public String color;
        public String back_color;
    }

    public static class RightButton {
        public String icon;
        public String color;
        public String back_color;
        public String text;
        public String action;
        public String scheme;
        public String data_direct;
        public String data_method;
    }
}
