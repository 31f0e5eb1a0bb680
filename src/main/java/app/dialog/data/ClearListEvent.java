package app.dialog.data;

/**
 * Asks the open deal pages to drop the related SKUs they were opened with.
 */
public class ClearListEvent {
}
