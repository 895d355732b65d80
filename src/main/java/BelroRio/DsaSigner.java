package BelroRio;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

/**
 * DSA signer and verifier over prime p, subgroup order q and generator g. If no parameters are
 * set, exportParameters generates a full set with keys.
 */
public class DsaSigner extends AsymmetricAlgorithm
{
 private BigInteger prime;
 private BigInteger subgroupOrder;
 private BigInteger generator;
 private BigInteger publicKey;
 private BigInteger privateKey;

 private BigInteger seed;
 private int counter;
 private HashAlgorithm digest;
 private boolean validateParams;
 private int signatureFormat;

 private static BigInteger base = BigInteger.valueOf(2L);
 private static BigInteger twoTo160 = base.pow(160);


 public DsaSigner()
 {
  this(false);
 }


 public DsaSigner(boolean validateParams)
 {

  counter = 0;
  digest = new DefaultHash();


  prime = null;
  subgroupOrder = null;
  generator = null;
  publicKey = null;
  privateKey = null;

  seed = null;
  this.validateParams = false;
  signatureFormat = 0;

  this.validateParams = validateParams;

  legalKeySizes = (new KeySizeRange[1]);
  // Legal key sizes run from 512 to 4096 bits in steps of 64.
  legalKeySizes[0] = new KeySizeRange(512, 4096, 64);


  keySize = 1024;
 }

 public void setSignatureFormat(int fmt)
 {
  signatureFormat = fmt;
 }


 /**
  * Signs an already computed hash, read as an unsigned big-endian integer. Needs g and x set
  * first.
  */
 public byte[] sign(byte[] rgbHash) throws CryptographicException
 {

  if (rgbHash == null)
  {
   throw new ArgumentNullException("rgbHash");
  }
  if (generator == null)
  {
   throw new CryptographicException("DSA parameters not set.");
  }
  if (privateKey == null)
  {
   throw new CryptographicException("Cannot sign without a private key.");
  }

  int orderLength;
  // orderLength is q's bit length divided by 8, so a 160-bit q gives 20 bytes. The loop runs until
  // a usable signature is built.
  for (orderLength = subgroupOrder.bitLength() / 8; ; )
  {
   byte randomBytes[] = CryptoUtils.randomBytes(orderLength);
   BigInteger random = new BigInteger(1, randomBytes);
   // The per-signature random value k must lie in 1..q-1. Anything else is redrawn.
   if (random.equals(BigInteger.ZERO) || random.compareTo(subgroupOrder) >= 0)
   {
    continue;
   }
   // A hash longer than the order is cut to its leftmost orderLength bytes, as DSA requires.
   BigInteger hash = new BigInteger(1, Arrays.copyOf(rgbHash, Math.min(rgbHash.length, orderLength)));
   BigInteger r = generator.modPow(random, prime).mod(subgroupOrder);
   // s = k^-1 * (H + x * r) mod q, with r = (g^k mod p) mod q.
   BigInteger s = random.modInverse(subgroupOrder).multiply(hash.add(privateKey.multiply(r))).mod(subgroupOrder);

   byte rBin[] = CryptoUtils.toUnsignedBytes(r);
   byte sBin[] = CryptoUtils.toUnsignedBytes(s);

   // A new k is drawn until r and s each encode to exactly orderLength bytes, so the raw form is
   // always 2 * orderLength bytes, e.g. 40 for a 20-byte order.
   if (rBin.length != orderLength || sBin.length != orderLength)
   {
    continue;
   }
   byte signature[] = null;
   if (signatureFormat == 0)
   {
    // raw r || s
    signature = new byte[rBin.length + sBin.length];
    System.arraycopy(rBin, 0, signature, 0, rBin.length);
    System.arraycopy(sBin, 0, signature, rBin.length, sBin.length);
   }
   else
   {
    if (signatureFormat == 1)
    {
     // DER: SEQUENCE { INTEGER r, INTEGER s }
     signature = new byte[rBin.length + sBin.length + 6];
     int p = 0;
     signature[p++] = 48;	// seq
     signature[p++] = (byte)(rBin.length + sBin.length + 4 & 0xff);
     signature[p++] = 2;	// int
     signature[p++] = (byte)(rBin.length & 0xff);
     System.arraycopy(rBin, 0, signature, p, rBin.length);
     p += rBin.length;
     signature[p++] = 2;	// int
     signature[p++] = (byte)(sBin.length & 0xff);
     System.arraycopy(sBin, 0, signature, p, sBin.length);
    }
    else
    {
     throw new CryptographicException("Unknown signature format");
    }
   }
   return signature;
  }
 }

