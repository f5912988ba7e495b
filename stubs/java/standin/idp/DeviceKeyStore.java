package standin.idp;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's Android Keystore (the "AndroidKeyStore" provider), which the host
 * here does not have. Not part of the app: the keys the app stores stay in this process's memory,
 * with their protection settings accepted and not enforced. install() registers it, as a device
 * has it from the start.
 */
public final class DeviceKeyStore extends KeyStoreSpi
{
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public static synchronized void install()
    {
        if( Security.getProvider( "AndroidKeyStore" ) == null )
        {
            Provider provider = new Provider( "AndroidKeyStore", "1.0", "Device key store stand-in" ) {};
            provider.put( "KeyStore.AndroidKeyStore", DeviceKeyStore.class.getName() );
            Security.addProvider( provider );
        }
    }

    @Override public Key engineGetKey( String alias, char[] password ) { return KEYS.get( alias ); }
    @Override public Certificate[] engineGetCertificateChain( String alias ) { return null; }
    @Override public Certificate engineGetCertificate( String alias ) { return null; }
    @Override public Date engineGetCreationDate( String alias ) { return KEYS.containsKey( alias ) ? new Date() : null; }
    @Override public void engineSetKeyEntry( String alias, Key key, char[] password, Certificate[] chain ) { KEYS.put( alias, key ); }
    @Override public void engineSetKeyEntry( String alias, byte[] key, Certificate[] chain ) throws KeyStoreException
    {
        throw new KeyStoreException( "Encoded keys are not kept" );
    }
    @Override public void engineSetCertificateEntry( String alias, Certificate cert ) throws KeyStoreException
    {
        throw new KeyStoreException( "Certificates are not kept" );
    }
    @Override public void engineDeleteEntry( String alias ) { KEYS.remove( alias ); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration( KEYS.keySet() ); }
    @Override public boolean engineContainsAlias( String alias ) { return KEYS.containsKey( alias ); }
    @Override public int engineSize() { return KEYS.size(); }
    @Override public boolean engineIsKeyEntry( String alias ) { return KEYS.containsKey( alias ); }
    @Override public boolean engineIsCertificateEntry( String alias ) { return false; }
    @Override public String engineGetCertificateAlias( Certificate cert ) { return null; }
    @Override public void engineStore( OutputStream stream, char[] password ) {}
    @Override public void engineLoad( InputStream stream, char[] password ) {}

    @Override
    public void engineSetEntry( String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection ) throws KeyStoreException
    {
        if( !( entry instanceof KeyStore.SecretKeyEntry ) )
        {
            throw new KeyStoreException( "Only secret keys are kept" );
        }
        KEYS.put( alias, ( (KeyStore.SecretKeyEntry) entry ).getSecretKey() );
    }
}
