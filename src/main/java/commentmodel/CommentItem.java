package commentmodel;

import java.io.Serializable;

/**
 * One row of a flattened comment list. type 1 is a thread's top comment (parent.topComment),
 * type 3 a reply (child); other types are headers, footers and "load more" rows.
 */
public class CommentItem implements Serializable {

    public int id;
    public int pid;
    public String name;
    public CommentGroup parent;
    public Comment child;
    private int type;

    public CommentItem() {
    }

    public CommentItem(int id, int pid, CommentGroup parent, Comment child, int type) {
        this.id = id;
        this.pid = pid;
        this.parent = parent;
        this.child = child;
        this.type = type;
    }

    /** The comment this row shows, or null for rows that show none. */
    public Comment getCommentView() {
        if (type == 1) {
            return parent != null ? parent.topComment : null;
        }
        return child;
    }

    public boolean canReply() {
        Comment comment = getCommentView();
        return comment != null && !comment.isDeleted();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public CommentGroup getParent() {
        return parent;
    }

    public void setParent(CommentGroup parent) {
        this.parent = parent;
    }

    public Comment getChild() {
        return child;
    }

    public void setChild(Comment child) {
        this.child = child;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
