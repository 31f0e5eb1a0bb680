package app.guide.flags;

/**
 * The article editor's busy state is to be cleared (its web page is ready, or a save or submit
 * ended without a result).
 */
public class ResetEditorEvent {
}
