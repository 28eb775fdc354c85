package oracle.stellent.wcm.common.encode;

/**
 * Simple symmetric cipher used to obscure stored passwords: every byte is combined by XOR with
 * the key bytes, repeated as needed. The result has the length of the input, and decryption with
 * the same key restores the input.
 */
public class Crypt
{
    /**
     * Encrypt data with the given key.
     * @param data the data to encrypt
     * @param key the key, at least one byte
     * @return the encrypted data, of the same length
     */
    public byte[] encrypt(byte[] data, byte[] key)
    {
        return xor(data, key);
    }

    /**
     * Decrypt data encrypted with {@link #encrypt(byte[], byte[])} and the same key.
     * @param data the encrypted data
     * @param key the key used to encrypt
     * @return the original data
     */
    public byte[] decrypt(byte[] data, byte[] key)
    {
        return xor(data, key);
    }

    private static byte[] xor(byte[] data, byte[] key)
    {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++)
        {
            result[i] = (byte)(data[i] ^ key[i % key.length]);
        }
        return result;
    }
}