 private void generateParameters() throws CryptographicException
 {
  Random rnd;
  rnd = new SecureRandom();

  int N;

  // The subgroup size N follows the key size: 512 to 2047 gives 160, 2048 to 3071 gives 224, and
  // larger sizes give 256.
  if (keySize < 512 || keySize > 4096 || keySize % 64 != 0)
  {
   N = 0;
  }
  else
  if (keySize < 2048)
  {
   N = 160;
  }
  else
  if (keySize < 3072)
  {
   N = 224;
  }
  else
  {
   N = 256;
  }

  BigInteger minOrder = base.pow(N - 1);
  BigInteger maxOrder = base.pow(N).subtract(BigInteger.ONE);

  BigInteger minPrime = base.pow(keySize - 1);
  BigInteger maxPrime = base.pow(keySize).subtract(BigInteger.ONE);

  // A fresh q is drawn each time generatePrime returns null for p.
  while (true)
  {

   subgroupOrder = CryptoUtils.generatePrime(minOrder, maxOrder, BigInteger.ZERO, BigInteger.ONE, rnd);
   prime = CryptoUtils.generatePrime(minPrime, maxPrime, BigInteger.ONE, subgroupOrder, rnd);
   if (prime != null)
   {
    break;
   }
  }

  BigInteger hval = base;
  // g = h^((p-1)/q) mod p, trying h = 2, 3, ... and keeping the first result above 1.
  BigInteger e = prime.subtract(BigInteger.ONE).divide(subgroupOrder);
  for (; hval.compareTo(prime.subtract(BigInteger.ONE)) < 0; hval = hval.add(BigInteger.ONE))
  {
   generator = hval.modPow(e, prime);
   if (generator.compareTo(BigInteger.ONE) > 0)
   {
    break;
   }
  }

  // x is drawn as N random bits and redrawn until 0 < x < q.
  privateKey = new BigInteger(N, rnd);
  while (privateKey.compareTo(BigInteger.ZERO) <= 0 || privateKey.compareTo(subgroupOrder) >= 0)
  {
   privateKey = new BigInteger(N, rnd);
  }

  publicKey = generator.modPow(privateKey, prime);
 }

 /**
  * The private value is included only when asked for.
  */
 public DsaKeyParams exportParameters(boolean includePrivate) throws CryptographicException
 {
  if (generator == null)
  {
   generateParameters();
  }

  DsaKeyParams rtnKey = new DsaKeyParams();
  rtnKey.p = CryptoUtils.toUnsignedBytes(prime);
  rtnKey.q = CryptoUtils.toUnsignedBytes(subgroupOrder);
  rtnKey.g = CryptoUtils.toUnsignedBytes(generator);

  if (publicKey != null)
  {
   rtnKey.y = CryptoUtils.toUnsignedBytes(publicKey);
  }

  if (includePrivate)
  {
   rtnKey.x = CryptoUtils.toUnsignedBytes(privateKey);
  }

  return rtnKey;
 }

 /**
  * Needs p, q and g, plus at least one of y or x. If y or x is absent, the previously held value
  * is kept. keySize becomes p's bit length, and it is checked against the legal sizes only when
  * validateParams is set.
  */
 public void setParameters(DsaKeyParams key) throws CryptographicException
 {

  BigInteger p = null;
  BigInteger q = null;

  if (key.p == null || (p = new BigInteger(1, key.p)).intValue() == 0 || key.q == null || (q = new BigInteger(1, key.q)).intValue() == 0 || key.g == null || key.y == null && key.x == null)
  {
   throw new CryptographicException("Specified DSA parameters are invalid.");
  }

  if (validateParams && !CryptoUtils.isValidKeySize(legalKeySizes, p.bitLength()))
  {
   CryptoUtils.throwInvalidKeySize(legalKeySizes);
  }

  keySize = p.bitLength();
  prime = p;
  subgroupOrder = q;
  generator = new BigInteger(1, key.g);

  if (key.y != null)
  {
   publicKey = new BigInteger(1, key.y);
  }

  if (key.x != null)
  {
   privateKey = new BigInteger(1, key.x);
  }
 }

 /**
  * The name or dotted OID only gates which hashes are accepted. A null or unlisted value throws,
  * and the OID plays no part in signing.
  */
 public byte[] sign(byte[] rgbHash, String oid) throws CryptographicException
 {
  if (rgbHash == null)
  {
   throw new ArgumentNullException("rgbHash");
  }
  if (oid != null && (oid.equals("SHA1") || oid.equals("1.3.14.3.2.26") || oid.equals("SHA256") || oid.equals("2.16.840.1.101.3.4.2.1") || oid.equals("SHA384") || oid.equals("2.16.840.1.101.3.4.2.2") || oid.equals("SHA512") || oid.equals("2.16.840.1.101.3.4.2.3") || oid.equals("SHA224") || oid.equals("2.16.840.1.101.3.4.2.4") || oid.equals("RIPEMD160")))
  {
   return sign(rgbHash);
  }
  else
  {
   throw new CryptographicException("DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");
  }
 }

