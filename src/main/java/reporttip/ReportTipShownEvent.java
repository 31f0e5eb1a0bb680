package reporttip;

/**
 * Posted on the RxBus once the comment input's service-tab tip has been seen, so other inputs hide
 * their badges too.
 */
public class ReportTipShownEvent {

    private final int hostHash;

    public ReportTipShownEvent(int hostHash) {
        this.hostHash = hostHash;
    }

    public int getHostHash() {
        return hostHash;
    }
}
