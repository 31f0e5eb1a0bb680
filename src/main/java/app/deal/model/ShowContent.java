package app.deal.model;

import java.io.Serializable;

import user.AuthorInfo;

/**
 * The post that shows a product (UgcProduct.ugcInfo): its author and its image.
 */
public class ShowContent implements Serializable {
    private AuthorInfo author;
    private String showImage;

    public AuthorInfo getAuthor() {
        return author;
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }
}
