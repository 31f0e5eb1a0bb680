package subject

/**
 * A product subject found by a deal search.
 */
class SubjectModel
