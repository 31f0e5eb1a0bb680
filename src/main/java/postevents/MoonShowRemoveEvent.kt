package postevents

import com.renvatec.model.pribenex.PribeNex

/**
 * A post that was deleted, as post lists hear of it.
 */
class MoonShowRemoveEvent(val pribeNex: PribeNex)
