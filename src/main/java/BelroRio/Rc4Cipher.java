/*
 * RC4 stream cipher. setKey runs the key schedule that permutes a 256-entry table using the key
 * bytes, and transform XORs each buffer byte with the next key-stream byte. The two indices are
 * kept between calls, so consecutive buffers continue one key stream, and encrypting and
 * decrypting are the same call.
 */
package BelroRio;

/**
 * RC4 stream cipher. transform combines the buffer with the key stream.
 */
public class Rc4Cipher extends StreamCipher
{
    private int[] sbox = new int[256];
    private int[] state = new int[2];
    
    
    public Rc4Cipher()
    {
        state[0] = state[1] = 0;
    }

    
    public void setKey(byte[] keyBytes)
    {
        state[0] = state[1] = 0;
        
        if (keyBytes == null || keyBytes.length == 0)
        {
            return;
        }
        
        // initialize the state vector
        int k = 0;
        for (int i = 0; i < 256; i++)
        {
            sbox[i] = i;
        }

        int i1 = 0, i2 = 0;
        
        for (k = 0; k < 256; k++)
        {
            // i2 cycles through the key, so over the 256 steps a 16-byte key is used exactly 16
            // times over.
            i1 = ((keyBytes[i2] & 0xff) + sbox[k] + i1) & 255;
            
            int temp = sbox[k];
            sbox[k] = sbox[i1];
            sbox[i1] = temp;
            
            i2 = (i2 + 1) % keyBytes.length;
        }
    }
    
    /**
     * Returns the live table, not a copy, so any change made to it alters the key stream.
     */
    public int[] getSbox()
    {
        return sbox;
    }
    
    @Override
    public void transformBlock(byte[] plainText)
    {
        transform(plainText);
    }
    
    // XORs the key stream into the buffer
    @Override
    public void transform(byte[] data)
    {
        if (data == null || data.length <= 0)
        {
            return;
        }
        
        int i = this.state[0] & 255;
        int j = this.state[1] & 255;

        for (int index = 0; index < data.length; index++)
        {
            i = (i + 1) & 255;
            j = (j + sbox[i]) & 255;

            int temp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = temp;

            data[index] ^= (byte)(sbox[(sbox[i] + sbox[j]) & 255] & 255);
        }

        this.state[0] = i;
        this.state[1] = j;
    }
}
