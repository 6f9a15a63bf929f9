// In-memory stand-in for the Wear Data Layer of Google Play services (play-services-wearable),
// which these machines cannot have: no Play services, no paired watch. Only the members the app calls.
package com.google.android.gms.wearable

import android.net.Uri

/** One stored item: wear://node/path and its data. */
class DataItem internal constructor(val uri: Uri, internal val dataMap: DataMap)
