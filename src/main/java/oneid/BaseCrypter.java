package oneid;

/**
 * A way to encrypt and decrypt the device id's data.
 */
public abstract class BaseCrypter {

    public abstract byte[] encrypt(byte[] bytes) throws Exception;

    public abstract byte[] decrypt(byte[] bytes) throws Exception;

    public abstract byte[] encrypt(String s) throws Exception;

    public abstract byte[] decrypt(String s) throws Exception;
}
