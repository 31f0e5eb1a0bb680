package app.guide.flags;

/**
 * The article editor's busy state is to be cleared (a save or submit ended without a result).
 */
public class ResetEditorEvent {
}
