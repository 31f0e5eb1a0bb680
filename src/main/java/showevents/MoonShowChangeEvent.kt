package showevents

import com.renvatec.model.pribenex.PribeNex

/**
 * A post whose like state or count changed; sourceHash tells which list posted it.
 */
class MoonShowChangeEvent(val sourceHash: Int, val pribeNex: PribeNex)
