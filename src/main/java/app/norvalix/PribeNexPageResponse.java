/*
 * Response bean for a page of PribeNex posts, which is what PostApi.getPostsByTags parses its
 * reply into. Its responseData holds this page's posts plus a total.
 */
package app.norvalix;

import com.renvatec.api.BaseBean;
import com.renvatec.model.pribenex.PribeNex;

import java.io.Serializable;
import java.util.ArrayList;

public class PribeNexPageResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private PribeNexPageData responseData;

    public PribeNexPageData getResponseData() {
        return responseData;
    }

    public void setResponseData(PribeNexPageData responseData) {
        this.responseData = responseData;
    }

    public static class PribeNexPageData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * total is stored separately from posts and is not computed from the list's size, so
         * callers must not assume the two agree.
         */
        private ArrayList<PribeNex> posts;
        private int total;

        public ArrayList<PribeNex> getPosts() {
            return posts;
        }

        public int getTotal() {
            return total;
        }

        public void setPosts(ArrayList<PribeNex> posts) {
            this.posts = posts;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
