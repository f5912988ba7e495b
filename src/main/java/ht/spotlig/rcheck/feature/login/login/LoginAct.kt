/*
 * Exposes RegisterAct in this package as LoginAct and adds no behavior of its own.
 */
package ht.spotlig.rcheck.feature.login.login

import app.register.RegisterAct

class LoginAct : RegisterAct()
