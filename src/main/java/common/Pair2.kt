package common

/**
 * Two values kept together.
 */
data class Pair2<A, B>(val first: A, val second: B)
