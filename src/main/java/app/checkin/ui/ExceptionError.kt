package app.checkin.ui

import sdk.LightSdkException

/**
 * Wraps a LightSdkException as an ultrasonic error. The exception is private here.
 */
class ExceptionError(private val exception: LightSdkException):UltrasonicError2()
