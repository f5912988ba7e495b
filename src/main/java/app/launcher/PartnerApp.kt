/*
 * Lists the partner apps AppLauncher can open, each by its package name.
 */
package app.launcher

enum class PartnerApp(val packageName: String) {
    CLUB("jp.co.valvilio.pointclub.android"),
    EDY("jp.edy.edyapp"),
    PARTNER("jp.co.valvilio.rennevia.app"),
    PAY("jp.co.valvilio.pay");
}
