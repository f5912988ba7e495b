/*
 * Wraps a copy of a tab list in a new MessageTabs model.
 */
package app.messages

import ht.spotlig.rcheck.api.model.MessageTabs
import ht.spotlig.rcheck.api.model.Tab

fun List<Tab>.toMessageTabs() = MessageTabs().apply {
  tabs = this@toMessageTabs.toList()
}
