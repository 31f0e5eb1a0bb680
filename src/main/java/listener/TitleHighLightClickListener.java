package listener;

/**
 * A tap on the highlighted keyword of a search title.
 */
public interface TitleHighLightClickListener {

    void onTitleHighLightClick(String clickText);
}
