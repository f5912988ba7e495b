/*
 * Subclasses MessageDetailsActivity unchanged, so it can be reached as MessageDetailsAct in this
 * package.
 */
package ht.spotlig.rcheck.feature.messagedetails.messagedetails

import app.messagedetails.MessageDetailsActivity

class MessageDetailsAct : MessageDetailsActivity()
