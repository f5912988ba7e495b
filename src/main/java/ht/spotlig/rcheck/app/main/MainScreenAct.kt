/*
 * Declares a concrete activity whose behaviour comes entirely from MainScreenBaseActivity.
 */
package ht.spotlig.rcheck.app.main

import app.mainscreen.MainScreenBaseActivity

class MainScreenAct: MainScreenBaseActivity()
