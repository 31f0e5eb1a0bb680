package event;

/**
 * A step of the account-removal pages: forward goes to the next page (from the last one, with
 * the chosen reason and its detail), back goes to the previous page or leaves.
 */
public class LoginStateEvent {

    private final boolean forward;
    private final String reason;
    private final String detail;

    public LoginStateEvent(boolean forward) {
        this(forward, null, null);
    }

    public LoginStateEvent(boolean forward, String reason, String detail) {
        this.forward = forward;
        this.reason = reason;
        this.detail = detail;
    }

    public boolean isForward() {
        return forward;
    }

    public String getReason() {
        return reason;
    }

    public String getDetail() {
        return detail;
    }
}
