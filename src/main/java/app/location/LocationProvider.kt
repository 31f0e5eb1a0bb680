/*
 * Declares one contract: implementers expose a read-only Location2 value through the location
 * property.
 */
package app.location

import com.draleren.expressnews.kotlin.utils.Location2

interface LocationProvider {
    val location: Location2
}
