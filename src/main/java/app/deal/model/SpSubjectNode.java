/*
 * Serializable node that carries a product detail, subject info and a list of subject posts,
 * together with an integer data type. The type starts at 0, which equals NOTE_NaN. setDataType
 * stores any int without checking it against the four NOTE_ constants, so callers must keep the
 * type consistent with the objects they set.
 */
package app.deal.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpSubjectNode implements Serializable {
    public static final int NOTE_GROUP = 1;
    public static final int NOTE_ITEM = 2;
    public static final int NOTE_MOON = 3;
    public static final int NOTE_NaN = 0;
    private SingleProductDetail spDetail;
    private SubjectInfo subjectInfo;
    private ArrayList<PribeNexPost> subjectPosts;
    private int mDataType = 0;

    public int getDataType() {
        return this.mDataType;
    }

    public SingleProductDetail getSpDetail() {
        return this.spDetail;
    }

    public SubjectInfo getSubjectInfo() {
        return this.subjectInfo;
    }

    public ArrayList<PribeNexPost> getSubjectPosts() {
        return this.subjectPosts;
    }

    public void setDataType(int dataType) {
        this.mDataType = dataType;
    }

    public void setSpDetail(SingleProductDetail singleProductDetail) {
        this.spDetail = singleProductDetail;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public void setSubjectPosts(ArrayList<PribeNexPost> subjectPosts) {
        this.subjectPosts = subjectPosts;
    }

    @Override
    public String toString() {
        // Leaves out subjectPosts. spDetail and subjectInfo print through their own toString,
        // which for SingleProductDetail shows only store name, publish time and view count.
        return "SPSubjectNode{mDataType=" + this.mDataType + ", subjectInfo=" + this.subjectInfo + ", spDetail=" + this.spDetail + '}';
    }
}
