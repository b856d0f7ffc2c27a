/*
 * Static helpers for hashing and encoding strings. sha1Hex digests a string with SHA-1 and turns
 * the 20-byte digest into 40 lowercase hex characters through bytesToHex. The Base64 methods wrap
 * android.util.Base64 with the DEFAULT flags and convert between strings and bytes with the
 * platform default charset.
 */
package com.lannovik.guamu.droid.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil
{
    private CryptoUtil()
    {
    }
    

    
    private static final String HEX_CHARS = "0123456789abcdef";

    private static final int DEFAULT_FLAGS = android.util.Base64.DEFAULT;
    
    
    private static final String SHA1_ALGORITHM = "SHA-1";

    /**
     * Return a SHA-1 hex String representing a digest of the bytes in source.
     * 
     */
    public static String sha1Hex(String source)
    {
        // Stays null when source is null or SHA-1 is unavailable, so callers get null rather than
        // an exception.
        String encryptedString = null;
        if (source != null)
        {
            MessageDigest mDigest;
            try
            {
                mDigest = MessageDigest.getInstance(SHA1_ALGORITHM);
                try
                {
                    // Each character is encoded as one ISO-8859-1 byte, so the digest does not
                    // depend on the platform default charset.
                    mDigest.update(source.getBytes("ISO-8859-1"));
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                byte[] result = mDigest.digest();
                encryptedString = bytesToHex(result);
            } catch (NoSuchAlgorithmException e)
            {
                // should not happen
                e.printStackTrace();
            }
        }
        return encryptedString;
    }
    

    /**
     * Convert a byte array to hex string.
     * 
     * returns a hex encoded String of lenght 2 * input.length
     */
    public static String bytesToHex(byte[] bytes)
    {
        // A null array gives an empty string, whereas sha1Hex returns null for null input.
        if (bytes == null)
        {
            return "";
        }
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            appendHexByte(buf, bytes[i]);
        }
        return buf.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b)
    {
        // The mask after the shift is needed because bytes are signed: for 0xAB (-85), b >> 4 is
        // -6 and -6 & 0xf is 10, giving 'a'; b & 0xf is 11, giving 'b'.
        buf.append(HEX_CHARS.charAt((b >> 4) & 0xf)).append(HEX_CHARS.charAt(b & 0xf));
    }
    

    /**
     * Encode using Base64 algorithm
     */
    public static String base64Encode(String str){
        // DEFAULT encoding keeps '=' padding and adds line terminators, so the result is not a
        // single-line string.
        byte[] encodedBytes = android.util.Base64.encode(str.getBytes(), DEFAULT_FLAGS);
        return new String(encodedBytes);
    }

    /**
     * Decode using Base64 algorithm
     */
    public static String base64Decode(String str){
        // Malformed Base64 input, such as bad padding, makes decode throw
        // IllegalArgumentException, which propagates to the caller.
        byte[] decodedBytes = android.util.Base64.decode(str, DEFAULT_FLAGS);
        return new String(decodedBytes);
    }

    /**
     * Encode using Base64 algorithm
     */
    public static byte[] base64EncodeBytes(String str){
        return android.util.Base64.encode(str.getBytes(), DEFAULT_FLAGS);
    }

    /**
     * Decode using Base64 algorithm
     */
    public static String base64DecodeBytes(byte[] byteStr){
        byte[] decodedBytes = android.util.Base64.decode(byteStr, DEFAULT_FLAGS);
        return new String(decodedBytes);
    }
}
