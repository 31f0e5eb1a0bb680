package showevents

import com.renvatec.model.pribenex.PribeNex

/**
 * A post the user no longer likes, which lists of liked posts drop.
 */
class MoonShowUnlikeEvent(val pribeNex: PribeNex)
