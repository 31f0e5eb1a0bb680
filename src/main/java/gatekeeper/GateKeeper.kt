/*
 * Immutable named on/off flag; being a data class, it compares and copies by value.
 */
package gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
