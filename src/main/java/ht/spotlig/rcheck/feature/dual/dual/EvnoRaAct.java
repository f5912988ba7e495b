package ht.spotlig.rcheck.feature.dual.dual;

import teldera.EvnoRaActivity;

/**
 * Final concrete screen class; all of its behaviour is inherited from EvnoRaActivity.
 */
public final class EvnoRaAct extends EvnoRaActivity {
}
