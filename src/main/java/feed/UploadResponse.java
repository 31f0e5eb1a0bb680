package feed;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

/**
 * The answer to an image upload: the addresses the images got, in the order they were sent.
 */
public class UploadResponse extends BaseBean {

    public static class UploadData implements Serializable {

        private String[] imageurls;

        public String[] getImageurls() {
            return imageurls;
        }

        public void setImageurls(String[] imageurls) {
            this.imageurls = imageurls;
        }
    }

    private UploadData responseData;

    public UploadData getResponseData() {
        return responseData;
    }

    public void setResponseData(UploadData responseData) {
        this.responseData = responseData;
    }
}
