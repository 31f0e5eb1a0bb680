package skin;

/**
 * The app's skin (theme colours) changed; a header presenter may take one to repaint itself.
 */
public class SkinChangedEvent {
}
