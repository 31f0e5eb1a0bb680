package events;

/**
 * Posted on RxBus when an image tag's item changed: type 3 is a product whose details were edited,
 * and data is that product as the tag pickers return it.
 */
public class TipEvent {

    private final int type;
    private final Object data;

    public TipEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
