/*
 * Exposes FirebaseDynamicLinks as a Firebase extension property, fetched through getInstance on
 * each read.
 */
package dynamiclinks

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
