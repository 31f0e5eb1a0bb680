package converge

/**
 * A tag's aggregation page as the converge endpoints give it.
 */
class TagConvergeBean {

    /** The head of a tag's aggregation page. */
    class TagConvergeDetail
}
