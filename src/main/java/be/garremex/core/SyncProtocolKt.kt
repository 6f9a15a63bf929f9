@file:JvmName("SyncProtocolKt")

package be.garremex.core

/** Clé stable de fusion : même exercice au même instant + même source = doublon. */
val CompletionRecord.syncKey: String
    get() = "$exerciseId@$completedAtMillis:${source.name}"
