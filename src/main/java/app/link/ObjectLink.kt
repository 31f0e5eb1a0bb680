/*
 * Serializable holder for a link's scheme, object, id, type and text.
 */
package app.link

import feed.LinkObject
import feed.Scheme
import java.io.Serializable

class ObjectLink: Serializable {
    var scheme: Scheme? = null
    var obj: LinkObject? = null
    var id: String? = null
    var type: String? = null
    var text: String? = null
}
