// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** A service the Data Layer hands changed items to, through [onDataChanged]; nothing binds to it. */
abstract class WearableListenerService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onDataChanged(events: DataEventBuffer) {}
}
