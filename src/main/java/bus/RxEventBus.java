package bus;

/**
 * The event bus under the name some screens use: it is the app-wide RxBus.
 */
public final class RxEventBus {

    private RxEventBus() {
    }

    public static RxBus getDefault() {
        return RxBus.getDefault();
    }

    public static RxBus getInstance() {
        return RxBus.getDefault();
    }
}
