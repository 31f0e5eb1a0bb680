/*
 * Serializable summary of a post linked to a single product. It carries its own id, a post id,
 * product, group and subject ids, a title, a description, two image-related strings and the
 * author. Every value except the author is a String. Getters return exactly what the setters
 * stored, with no parsing, trimming or defaults, so each field is null until it is set.
 */
package app.deal.model;

import user.UserInfo;

import java.io.Serializable;

public class SpPostSummary implements Serializable {
    private UserInfo author;
    private String description;
    private String id;
    private String postId;
    /**
     * Images are held as one raw string rather than a list. Nothing here splits or parses it, so
     * callers receive it exactly as stored.
     */
    private String postImagesStr;
    /**
     * Typed as String rather than boolean, so callers must compare its text to decide whether to
     * show an image.
     */
    private String showPostImage;
    private String spGroupId;
    private String spId;
    private String spSubjectId;
    private String title;

    public UserInfo getAuthor() {
        return this.author;
    }

    public String getDescription() {
        return this.description;
    }

    public String getId() {
        return this.id;
    }

    public String getPostId() {
        return this.postId;
    }

    public String getPostImagesStr() {
        return this.postImagesStr;
    }

    public String getShowPostImage() {
        return this.showPostImage;
    }

    public String getSpGroupId() {
        return this.spGroupId;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getSpSubjectId() {
        return this.spSubjectId;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The parameter is named usersInfo but sets the author field; a null value is stored as given.
     */
    public void setAuthor(UserInfo usersInfo) {
        this.author = usersInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostImagesStr(String postImagesStr) {
        this.postImagesStr = postImagesStr;
    }

    public void setShowPostImage(String showPostImage) {
        this.showPostImage = showPostImage;
    }

    public void setSpGroupId(String spGroupId) {
        this.spGroupId = spGroupId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpSubjectId(String spSubjectId) {
        this.spSubjectId = spSubjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
