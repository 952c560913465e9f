/*
 * Wraps one MessageDigest, chosen by algorithm name at construction, and turns input into a digest
 * or a lowercase hex string of that digest. hashString encodes the text with the given charset and
 * hands the bytes to bytesToHex. bytesToHex digests them through computeDigest before
 * hex-encoding, so its output is the hash of the bytes, not their plain hex. The single digest
 * instance is reused across calls.
 */
package app.crypto.hash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MessageDigester
{
  private MessageDigest messageDigest;

  public MessageDigester(String paramString)
    throws NoSuchAlgorithmException
  {
    this.messageDigest = MessageDigest.getInstance(paramString);
  }

  public byte[] computeDigest(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return null;
    // Clears any partial state so each call hashes only its own input.
    this.messageDigest.reset();
    return this.messageDigest.digest(paramArrayOfByte);
  }

  public String hashString(String paramString1, String paramString2)
    throws UnsupportedEncodingException
  {
    return bytesToHex(paramString1.getBytes(paramString2));
  }

  public String bytesToHex(byte[] paramArrayOfByte)
  {
    byte[] arrayOfByte = computeDigest(paramArrayOfByte);
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < arrayOfByte.length; ++i) {
      String str = Integer.toHexString(arrayOfByte[i]);
      // negative bytes are sign-extended to eight hex digits; keep only the last two
      if (str.length() == 8)
        localStringBuffer.append(str.substring(6, 8));
      else
        localStringBuffer.append(str);
    }
    return localStringBuffer.toString();
  }
}
