package mironia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.v_2
import org.altbeacon.beacon.Beacon

class BeaconViewModel: ViewModel() {
    /**
     * Created on the first get, and the same instance is returned on every later call.
     */
    private val count = lazy { v_2<Int>() }
    fun getCount(): v_2<Int> {
        return count.value
    }

    private val beacons = lazy { v_2<Collection<Beacon>>() }
    fun getBeacons(): v_2<Collection<Beacon>> {
        return beacons.value
    }

}
