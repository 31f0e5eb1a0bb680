package app.location

interface LocationProvider {
    /**
     * Exposed as read-only and non-null, so callers can never assign or receive null.
     */
    val location: Location2
}
