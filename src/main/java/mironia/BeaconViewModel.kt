/*
 * ViewModel holding a count and a beacon collection as LiveData. Each is created on its first get
 * and then returned for every later call.
 */
package mironia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import org.altbeacon.beacon.Beacon

class BeaconViewModel: ViewModel() {
    private val count = lazy { MutableLiveData<Int>() }
    fun getCount(): MutableLiveData<Int> {
        return count.value
    }

    private val beacons = lazy { MutableLiveData<Collection<Beacon>>() }
    fun getBeacons(): MutableLiveData<Collection<Beacon>> {
        return beacons.value
    }

}
