package BelroRio;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * DSA over explicitly loaded p, q, g and keys. Signatures are raw r||s or a short DER sequence.
 */
public class DsaSigner2 extends AsymmetricAlgorithm {

	private static BigInteger TWO = BigInteger.valueOf(2L);

	private static BigInteger TWO_POW_160 = TWO.pow(160);

	@SuppressWarnings("unused")
	private int mode = 0;

	private RandomNumberGenerator random = new RandomNumberGenerator();

	// DSA parameters
	private BigInteger prime = null;

	private BigInteger subgroupOrder = null;

	private BigInteger generator = null;

	private BigInteger publicKey = null;

	private BigInteger privateKey = null;

	@SuppressWarnings("unused")
	private BigInteger seed = null;

	// Strict key size checks
	private boolean strictChecks = false;

	// Signature format: 0 = raw r||s bytes, 1 = ASN.1 DER
	private int signatureFormat = 0;

	public DsaSigner2() {
		this(false);
	}

	/**
	 * When true, setParameters rejects primes outside 512 to 4096 bits in 64-bit steps. keySize
	 * stays 1024 only until parameters are loaded.
	 */
	public DsaSigner2(boolean strictChecks) {
		// Save the mode flag
		this.strictChecks = strictChecks;

		// Legal key sizes
		legalKeySizes = new KeySizeRange[] { new KeySizeRange(512, 4096, 64) };

		// Default key size
		keySize = 1024;
	}

	/**
	 * Sets the signature format: 0 for raw concatenated r and s bytes, 1 for
	 * ASN.1 DER.
	 */
	public void setSignatureFormat(int format) {
		signatureFormat = format;
	}

	/**
	 * Signs a hash with DSA.
	 * 
	 * @param rgbHash Hash to sign.
	 * @return Signed hash.
	 */
	public byte[] signHash(byte[] rgbHash) throws CryptographicException {
		if (rgbHash == null) {
			throw new ArgumentNullException("rgbHash");
		}
		if (generator == null) {
			throw new CryptographicException("DSA parameters not set.");
		}
		if (privateKey == null) {
			throw new CryptographicException("Cannot sign without a private key.");
		}

		// Each half of the signature is q's byte length, so a 160-bit q gives 20-byte r and s and
		// a 40-byte raw signature. Bits beyond a whole byte are dropped by the division.
		int octetSize = subgroupOrder.bitLength() / 8;
		while (true) {
			// Populate "k" randomly
			byte[] rgbSeed = CryptoUtils.randomBytes(octetSize);
			BigInteger k = new BigInteger(1, /* "unsigned" */ rgbSeed);
			// k must lie in [1, q). Out-of-range draws are discarded and redrawn.
			if (k.equals(BigInteger.ZERO)) {
				continue;
			}
			if (k.compareTo(subgroupOrder) >= 0) {
				continue;
			}

			// The hash is read as an unsigned integer, cut to its leftmost octetSize bytes as DSA requires.
			BigInteger dgst = new BigInteger(1, /* "unsigned" */ Arrays.copyOf(rgbHash, Math.min(rgbHash.length, octetSize)));

			// r=(g^k mod p) mod q
			BigInteger pR = generator.modPow(k, prime).mod(subgroupOrder);

			// s=(k^-1 * (digest + x*r)) mod q
			BigInteger pS = k.modInverse(subgroupOrder).multiply(dgst.add(privateKey.multiply(pR))).mod(subgroupOrder);

			// Did we fill up each octet-string completely ?
			byte[] byteR = CryptoUtils.toUnsignedBytes(pR);
			byte[] byteS = CryptoUtils.toUnsignedBytes(pS);
			// A shorter r or s, for example one with a leading zero byte, makes the loop draw a
			// new k rather than pad. Output sizes therefore stay fixed.
			if (byteR.length == octetSize && byteS.length == octetSize) {
				byte[] sigBytes = null;
				if (signatureFormat == 0) {
					sigBytes = new byte[byteR.length + byteS.length];
					System.arraycopy(byteR, 0, sigBytes, 0, byteR.length);
					System.arraycopy(byteS, 0, sigBytes, byteR.length, byteS.length);
				} else if (signatureFormat == 1 /* DER */) {
					// This is a signature-encoding based on a limited ASN.1
					// DER subset of SEQUENCE { r INTEGER, s INTEGER }.
					sigBytes = new byte[byteR.length + byteS.length + 6];
					int index = 0;
					sigBytes[index++] = 0x30;
					sigBytes[index++] = (byte) ((byteR.length + byteS.length + 4) & 0xff); // Length
					// Integer r
					sigBytes[index++] = 0x02;
					sigBytes[index++] = (byte) ((byteR.length) & 0xff); // Length
					System.arraycopy(byteR, 0, sigBytes, index, byteR.length);
					index += byteR.length;

					// Integer s
					sigBytes[index++] = 0x02;
					sigBytes[index++] = (byte) ((byteS.length) & 0xff); // Length
					System.arraycopy(byteS, 0, sigBytes, index, byteS.length);
				} else {
					throw new CryptographicException("Unknown signature format");
				}

				return sigBytes;
			}
		}
	}

