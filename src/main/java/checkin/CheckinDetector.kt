/*
 * BeaconCheckin adding nothing; its arguments pass straight through.
 */
package checkin

import api.CheckinApi
import app.checkin.ui.BeaconCheckin

class CheckinDetector(checkinApi: CheckinApi, callback: CheckinCallback, factory: CheckinViewFactory) :
    BeaconCheckin(checkinApi, callback, factory) {

}
