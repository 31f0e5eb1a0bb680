package model;

import com.renvatec.api.BaseBeanV2;

import java.io.Serializable;

/**
 * Whether the title and text of a post hold characters that may not be posted (emoji); 0 means
 * the part is fine.
 */
public class GoodsTitleCheckResult extends BaseBeanV2<GoodsTitleCheckResult.Check> {

    public static class Check implements Serializable {
        private int title;
        private int content;

        public int getTitle() {
            return title;
        }

        public int getContent() {
            return content;
        }
    }
}