	/**
	 * Loads the specified DSA parameters.
	 * 
	 * @param parameters DSA parameters to import.
	 */
	public void setParameters(DsaKeyParams parameters) throws CryptographicException {
		BigInteger p = null;
		BigInteger q = null;

		// P, Q, G and at least one of Y or X are required.
		if ((parameters.p == null) || ((p = new BigInteger(1, parameters.p)).intValue() == 0)
				|| (parameters.q == null) || ((q = new BigInteger(1, parameters.q)).intValue() == 0)
				|| (parameters.g == null) || ((parameters.y == null) && (parameters.x == null))) {
			throw new CryptographicException("Specified DSA parameters are invalid.");
		}

		// Check key size
		if (strictChecks && !CryptoUtils.isValidKeySize(legalKeySizes, p.bitLength())) {
			CryptoUtils.throwInvalidKeySize(legalKeySizes);
		}

		// Modify internal state
		keySize = p.bitLength();
		prime = p;
		subgroupOrder = q;

		// Load the remaining DSA parameters. We force positive
		// parameters.
		generator = new BigInteger(1, parameters.g);

		// Public and private keys are optional individually
		if (parameters.y != null) {
			publicKey = new BigInteger(1, parameters.y);
		}
		if (parameters.x != null) {
			privateKey = new BigInteger(1, parameters.x);
		}
	}

	/**
	 * Only the digest name is validated. data is treated as the finished hash and passed straight
	 * to signHash.
	 */
	public byte[] sign(byte[] data, String digest) throws CryptographicException {
		// Check input parameters
		if (data == null) {
			throw new ArgumentNullException("rgbHash");
		}
		if ((digest == null)
				|| !(digest.equals("SHA1") || digest.equals("1.3.14.3.2.26") || digest.equals("SHA256")
						|| digest.equals("2.16.840.1.101.3.4.2.1") || digest.equals("SHA384") || digest.equals("2.16.840.1.101.3.4.2.2")
						|| digest.equals("SHA512") || digest.equals("2.16.840.1.101.3.4.2.3") || digest.equals("SHA224")
						|| digest.equals("2.16.840.1.101.3.4.2.4") || digest.equals("RIPEMD160"))) {
			throw new CryptographicException(
					"DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");
		}

		return signHash(data);
	}

	public boolean verify(byte[] data, String digest, byte[] signature) throws CryptographicException {
		// Check input parameters
		if (data == null) {
			throw new ArgumentNullException("rgbHash");
		}
		if ((digest == null)
				|| !(digest.equals("SHA1") || digest.equals("1.3.14.3.2.26") || digest.equals("SHA256")
						|| digest.equals("2.16.840.1.101.3.4.2.1") || digest.equals("SHA384") || digest.equals("2.16.840.1.101.3.4.2.2")
						|| digest.equals("SHA512") || digest.equals("2.16.840.1.101.3.4.2.3") || digest.equals("SHA224")
						|| digest.equals("2.16.840.1.101.3.4.2.4") || digest.equals("RIPEMD160"))) {
			throw new CryptographicException(
					"DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");
		}

		return verifyRaw(data, signature);
	}

