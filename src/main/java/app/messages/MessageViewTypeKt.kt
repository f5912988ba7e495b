/*
 * Maps each message display type to the row type that the message list adapter uses to pick a view
 * holder.
 */
package app.messages

import ht.spotlig.rcheck.api.model.BaseMessage

internal fun BaseMessage.DisplayType.toViewType() = when (this) {
  BaseMessage.DisplayType.TEXT_ONLY -> MessageItemType.MESSAGE_TEXT_ONLY
  BaseMessage.DisplayType.BASIC -> MessageItemType.MESSAGE_BASIC
  BaseMessage.DisplayType.RICH -> MessageItemType.MESSAGE_RICH
  BaseMessage.DisplayType.MISSION -> MessageItemType.MESSAGE_MISSION
}
