package app.deeplink

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The whole part of a number without grouping, exponent or decimals, e.g. 1234567.0 gives
 * "1234567".
 */
fun doubleToStringNoDecimal(value: Double): String =
    DecimalFormat("0", DecimalFormatSymbols(Locale.US)).apply { roundingMode = RoundingMode.DOWN }.format(value)
