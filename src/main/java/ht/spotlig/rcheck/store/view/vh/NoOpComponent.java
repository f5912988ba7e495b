/*
 * Empty, package-private, final subclass of StoreComponentText that adds no members.
 */
package ht.spotlig.rcheck.store.view.vh;

import ht.spotlig.rcheck.api.model.StoreComponentText;

final class NoOpComponent extends StoreComponentText {

}
