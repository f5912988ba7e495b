/*
 * Entry points that build a session service from a builder block, sign ID token claims, and start
 * a session with mediation options built from a block.
 */
package app.one.auth

import android.content.Context
import androidx.fragment.app.FragmentActivity
import claims.ClaimName
import app.crypto.HmacSha512
import codec2.encodeBase64
import java.security.Key
import r10.one.auth.idtoken.IDToken

fun createClient(context: Context, block: AuthClientBuilder.() -> Unit): SessionService {
    val builder = AuthClientBuilder().apply(block)
    return builder.build(context)
}

fun IDToken.signClaims(claims: Set<ClaimName>, metadataKey: Key): String {
    // A claim that is missing or not a String becomes "name:null". For example, a="x" with b
    // absent gives "[a:x,b:null]" before HMAC-SHA512 and Base64.
    return claims.map {
        "$it:${payload[it.toString()] as? String?}"
    }.joinToString(",").let {
        return@let encodeBase64(HmacSha512(metadataKey).hmac("[$it]".toByteArray()))
    }
}

public suspend fun SessionService.authorize(
    request: SessionRequest,
    activity: FragmentActivity,
    block: MediationOptionsBuilder.() -> Unit,
) {
    return this.startSession(request, activity, MediationOptionsBuilder().apply(block).build())
}
