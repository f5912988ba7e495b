/*
 * Keeps secret key bytes by encrypting each with a fresh AES-256 key imported into the Android
 * keystore, while the ciphertext, the keystore alias and an authentication flag go into one
 * private shared-preferences file. storeKeyFunction writes these entries and loadKey reads them
 * back. The master key, the per-kid Ed25519 key pairs and the main secret key all pass through
 * this pair. The alias is the Base64 public key of the stored SecretKey, which publicKeyFactory
 * reads back.
 */
package app.crypto

import android.app.KeyguardManager
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import android.security.keystore.UserNotAuthenticatedException
import codec2.decodeBase64
import codec2.encodeBase64
import app.one.auth.UserPresenceRequiredException
import r10.one.auth.internal.Ed25519KeyPair
import java.security.Key
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object MasterKeyManager : CryptoProvider {
    private const val ENTRY_SHARED_PREFERENCES = "r10.one.auth.master_key"
    private const val ENTRY_ALIAS = "alias"
    private const val ENTRY_KEY = "key"
    private const val EPHEMERAL_ENTRY_PREFIX = "_ephemeral_"
    private const val ENTRY_ALIAS_EPHEMERAL = ENTRY_ALIAS + EPHEMERAL_ENTRY_PREFIX
    private const val ENTRY_KEY_EPHEMERAL = ENTRY_KEY + EPHEMERAL_ENTRY_PREFIX
    private const val USER_AUTHENTICATION_REQUIRED_KEY_SUFFIX = "_require_auth"
    private const val MASTER_KEY_ALIAS = "metadata_alias"
    private const val MASTER_KEY = "metadata_key"
    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
    private const val RSA_ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding"

    /**
     * The auth flag is true only on a secure device called with userAuthentication false. An entry
     * stored with the other flag fails loadKey's check and is cleared, and a new key is then
     * stored and returned.
     */
    override val secretKeyFactory: (Context, Int, Boolean) -> SecretKey =  { context, timeout, userAuthentication ->
        val mustRequireAuth = isDeviceSecure(context) && !userAuthentication
        val newSecretKey = SecretKey()
        SecretKey(
            loadKey(context, ENTRY_ALIAS, ENTRY_KEY, mustRequireAuth)
                ?: storeKeyFunction(context, timeout, mustRequireAuth, ENTRY_ALIAS, ENTRY_KEY, newSecretKey)
        )
    }

    /**
     * Clears only the main alias and key entries, so the next secretKeyFactory call finds no alias
     * and stores a new key.
     */
    override fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(ENTRY_SHARED_PREFERENCES, MODE_PRIVATE)
        with(prefs.edit()) { remove(ENTRY_ALIAS); remove(ENTRY_KEY) }.apply()
    }

    override val publicKeyFactory: (Context) -> PublicKey? =  { context ->
        context.getSharedPreferences(ENTRY_SHARED_PREFERENCES, MODE_PRIVATE)
            .getString(ENTRY_ALIAS, null)
            ?.let(::decodeBase64)
            ?.let(::PublicKey)
    }

    /**
     * Entries are keyed by prefix plus kid: kid "abc" gives "alias_ephemeral_abc" and
     * "key_ephemeral_abc". The decrypted bytes become the private key.
     */
    override fun loadKeyPair(kid: String, context: Context): Ed25519KeyPair? =
        loadKey(context, ENTRY_ALIAS_EPHEMERAL + kid, ENTRY_KEY_EPHEMERAL + kid)
            ?.let(Ed25519KeyPair.Companion::fromPrivateKey)

    /**
     * Stores the seed under the pair's own kid without authentication, so loadKeyPair with that
     * kid rebuilds the same pair.
     */
    override fun generateKeyPair(context: Context): Ed25519KeyPair =
        with(ByteArray(32).randomBytes()) {
            Ed25519KeyPair.fromPrivateKey(this).also { keyPair ->
                storeKeyFunction(context, 0, false, ENTRY_ALIAS_EPHEMERAL + keyPair.kid, ENTRY_KEY_EPHEMERAL + keyPair.kid, SecretKey(this) )
            }
        }

    /**
     * A new master key is created when none loads, including after an invalidated keystore key;
     * the bytes are wrapped under the AES algorithm name.
     */
    override fun loadHmacKey(context: Context): Key =
        (loadKey(context, MASTER_KEY_ALIAS, MASTER_KEY)
            ?: createMasterKey(context))
            .let { secretKeyBytes -> SecretKeySpec(secretKeyBytes, KeyProperties.KEY_ALGORITHM_AES) }

    /**
     * Removing the alias entry alone is enough for loadKeyPair to return null for this kid.
     */
    override fun deleteKey(context: Context, kid: String) {
        val prefs = context.getSharedPreferences(ENTRY_SHARED_PREFERENCES, MODE_PRIVATE)
        with(prefs.edit()) { remove(ENTRY_ALIAS_EPHEMERAL + kid); remove(ENTRY_KEY_EPHEMERAL + kid) }.apply()
    }

    private val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)

    /**
     * Both storing and loading build ciphers here, so decryption uses the same GCM parameters,
     * including the 128-bit tag, as encryption.
     */
    private val cipherFactory: (mode: Int, key: Key) -> Cipher = { mode, key ->
        Cipher.getInstance(AES_GCM_NO_PADDING).apply {
            init(mode, key, GCMParameterSpec(128, ByteArray(12).apply{ fill(9) }))
        }
    }

    private val rsaCipherFactory: (mode: Int, key: Key) -> Cipher = { mode, key ->
        Cipher.getInstance(RSA_ECB_PKCS1_PADDING).apply { init(mode, key) }
    }

    /**
     * Encrypts the bytes with a new AES-256 key, imports that key into the keystore under the
     * Base64 public key, then records alias, ciphertext and auth flag under the given names. The
     * plaintext bytes are returned even when nothing is stored.
     */
    val storeKeyFunction: (
            Context, Int, Boolean, String, String, SecretKey
    ) -> ByteArray  = { context, timeout, useAuthentication, keystoreEntryKey, cryptoKey, secretKey ->
        val sharedPreferences = context.getSharedPreferences(ENTRY_SHARED_PREFERENCES, MODE_PRIVATE)
        val randomKeyBytes = secretKey.bytes
        val publicKeyBase64 = encodeBase64(secretKey.publicKey.bytes)
        val vaultKey = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES).apply { init(256) }.generateKey()
        val encryptedKey = cipherFactory(Cipher.ENCRYPT_MODE, vaultKey).doFinal(randomKeyBytes)

        val spec = KeyProtection.Builder(
            KeyProperties.PURPOSE_ENCRYPT or
                    KeyProperties.PURPOSE_DECRYPT
        ).run {
            setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)

            // Without a KeyguardManager the spec is null; on a device that is not secure,
            // useAuthentication is not applied.
            context.getSystemService(Context.KEYGUARD_SERVICE).let { it as? KeyguardManager }
                ?.let { keyguardManager ->
                    if (keyguardManager.isDeviceSecure) {
                        setUserAuthenticationRequired(useAuthentication)
                        // time is set in seconds
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                            // Above Q means Android 11 or later, which takes the timeout and the
                            // authenticator types together; older releases take the duration
                            // alone.
                            setUserAuthenticationParameters(timeout, KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL)
                        else setUserAuthenticationValidityDurationSeconds(timeout)
                    }
                    build()
                }
        }

        // nothing is stored without a keyguard manager
        if (spec != null) {
            // The keystore entry is written before the preferences, so an alias found in the
            // preferences points at an existing keystore key.
            with(keyStore) {
                load(null)
                setEntry(publicKeyBase64, KeyStore.SecretKeyEntry(vaultKey), spec)
            }

            with(sharedPreferences.edit()) {
                putString(keystoreEntryKey, publicKeyBase64) // public key to be used as key alias (!! public key entry)
                putString(cryptoKey, encodeBase64(encryptedKey))
                // For cryptoKey "key" this writes "key_require_auth", which loadKey compares
                // against the caller's requirement.
                putBoolean("$cryptoKey$USER_AUTHENTICATION_REQUIRED_KEY_SUFFIX", useAuthentication)
                apply()
            }
        }

        randomKeyBytes
    }

    private fun createMasterKey(context: Context): ByteArray =
        ByteArray(32)
            .randomBytes()
            .also { masterKeyBytes ->
                storeKeyFunction(context, 0, false, MASTER_KEY_ALIAS, MASTER_KEY, SecretKey( masterKeyBytes ) )
            }

    private fun isDeviceSecure(context: Context): Boolean =
        context.getSystemService(Context.KEYGUARD_SERVICE)
            .let { it as KeyguardManager? }
            ?.isDeviceSecure
            ?: false

    private fun loadKey(context: Context, keystoreAliasKey: String, encryptKeyEntryKey: String, authenticationRequired: Boolean = false): ByteArray? {
        val sharedPreferences = context.getSharedPreferences(ENTRY_SHARED_PREFERENCES, MODE_PRIVATE)
        // A stored flag that differs from the request, such as stored true but requested false,
        // clears the main entries and returns null. Entries without a flag skip this check.
        if(sharedPreferences.contains("$encryptKeyEntryKey$USER_AUTHENTICATION_REQUIRED_KEY_SUFFIX") &&
            sharedPreferences.getBoolean("$encryptKeyEntryKey$USER_AUTHENTICATION_REQUIRED_KEY_SUFFIX", false) != authenticationRequired ) {
            initialize(context)
            return null
        }

        return try {
            // A missing alias or keystore key yields null, which callers treat as no key stored.
            val alias = sharedPreferences.getString(keystoreAliasKey, null) ?: return null
            with(keyStore){ load(null) }
            val masterKey = keyStore.getKey(alias, null) ?: return null
            sharedPreferences.getString(encryptKeyEntryKey, null)
                ?.let(::decodeBase64)
                ?.let { encryptedKeyBytes -> cipherFactory(Cipher.DECRYPT_MODE, masterKey).doFinal(encryptedKeyBytes) }
        } catch(userNotAuthenticatedError: UserNotAuthenticatedException) {
            // Rewraps the keystore error in UserPresenceRequiredException, keeping it as the
            // cause.
            throw UserPresenceRequiredException(userNotAuthenticatedError)
        } catch (invalidatedKeyError: KeyPermanentlyInvalidatedException) {
            // An invalidated key reads as absent, so secretKeyFactory and loadHmacKey store a
            // replacement.
            null
        }
    }
}
