package postevents

import com.renvatec.model.pribenex.PribeNex

/**
 * A post whose like changed, as post lists hear of it; sourceHash tells which list posted it.
 */
class MoonShowLikeEvent(val sourceHash: Int, val pribeNex: PribeNex)
