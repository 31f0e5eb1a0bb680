package converge

/**
 * A tag's aggregation page as the converge endpoints give it.
 */
class TagConvergeBean {

    /** The head of a tag's aggregation page. */
    class TagConvergeDetail {
        /** The tag's name as the page shows it. */
        var name: String? = null
    }
}