	/**
	 * Verifies a hash signature with DSA.
	 * <p>
	 * </p>
	 * The hash parameter is typically the hash-value of the data that was signed.
	 * 
	 * @param rgbHash      Hash value of data to verify.
	 * @param rgbSignature DSA signature to verify.
	 * @return <b>true</b> if the signature is verified successfully, <b>false</b>
	 *         otherwise.
	 */
	public boolean verifyRaw(byte[] rgbHash, byte[] rgbSignature) throws CryptographicException {
		if (rgbHash == null) {
			throw new ArgumentNullException("rgbHash");
		}
		if (rgbSignature == null) {
			throw new ArgumentNullException("rgbSignature");
		}
		if (generator == null) {
			throw new CryptographicException("DSA parameters not set.");
		}
		if (publicKey == null) {
			throw new CryptographicException("Cannot verify without a public key.");
		}
		// A signature shorter than q's byte length is rejected before any parsing.
		int octetSize = subgroupOrder.bitLength() / 8;
		if (rgbSignature.length < octetSize) {
			return false;
		}

		byte[] byteR = null;
		byte[] byteS = null;

		// Check if we're having a raw or ASN.1 DER signature.
		if (isDerEncoded(rgbSignature)) {
			int idx = 1;
			byte derLen = rgbSignature[idx++];

			// Parse "r" value
			idx++; // JUMP "INTEGER"
			byteR = new byte[rgbSignature[idx++] & 0xff];
			System.arraycopy(rgbSignature, idx, byteR, 0, byteR.length);
			idx += byteR.length;

			// Parse "s" value
			idx++; // JUMP "INTEGER"
			byte intLength = rgbSignature[idx++];
			if (intLength <= 0) {
				return false;
			}
			byteS = new byte[intLength];
			System.arraycopy(rgbSignature, idx, byteS, 0, byteS.length);

			// DER length received correct ?
			if (derLen != byteR.length + byteS.length + 4) {
				return false;
			}
		} else {
			// Signature in RAW byte[] format.

			// Concatenation of R and S, split at q's byte length.
			byteR = new byte[octetSize];
			System.arraycopy(rgbSignature, 0, byteR, 0, octetSize);

			int nLenS = rgbSignature.length - octetSize;
			if (nLenS <= 0) {
				return false;
			}
			byteS = new byte[nLenS];
			System.arraycopy(rgbSignature, octetSize, byteS, 0, nLenS);
		}

		BigInteger pR = new BigInteger(1, byteR);
		BigInteger pS = new BigInteger(1, byteS);

		// Both r and s must lie strictly between 0 and q before any inverse is taken.
		if (BigInteger.ZERO.compareTo(pR) >= 0) // cond: 0 &lt; pR
		{
			return false;
		}
		if (subgroupOrder.compareTo(pR) <= 0) // cond: pR &lt; q
		{
			return false;
		}
		if (BigInteger.ZERO.compareTo(pS) >= 0) // cond: 0 &lt; pS
		{
			return false;
		}
		if (subgroupOrder.compareTo(pS) <= 0) // cond: pS &lt; q
		{
			return false;
		}

		BigInteger dgst = new BigInteger(1, /* "unsigned" */ Arrays.copyOf(rgbHash, Math.min(rgbHash.length, octetSize)));

		// u1=(digest * s^-1) mod q
		BigInteger pU1 = dgst.multiply(pS.modInverse(subgroupOrder)).mod(subgroupOrder);

		// u2=(r * s^-1) mod q
		BigInteger pU2 = pR.multiply(pS.modInverse(subgroupOrder)).mod(subgroupOrder);

		// v=(((g^u1 * y^u2) mod p) mod q)
		BigInteger pV = generator.modPow(pU1, prime).multiply(publicKey.modPow(pU2, prime)).mod(prime).mod(subgroupOrder);

		return pV.equals(pR);
	}

	/**
	 * Checks the shape only: the SEQUENCE tag, that the declared length fits, the INTEGER tag
	 * before r, the INTEGER tag after r, and that s's length byte plus its length stay inside the
	 * array.
	 */
	private static boolean isDerEncoded(byte[] sigBytes) {
		// Sanity checks
		if ((sigBytes == null) || (sigBytes.length < 6)) {
			return false;
		}

		int index = 0;
		if (sigBytes[index++] != 0x30) {
			return false;
		}
		if (index + ((sigBytes[index++]) & 0xff) > sigBytes.length) {
			return false;
		}
		if (sigBytes[index++] != 0x02) {
			return false;
		}
		int rLen = ((sigBytes[index] & 0xff)) + 1;
		index += rLen;
		if (index >= sigBytes.length) {
			return false;
		}
		if (sigBytes[index++] != 0x02) {
			return false;
		}
		index += ((sigBytes[index]) & 0xff);
		return (index < sigBytes.length);
	}
}
