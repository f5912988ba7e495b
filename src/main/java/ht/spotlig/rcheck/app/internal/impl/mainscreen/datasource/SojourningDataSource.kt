/*
 * Process-wide holder for an optional store and a set of pending entries, whose invalidate marks
 * the data stale and notifies every registered listener under the object's lock.
 */
package ht.spotlig.rcheck.app.internal.impl.mainscreen.datasource

import androidx.annotation.Keep
import app.callbacks.DataChangeListener
import ht.spotlig.rcheck.api.model.SojourningStore
import java.util.TreeSet

object SojourningDataSource {

  private var store: SojourningStore? = null
  private val pending = TreeSet<Any>()
  private val listeners = ArrayList<DataChangeListener>()
  private var dirty = true


  @Synchronized
  fun invalidate() {
    dirty = true
    for(listener in listeners) {
      listener.onDataChanged()
    }
  }


  @Keep
  @Synchronized
  fun clear() {
    // Clearing leaves the dirty flag and listeners as they are and notifies no one.
    store = null
    pending.clear()
  }

}
