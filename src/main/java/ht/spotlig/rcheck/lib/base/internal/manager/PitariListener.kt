/*
 * Callbacks from PitariModule: onLoadStarted on each fetch, then onLoaded or onLoadFailed when
 * that fetch completes.
 */
package ht.spotlig.rcheck.lib.base.internal.manager

interface PitariListener {
    fun onLoadStarted()
    fun onLoaded(res: PitariModule.PitariResponse?)
    fun onLoadFailed()
}
