/*
 * Marks whether an estimate came from the declared value or measured completions.
 */
package be.garremex.core

enum class DurationSource { DECLARED, MEASURED }