 /**
  * Accepts the same hash names and OIDs as sign. Any other value throws.
  */
 public boolean verify(byte pbHashValue[], String pbHashOID, byte pbSignature[]) throws CryptographicException
 {
  if (pbHashValue == null)
  {
   throw new ArgumentNullException("rgbHash");
  }
  if (pbHashOID != null && (pbHashOID.equals("SHA1") || pbHashOID.equals("1.3.14.3.2.26") || pbHashOID.equals("SHA256") || pbHashOID.equals("2.16.840.1.101.3.4.2.1") || pbHashOID.equals("SHA384") || pbHashOID.equals("2.16.840.1.101.3.4.2.2") || pbHashOID.equals("SHA512") || pbHashOID.equals("2.16.840.1.101.3.4.2.3") || pbHashOID.equals("SHA224") || pbHashOID.equals("2.16.840.1.101.3.4.2.4") || pbHashOID.equals("RIPEMD160")))
  {
   return verify(pbHashValue, pbSignature);
  }
  else
  {
   throw new CryptographicException("DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");
  }
 }

 public boolean verify(byte rgbHash[], byte rgbSignature[]) throws CryptographicException
 {
  if (rgbHash == null)
  {
   throw new ArgumentNullException("rgbHash");
  }
  if (rgbSignature == null)
  {
   throw new ArgumentNullException("rgbSignature");
  }
  if (generator == null)
  {
   throw new CryptographicException("DSA parameters not set.");
  }
  if (publicKey == null)
  {
   throw new CryptographicException("Cannot verify without a public key.");
  }
  // A signature shorter than the order length is rejected before parsing.
  int orderLength = subgroupOrder.bitLength() / 8;
  if (rgbSignature.length < orderLength)
  {
   return false;
  }

  byte rBin[] = null;
  byte sBin[] = null;
  if (isDerEncoded(rgbSignature) == true)
  {
   // DER: SEQUENCE { INTEGER r, INTEGER s }
   int ptr = 0;
   ptr++;	// seq
   int seqLength = 0xff & rgbSignature[ptr++];
   ptr++;	// int
   int rLen = 0xff & rgbSignature[ptr++];
   if (ptr + rLen > rgbSignature.length)
   {
    return false;
   }
   rBin = new byte[rLen];
   System.arraycopy(rgbSignature, ptr, rBin, 0, rBin.length);
   ptr += rBin.length + 1;
   if (ptr >= rgbSignature.length)
   {
    return false;
   }
   int sLen = 0xff & rgbSignature[ptr++];
   if (sLen > 0 && ptr + sLen <= rgbSignature.length)
   {
    sBin = new byte[sLen];
    System.arraycopy(rgbSignature, ptr, sBin, 0, sBin.length);
   }
   else
   {
    return false;
   }
   // The sequence length must equal both integers plus their four tag and length bytes.
   if (seqLength != rBin.length + sBin.length + 4)
   {
    return false;
   }
  }
  else
  {

   // In the raw form, the first order-length bytes are r and the rest are s. A 160-bit q with a
   // 40-byte signature splits 20 and 20.
   rBin = new byte[orderLength];
   System.arraycopy(rgbSignature, 0, rBin, 0, orderLength);
   int sLen = rgbSignature.length - orderLength;
   if (sLen > 0)
   {
    sBin = new byte[sLen];
    System.arraycopy(rgbSignature, orderLength, sBin, 0, sLen);
   }
   else
   {
    return false;
   }
  }

  BigInteger r = new BigInteger(1, rBin);
  BigInteger s = new BigInteger(1, sBin);

  // r and s must each lie in 1..q-1.
  if (BigInteger.ZERO.compareTo(r) >= 0 || subgroupOrder.compareTo(r) <= 0)
  {
   return false;
  }
  if (BigInteger.ZERO.compareTo(s) >= 0 || subgroupOrder.compareTo(s) <= 0)
  {
   return false;
  }
  BigInteger hash = new BigInteger(1, Arrays.copyOf(rgbHash, Math.min(rgbHash.length, orderLength)));
  BigInteger w = s.modInverse(subgroupOrder);

  BigInteger u1 = hash.multiply(w).mod(subgroupOrder);
  BigInteger u2 = r.multiply(w).mod(subgroupOrder);
  // v = (g^(H*w) * y^(r*w) mod p) mod q with w = s^-1. The signature holds only when v equals r.
  BigInteger verifier = generator.modPow(u1, prime).multiply(publicKey.modPow(u2, prime)).mod(prime).mod(subgroupOrder);
  return verifier.equals(r);
 }

 /**
  * Structural check for a 0x30 sequence holding two 0x02 integers with single-byte lengths. It
  * needs at least 6 bytes, and each length must fit the buffer.
  */
 private static boolean isDerEncoded(byte pbBuff[])
 {
  if (pbBuff == null || pbBuff.length < 6)
  {
   return false;
  }
  int ptr = 0;
  if (pbBuff[ptr++] != 48)
  {
   return false;
  }
  if (ptr + (0xff & pbBuff[ptr++]) > pbBuff.length)
  {
   return false;
  }
  if (pbBuff[ptr++] != 2)
  {
   return false;
  }
  ptr += (0xff & pbBuff[ptr]) + 1;
  if (ptr >= pbBuff.length)
  {
   return false;
  }
  if (pbBuff[ptr++] != 2)
  {
   return false;
  }
  if (ptr >= pbBuff.length)
  {
   return false;
  }
  return ptr + (0xff & pbBuff[ptr]) < pbBuff.length;
 }
}
