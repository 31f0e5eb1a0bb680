package bus;

/**
 * The event bus under the name some screens post to: it is the app-wide RxBus.
 */
public final class MessageBus {

    private MessageBus() {
    }

    public static RxBus getInstance() {
        return RxBus.getDefault();
    }
}
