/*
 * Pairs a suggested search keyword with its type string.
 */
package com.renvatec.model.others

import androidx.annotation.Keep

@Keep
data class Suggest (
	var keyword: String?,
	var type: String?
)
