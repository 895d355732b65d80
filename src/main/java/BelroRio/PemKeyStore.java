/*
 * Turns PEM blocks, bare base64, SSH public key lines, XML key values, OpenSSH and PKCS#8 private
 * keys into one StoreKey plus a list of certificate entries, then answers keystore queries from
 * them. setEntry must run first: parseData fills the shared fields key, entries, publicKeyBytes
 * and attributes, and the decode helpers (decodeKey, decodeOpenSshKey, decodePkcs8Key,
 * decodePublicKey) return the key. When a parse adds no certificate but yields a private key, a
 * self-signed certificate is made for it so the lookups still find an entry. findEntry fills
 * certificateData, which getCertificate later reads, so their call order matters.
 */
package BelroRio;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.EdECPrivateKey;
import java.security.interfaces.EdECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECPoint;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The PemKeyStore object is used to access cryptographic keys and 
 * X509 certificates in Base-64 encoded (PEM, OpenSSH) format.
 */
public class PemKeyStore extends StoreBase implements KeyStoreProvider {
	
	/**
	 * The one key held by the store; in parseData each non-certificate PEM block assigns it, so
	 * with several key blocks the last one wins.
	 */
	protected StoreKey key = null;
	/**
	 * Passed as the last (format) argument to every key decoder and key constructor in this class.
	 */
	protected String keyAlias = "";
	/**
	 * Grows across setEntry calls, because parseData appends to it and never clears it.
	 */
	protected Vector/*<CertEntry>*/ entries = new Vector();//list of cert entries
	/**
	 * Written by findEntry with the subject of the certificate it reports.
	 */
	protected String certAlias = "";
	protected int storeType = 0;
	/**
	 * Holds a copy of the most recent buffer given to setEntry.
	 */
	protected byte[] data = EMPTY_BYTES;
	protected String password = "";
	/**
	 * When non-empty, findEntry reports this public key instead of a matched certificate; it holds
	 * either a whole PEM block or a bare base64 body.
	 */
	protected byte[] publicKeyBytes = EMPTY_BYTES;
	/**
	 * Set by findEntry from the encoded value it returns, so getCertificate gives null until
	 * findEntry has run.
	 */
	protected byte[] certificateData = EMPTY_BYTES;

	/**
	 * Replaced by the parsed SSH key's headers for types 18 and 19; otherwise it stays the initial
	 * empty table.
	 */
	protected Hashtable attributes = new Hashtable();

	protected PemKeyStore() {
		super(new Object());
	}
	
	/**
	 * A <code>void</code> function used to establish the entry <code>type</code>
	 * in the keystore.  
	 * 
	 * @param type  To determine the Keypair entry type for the keystore.
	 * @param buf A <code>byte[]</code>containing the private or certificate data.
	 * @param pass A password if it required.
	 */
	public void setEntry(int type, byte[] buf, String pass) {

		// The password is stored before parsing because parseData reads this field both to label
		// unnamed PEM blocks as PRIVATE or PUBLIC and to decrypt keys.
		password = pass;
		storeType = type;
		// parseData gets the caller's buffer, not the copy kept in data.
		data = StoreUtil.copy(buf);
		parseData(type, buf);
	}
	
	public void reset() {
		// nothing to do
	}

	/**
	 * Two paths: when the text holds PEM-armoured blocks, each block is handled in turn; when it
	 * holds none, the type number picks a single decoder. Both paths then run a shared step that
	 * adds a self-signed certificate when needed.
	 */
	private void parseData(int type, byte[] buf) {

		String s = StoreUtil.asString(buf);
		
		// these types arrive in a text form that is decoded first
		if(type == 6 || type == 8 || type == 13 || type == 14 || type == 16 || type == 18) {
			// Both buf and s are replaced, so every later branch works on the decoded form.
			buf = CertUtil.decodeInput(s);
			s = StoreUtil.asString(buf);
		}
		
		// Empty input leaves key and entries exactly as they were.
		if (StoreUtil.isEmpty(s)) {
			return;
		}
		
		// Entry count before this parse, so the final step can tell whether this call added any
		// certificate.
		int orig = entries.size();

		RegexMatcher pemReader = CertUtil.PEM_PATTERN.matcher(s);
		
		if(pemReader.hasMatch()) {
			do {
				// Group 0 is the whole matched block, group 3 the label name, group 9 the base64
				// body and group 8 any header lines.
				String content = pemReader.group(0);
				String name = pemReader.group(3);
				String param = pemReader.group(5);
				String type2 = pemReader.group(7);
				String hdrs = pemReader.group(8);
				String data = pemReader.group(9);
				
				// look for keys/certs
				if(name == null || name.length() == 0) {
					
					// Unnamed blocks: types 10 and 13 relabel the block as "SSH2 " plus group 7,
					// types 6 to 9 are rejected, and any other type keeps group 5 as the label.
					switch(type) {
					case 10:
					case 13:
						param = "SSH2 " + type2;
						break;
					case 6:
					case 7:
					case 8:
					case 9:
						throw new StoreException(271, "Cannot open certificate store: public key encoding method is unknown.");
					}

					// With a non-empty password an unnamed block is decoded as a private key,
					// otherwise as a public one; e.g. password "x" gives PRIVATE.
					if (password != null && password.length() > 0) {
						type2 = "PRIVATE";
					} else {
						type2 = "PUBLIC";
					}
				}
				
				// generic pem file can contain a cert bundle
				if (name != null && name.equalsIgnoreCase("CERTIFICATE")) {
					// CERTIFICATE blocks become entries whose alias is the subject name; a bundle
					// adds one entry per block.
					CertEntry e = new CertEntry();
					e.cert = entryFromBytes(CertUtil.base64Decode(StoreUtil.toBytes(data)));
					e.alias = getSubject(e.cert);
					
					this.entries.add(e);
					
				} else {
				
					if (StoreUtil.equalsIgnoreCase(type2, "PUBLIC")) {
						// The whole PEM text is kept, not just the body, so findEntry can later
						// pemDecode it.
						publicKeyBytes = StoreUtil.toBytes(content);
					}

					// The label from group 5 (or its SSH2 replacement) becomes the name that
					// decodeKey dispatches on.
					this.key = parseKey(data, this.password, hdrs, type2, param, keyAlias);
				}
				
			} while(pemReader.findNext());
		} else {
			if(type == 8 || type == 9) {
				try {
					CertEntry e = new CertEntry();
					e.cert = entryFromBytes(CertUtil.base64Decode(buf));
					e.alias = getSubject(e.cert);
					
					this.entries.add(e);
				} catch(StoreException e) {
					throw new StoreException(e, 271, "Invalid certificate.");
				}
			} else if(type == 13 || type == 10) {
				// When the text matches an SSH public key line, only group 6 (the base64 key blob)
				// is decoded; otherwise the whole buffer is used.
				RegexMatcher sr = CertUtil.SSH_KEY_PATTERN.matcher(s);
				if(sr.hasMatch()) {
					buf = StoreUtil.toBytes(sr.group(6));
				}
				publicKeyBytes = buf;
				// An empty password and header are passed, and the key is always read as an SSH2
				// public blob.
				this.key = decodeKey(buf, "", "", "PUBLIC", "SSH2 PUBLIC", keyAlias);
			} else if(type == 16 || type == 17) {
				// probably an X509Data or similar element
				if(s.indexOf("DSAKeyValue") < 0 && 
				   s.indexOf("RSAKeyValue") < 0 &&
				   s.indexOf("X509Data") < 0 ) {
					// This cheap substring check rejects text before any XML parsing is attempted.
					throw new StoreException(271, "Cannot open certificate store: XML encoding method is unknown.");
				}
				
				XmlParser xml = new XmlParser(null, new Object());
				// Lenient parsing is set before parse is called.
				xml.setLenient(true);
				xml.parse(s);
				
				Vector v = new Vector();

				// Certificates found go straight into entries; keys are gathered in v.
				collectKeys(xml.root, keyAlias, entries, v);
				
				if(entries.size() > 0 || v.size() > 0) {
					// at least one
				} else {
					// Fails only when the document gave neither a certificate nor a key.
					throw new StoreException(271, "Cannot open certificate store: XML encoding method is unknown.");
				}
				
				if (v.size() > 0) {
					// Only the first key found in document order is kept.
					key = (StoreKey)v.get(0);
				}
				
			} else if(type == 14 || type == 15) {
				KeyBlob blob = new KeyBlob();
				
				// The password is passed so parsePemKey can fill the blob from encrypted text.
				CertUtil.parsePemKey(blob, s, password);
				
				key = CertUtil.createKey(blob, keyAlias);
			} else if(type == 18 || type == 19) {

				KeyBlob blob = new KeyBlob();
				
				CertUtil.parseSshKey(blob, s);
				
				// The SSH blob's headers become the store's attributes.
				attributes = blob.headers;
				
				if(!blob.isPrivate()) {
					// A public SSH key is re-wrapped as a "PUBLIC KEY" PEM block so that findEntry
					// reports it as a public key.
					publicKeyBytes = StoreUtil.pemWrap(StoreUtil.toBytes(CertUtil.publicKeyText(blob)), "PUBLIC KEY");
				}
				
				key = CertUtil.createKey(blob, keyAlias);
				
			} else if(type == 7 || type == 6) {
				try {
					CertEntry e = new CertEntry();
					e.cert = entryFromBytes(CertUtil.base64Decode(buf));
					e.alias = getSubject(e.cert);
					
					this.entries.add(e);
				} catch(StoreException e) {
					// Any read failure here is reported as unreadable store data.
					throw new StoreException(271, "Cannot open certificate store: could not read store data.");
				}
			} else {
				// A type not listed above, with no PEM block, cannot be read.
				throw new StoreException(271, "Cannot open certificate store: could not read store data.");
			}
		}
		
		// no certificate was added: wrap the private key in a self-signed one
		
		if (entries.size() == orig && key != null && key.getPrivateKey() != null) {
			
			// A parse that added no certificate but gave a key with a private half, such as a lone
			// RSA PRIVATE KEY block, gains one entry flagged selfSigned.
			CertEntry e = new CertEntry();
			
			e.cert = selfSignKey(key);
			
			StoreUtil.retain(getEncoded(e.cert));
			
			e.alias = getSubject(e.cert);
			e.selfSigned = true;
			
			this.entries.add(e);
		}

	}
	
	/**
	 * The algorithm code picks the key-pair builder, and the casts require matching key classes: 1
	 * is read as RSA, 2 as DSA, 3 as EC and 4 as EdEC. Any other code fails. The certificate
	 * subject is "CN=pem_key_" plus a unique id, signed with SHA1.
	 */
	private static ParsedCertificate selfSignKey(StoreKey key) {
		ParsedCertificate cert = new ParsedCertificate();
		
		Object keyPair = null;
		if(key.getAlgorithm() == 2) {
			keyPair = CertUtil.dsaKeyPair((DSAPrivateKey)key.getPrivateKey(), (DSAPublicKey)key.getPublicKey());
		} else if(key.getAlgorithm() == 3) {
			keyPair = CertUtil.ecKeyPair((ECPrivateKey)key.getPrivateKey(), (ECPublicKey)key.getPublicKey());
		} else if(key.getAlgorithm() == 1) {
			keyPair = CertUtil.rsaKeyPair((RSAPrivateKey)key.getPrivateKey(), (RSAPublicKey)key.getPublicKey());
		} else if(key.getAlgorithm() == 4) {
			keyPair = CertUtil.edKeyPair((EdECPrivateKey)key.getPrivateKey(), (EdECPublicKey)key.getPublicKey());	
		} else {
			throw new StoreException("Unsupported key algorithm.");
		}
		
		try {
			cert.certificate = CertUtil.createSelfSigned(keyPair,"CN=pem_key_" + StoreUtil.uniqueId(),1,0,365,null,null,"SHA1");
		} catch(CryptoException e) {
			// The crypto failure is rethrown wrapped in a StoreException so callers see one
			// exception type.
			throw new StoreException(e);
		}
		
		return cert;
	}

	private static ParsedCertificate entryFromBytes(byte[] bytes) {
		ParsedCertificate cert = new ParsedCertificate();
		
		// The bytes are expected to be a DER certificate, already base64-decoded by the caller.
		cert.load(bytes);
		
		return cert;
	}

	/**
	 * Depth-first walk. X509Data, RSAKeyValue and DSAKeyValue elements are consumed without
	 * searching below them, and every other element has each child visited. Key fields absent from
	 * the XML stay unset in the parameter objects.
	 */
	private static void collectKeys(XmlElement v, String name, Vector/*<CertEntry>*/ certs,
			Vector/*<StoreKey>*/ keys) {

		if(v != null) {
			if(v.isNamed("X509Data")) {
				// Only the X509Certificate child returned by findChild is read; an X509Data
				// without one adds nothing.
				v = v.findChild("X509Certificate");
				if(v != null) {
					CertEntry e = new CertEntry();
					
					e.cert = entryFromBytes(StoreUtil.fromBase64(v.getText()));
					e.alias = getSubject(e.cert);
					
					certs.add(e);
				}
			} else if(v.isNamed("RSAKeyValue")) {
				// get rsa parameters
				RsaKeyParams r = new RsaKeyParams();
				
				// Child values are base64 text; children with other names are ignored.
				for(int i=0; i < v.childCount(); i++) {
					XmlElement v1 = v.getChild(i);
					if(v1.isNamed("Modulus")) {
						r.modulus = StoreUtil.fromBase64(v1.getText());
					} else
					if(v1.isNamed("Exponent")) {
						r.publicExponent = StoreUtil.fromBase64(v1.getText());
					} else 
					if(v1.isNamed("D")) {
						r.privateExponent = StoreUtil.fromBase64(v1.getText());	
					} else
					if(v1.isNamed("P")) {
						r.p = StoreUtil.fromBase64(v1.getText());
					} else
					if(v1.isNamed("Q")) {
						r.q = StoreUtil.fromBase64(v1.getText());
					} else 
					if(v1.isNamed("InverseQ")) {
						r.inverseQ = StoreUtil.fromBase64(v1.getText());
					}
				}
				
				keys.add(new RsaStoreKey(r, name));
				
			} else if(v.isNamed("DSAKeyValue")) {
				// get dsa parameters
				DsaKeyParams r = new DsaKeyParams();
				
				// Same scheme as the RSA case: P, Q, G, Y and X are read from base64 and other
				// children are skipped.
				for(int i=0; i < v.childCount(); i++) {
					XmlElement v1 = v.getChild(i);
					if(v1.isNamed("P")) {
						r.p = StoreUtil.fromBase64(v1.getText());
					} else
					if(v1.isNamed("Q")) {
						r.q = StoreUtil.fromBase64(v1.getText());
					} else 
					if(v1.isNamed("G")) {
						r.g = StoreUtil.fromBase64(v1.getText());
					} else
					if(v1.isNamed("Y")) {
						r.y = StoreUtil.fromBase64(v1.getText());
					} else
					if(v1.isNamed("X")) {
						r.x = StoreUtil.fromBase64(v1.getText());
					}
				}
				
				keys.add(new DsaStoreKey(r, name));
				
			} else {
				for(int i=0; i < v.childCount(); i++) {
					XmlElement v1 = v.getChild(i);
					collectKeys(v1, name, certs, keys);
				}
			}
		}
	}

	/**
	 * Converts the PEM body text to bytes; decodeKey does the base64 decoding.
	 */
	private static StoreKey parseKey(String data, String password, String header, String type, String name, String format) {

		return decodeKey(StoreUtil.toBytes(data), password, header, type, name, format);

	}

	/**
	 * Reads the optional PEM header lines for DEK-Info, base64-decodes the body, then picks a
	 * decoder from name, and for PEM keys also from the PRIVATE/PUBLIC type. Any route that leaves
	 * no key ends in error 271.
	 */
	static StoreKey decodeKey(byte[] buf, String password, String hdr,
		String type, String name, String format) {

		byte[] iv = null;
		String enc = null;
		
		boolean isPriv = type != null && type.equalsIgnoreCase("PRIVATE");
		
		StoreKey key = null;
		
		// Headers are "Name: value" lines; a backslash followed by a line break continues the
		// value on the next line.
		if(hdr != null && hdr.length() > 0) {
			int idx = 0;
			
			while(hdr.indexOf(':',idx) > 0)
			{
				String hType = "";
				String hVal = "";
				while(hdr.charAt(idx) != ':') {
					hType = hType + hdr.charAt(idx);
					idx++;
				}
				while(hdr.charAt(idx) == ':' || hdr.charAt(idx) == ' ') {
					idx++;
				}
				while(hdr.charAt(idx) != '\r' && hdr.charAt(idx) != '\n') {
					if(hdr.charAt(idx) == '\\' && hdr.length() > idx + 1 && (hdr.charAt(idx + 1) == '\n' || hdr.charAt(idx + 1) == '\r')) {
						idx++;
						while(hdr.charAt(idx) != '\n') {
							idx++;
						}
						idx++;
					}
					hVal += hdr.charAt(idx);
					idx++;
				}

				while (hdr.charAt(idx) == ' ' || hdr.charAt(idx) == '\r' || hdr.charAt(idx) != '\n') 
				{
					idx++;
				}
				idx++;
				
				hType.trim();
				hVal.trim();
				
				if(hType.equalsIgnoreCase("DEK-Info")) {
					// A DEK-Info value such as "DES-EDE3-CBC,<hex>" gives the cipher name (the
					// first field) and the IV (parsed from the hex second field).
					String[] ra = StoreUtil.split(hVal,",",true);
					enc = ra[0];
					iv = StoreUtil.fromHex(8, StoreUtil.toBytes(ra[1]));
				}
			}
		}
		
		// decode the body
		
		byte[] buffer = CertUtil.base64Decode(buf);
		
		// This format starts with a fixed integer, then a version, the key type string,
		// the cipher string and the encrypted body.
		if(name.equalsIgnoreCase("SSH2 ENCRYPTED PRIVATE")) {

			SshBuffer b = new SshBuffer(buffer);
			// The first 32-bit word must equal a fixed constant before the rest is read.
			int s = b.readInt();
	
			// magic number
			if(s != 0x3f6ff9eb) {
				String msg = "Cannot open certificate store: invalid header in \"" + name + "\" data."; 
				throw new StoreException(271, msg);
			}
			
			int vers = b.readInt();
			String keyType = b.readString();
			String cipher = b.readString();
			
			byte[] buf2 = b.readBytes();

			// No IV is passed here; the cipher string read from the blob selects the decryption.
			byte[] decrypted = CertUtil.decryptKey(buf2, password, cipher, null, true);

			// find key decoder
			keyType = keyType.toLowerCase();
			if(keyType.startsWith("if-modn{sign{rsa")) {
				// rsa
				key = new Ssh2RsaPrivateKey(decrypted, format);
			} else if(keyType.startsWith("dl-modp{sign{dsa")) {
				// dsa
				key = new Ssh2DsaPrivateKey(decrypted, format);
			} else if(keyType.startsWith("ec-modp")) {
				// ec
				key = new Ssh2EcPrivateKey(decrypted, format);
			}
			
		} else if(name.equalsIgnoreCase("SSH2 PUBLIC")) {
			
			SshBuffer b = new SshBuffer(buffer);
			
			String algorithm = "";
			
			try {
				// The algorithm name leads the blob; each public key class then reads its own
				// fields from the same buffer, positioned after the name.
				algorithm = b.readString();
			} catch(StoreException e) {
				throw new StoreException(e, 271, "Cannot open certificate store: unknown key structure. Please verify that the PEM data is correctly encoded.");
			}
			
			if(algorithm.equalsIgnoreCase("ssh-rsa")) {
				
				key = new SshRsaPublicKey(b,format);
				
			} else if(algorithm.equalsIgnoreCase("ssh-dss")) {
				
				key = new SshDsaPublicKey(b,format);
				
			} else if(algorithm.startsWith("ecdsa-sha2-")) {
				
				key = new SshEcdsaPublicKey(b,format);
				
			} else if(algorithm.equalsIgnoreCase("ssh-ed25519")) {
			
				key = new SshEd25519PublicKey(b,format);
				
			} else {
				throw new StoreException(271, "Cannot open certificate store: unrecognized SSH public key algorithm.");	
			}
			
		} else if(isPriv) {
			
			// The PKCS#8 route is taken only when no DEK-Info header was seen; "ENCRYPTED PRIVATE"
			// turns decryption on, and false is passed for base64 since the body is already
			// decoded.
			if(enc == null && iv == null && 
			   (name.equalsIgnoreCase("ENCRYPTED PRIVATE") || name.equalsIgnoreCase("PRIVATE"))) {
				key = decodePkcs8Key(buffer, false, name.equalsIgnoreCase("ENCRYPTED PRIVATE"), password, format);
			} else if(name.equalsIgnoreCase("OPENSSH PRIVATE")) {
				key = decodeOpenSshKey(buffer, password, format);
			} else {
				// Traditional PEM keys: enc and iv stay null when there was no DEK-Info header;
				// then the label picks the parser, and other labels leave key null.
				byte[] keyData = CertUtil.decryptKey(buffer, password, enc, iv, false);
	
				if(name.equalsIgnoreCase("RSA PRIVATE")) {
					key = new RsaPrivateKeyData(keyData, format);
				} else if(name.equalsIgnoreCase("DSA PRIVATE")) {
					key = new DsaPrivateKeyData(keyData, format);
				} else if(name.equalsIgnoreCase("EC PRIVATE")) {
					key = new EcPrivateKeyData(keyData, format);
				}
			}
		} else {
			// Public keys are never decrypted; "PUBLIC" means a DER public key structure whose OID
			// decodePublicKey reads.
			if(name.equalsIgnoreCase("RSA PUBLIC")) {
				key = new RsaPublicKeyData(buffer, format);
			} else if(name.equalsIgnoreCase("DSA PUBLIC")) {
				key = new DsaPublicKeyData(buffer, format);
			} else if(name.equalsIgnoreCase("EC PUBLIC")) {
				key = new EcPublicKeyData(buffer, format);
			} else if(name.equalsIgnoreCase("PUBLIC")) {
				key = decodePublicKey(buffer, format);
			}
		}
		
		if(key == null) {
			// Reached for unknown labels on both public and private paths.
			throw new StoreException(271, "Cannot open certificate store: the private key format is unknown.");	
		}
		
		return key;
	}
	
	public Hashtable getAttributes() {
		return attributes;
	}
	
	/**
	 * Fills key and iv from one 48-byte output, bytes 0 to 31 for the key and 32 onward for the
	 * IV. It throws first whenever fipsMode is set, and does nothing for any kdf name other than
	 * bcrypt.
	 */
	static void bcryptPbkdf(String pass, String kdfName, byte[] salt, int rounds, byte[] key, byte[] iv) throws CryptoException {
		if (fipsMode) {
			throw new CryptoException("OpenSSH formatted keys are not supported in FIPS compliance mode.");
		}
		
		if(StoreUtil.equalsIgnoreCase(kdfName, "bcrypt")){
			int outLen = 32 + 16;
			byte[]  output = new byte[outLen];
			byte tmp1[] = new byte[32];

			int amt, stridesize;

			stridesize = 32;

			// With 48 output bytes and 32-byte blocks: amt = (48+31)/32 = 2 and stridesize =
			// (48+1)/2 = 24, so two blocks each give 24 bytes.
			amt = (outLen + stridesize - 1) / stridesize;
			stridesize = (outLen + amt - 1) / amt;

			final int BCRYPT_HASHSIZE = 32;
			HashAlgorithm digest = CryptoUtils.getHashAlgorithm("sha512");
			
			byte [] levelOutput = new byte[BCRYPT_HASHSIZE];	
			byte [] shapass = null;
			digest.initialize();
			// The password is hashed once with SHA-512, and that digest feeds every Bcrypt.hash
			// call below.
			shapass = StoreUtil.toBytes(pass);
			digest.update(shapass, 0, shapass.length);
			shapass = digest.finish();
			
			byte[] saltCopy = new byte[salt.length + 4];
			ByteArrays.copy(salt, 0, saltCopy, 0, salt.length);
			
			for (int count2 = 1; outLen > 0; count2++) {
				// Block counter appended big-endian after the salt, starting at 1.
				saltCopy[salt.length + 0] = (byte)((count2 & 0xFF000000)>>24);
				saltCopy[salt.length + 1] = (byte)((count2 & 0x00FF0000)>>16);
				saltCopy[salt.length + 2] = (byte)((count2 & 0x0000FF00)>>8);
				saltCopy[salt.length + 3] = (byte)(count2 & 0x000000FF);
				
				digest.initialize();
				digest.update(saltCopy, 0, saltCopy.length);
				Bcrypt.hash(shapass, digest.finish(), levelOutput);
				System.arraycopy(levelOutput, 0, tmp1, 0, tmp1.length);
				
				// rounds counts every iteration, so rounds of 1 keeps only the first hash; each
				// later round rehashes the previous round's output and XORs it into levelOutput.
				for (int x = 1; x < rounds; x++) {
					digest.initialize();
					digest.update(tmp1, 0, tmp1.length);
					Bcrypt.hash(shapass, digest.finish(), tmp1);
					for (int y = 0; y < BCRYPT_HASHSIZE; y++) 
						levelOutput[y] ^= tmp1[y];
				}
				
				// spread this round's bytes over the output, amt bytes apart
				int copied = stridesize;
				stridesize = (stridesize > outLen) ? outLen : stridesize;
				for (int v = 0; v < stridesize; v++) {
					// Output bytes are interleaved: block 1 writes positions 0,2,...,46 and block
					// 2 writes 1,3,...,47, ending with outLen at 0.
					int dest = v * amt + (count2 - 1);
					if (dest >= output.length)  {
						copied = v;
						break;
					}
					output[dest] = levelOutput[v];
				}
				outLen -= copied;
			}
			
			// key must be no longer than 48 bytes and iv no longer than 16, or these copies
			// overrun output.
			System.arraycopy(output, 0, key, 0, key.length);
			System.arraycopy(output, 32, iv, 0, iv.length);
		}
 	}
	
	/**
	 * Reads the "openssh-key-v1" layout: magic, cipher and kdf names, kdf options, key count,
	 * public blob, then the private section. When bcrypt is named, the private section is
	 * AES-decrypted with a bcrypt-derived key and IV. Any failure other than a StoreException
	 * becomes error 271.
	 */
	private static StoreKey decodeOpenSshKey(byte[] buf, String password, String format) {
		StoreKey key = null;
		try {
			String kdfName = null;
			byte[] salt = new byte[0];
			int rounds = 0;
			byte[] keybuf = new byte[32]; 
			byte[] iv = new byte[16];
			
			SshBuffer b = new SshBuffer(buf);

			String magic = b.readMagic();
			if(!magic.equalsIgnoreCase("openssh-key-v1"))
				throw new StoreException("Error decoding MAGIC.");

			String cipherName = b.readString();
			kdfName = b.readString();
			// For "none" the options string is consumed whole; otherwise its salt and rounds
			// fields are read in place.
			if(kdfName.equalsIgnoreCase("none")) {
				String kdfOptions = b.readString(); // kdf ... no need to store
			} else {
				int saltLen = b.readInt(); // readLen ... no need to store saltLen
				salt = b.readBytes();
				rounds = b.readInt();			
			}
			int num = b.readInt(); // num
			int pubLen = b.readInt(); // pubLen
			
			// With kdf "none" this leaves keybuf and iv unchanged; in FIPS mode it throws before
			// the private section is read.
			bcryptPbkdf(password, kdfName, salt, rounds, keybuf, iv);
						
			
			// The public blob's fields are read only to move the buffer forward, so the field
			// count per type must match its layout or all later reads misalign.
			String ct = b.readString();
			if(ct.equalsIgnoreCase("ssh-rsa")) {
				byte [] modn = b.readBytes();
				byte [] pube = b.readBytes();
			}else if(ct.equalsIgnoreCase("ssh-dss")) {
				byte [] p = b.readBytes();
				byte [] q = b.readBytes();
				byte [] g = b.readBytes();
				byte [] y = b.readBytes();
			} else if(ct.startsWith("ecdsa-sha2-")) {
				String cv = b.readString();
				byte [] q = b.readBytes();
			} else if(ct.equalsIgnoreCase("ssh-ed25519") || 
					  ct.equalsIgnoreCase("ssh-ed448")) {
				byte [] pubkey = b.readBytes();
			}
	
			int privLen = b.readInt(); // privLen
			
			if(StoreUtil.equalsIgnoreCase(kdfName, "bcrypt")) {
				SymmetricCipher c;

				try {
					c = CryptoUtils.getSymmetricCipher("aes");
				} catch(Exception e) {
					throw new StoreException(271, StoreException.describe(e));
				}

				CryptoUtils.setMode(c, 1);
				CryptoUtils.setPadding(c, 1); 
				
				// Exactly privLen bytes of raw ciphertext are decrypted.
				byte[] original = c.init(keybuf, iv).decrypt(b.readRaw(privLen), 0, privLen);

				// The buffer is refilled with the plaintext, so the reads that follow parse the
				// decrypted private section.
				b.clear(); // consume 
				b.append(original, 0, original.length);
			}
		
			// Two check words come before the key type in the private section.
			int check0 = b.readInt();
			int check1 = b.readInt();
			
			ct = b.readString();
			
			if(ct.equalsIgnoreCase("ssh-rsa")) {
				// OpenSSH stores RSA fields in the order n, e, d, iqmp, p, q, and the reads follow
				// that order.
				RsaKeyParams rsa = new RsaKeyParams();
				rsa.modulus = b.readBytes();
				rsa.publicExponent = b.readBytes();
				rsa.privateExponent = b.readBytes();
				rsa.inverseQ = b.readBytes();
				rsa.p = b.readBytes();
				rsa.q = b.readBytes();	
				
				key = new RsaStoreKey(rsa, format);
			} else if(ct.equalsIgnoreCase("ssh-dss")) {
				DsaKeyParams dsa = new DsaKeyParams();
				dsa.p = b.readBytes();
				dsa.q = b.readBytes();
				dsa.g = b.readBytes();
				dsa.y = b.readBytes();
				dsa.x = b.readBytes();
				
				key = new DsaStoreKey(dsa, format);
			} else if(ct.startsWith("ecdsa-sha2-")) {
				String curve = EcCurves.curveName(b.readString());
				ECPoint q = EcCurves.decodePoint(b.readBytes(), curve);
				// Signum 1 reads the private scalar as a positive number whatever its top bit.
				BigInteger d = new BigInteger(1,b.readBytes());
				
				key = new EcStoreKey(curve, q, d, format);
			} else if(ct.equalsIgnoreCase("ssh-ed25519")) {
				byte[] pub = b.readBytes();
				byte[] priv = b.readBytes();
				String comment = b.readString();				
				byte[] keyData = new byte[32];
				// Only the first 32 bytes of the private blob are kept as the Ed25519 private key.
				System.arraycopy(priv, 0, keyData, 0, keyData.length);
								
				key = new EdStoreKey(3, pub, keyData, comment, format);
			} else if(ct.equalsIgnoreCase("ssh-ed448")) {
				byte[] pub = b.readBytes();
				byte[] priv = b.readBytes();
				String comment = b.readString();				
				byte[] keyData = new byte[57];
				// Likewise only the first 57 bytes are kept for Ed448.
				System.arraycopy(priv, 0, keyData, 0, keyData.length);
								
				key = new EdStoreKey(4, pub, keyData, comment, format);
			}
		} catch(StoreException e) {
			throw e;
		} catch(CryptoException e) {
			throw new StoreException(271, "Failed to decode OpenSSH private key: " + StoreException.describe(e));
		} catch(Exception e) {
			throw new StoreException(271, "Failed to decode OpenSSH private key: " + StoreException.describe(e));
		}
		
		return key;
	}
	/**
	 * Optionally decrypts an EncryptedPrivateKeyInfo, then reads the algorithm OID of the inner
	 * key structure to pick a key class. Unsupported schemes or OIDs fail with 271, and other
	 * exceptions are wrapped with the same code.
	 */
	private static StoreKey decodePkcs8Key(byte[] buf, boolean isBase64,
			boolean isEncrypted, String password, String format) {

		StoreKey result = null;

		byte[]           data        = null;
		try {
			data = buf;
			if (isBase64) {
				data = CertUtil.base64Decode(data);
			}

			if (isEncrypted) {
				DerNode der = new DerNode(data);

				// The indexes walk the encrypted structure: algorithm identifier, then its
				// parameters, which hold the key-derivation identifier with its salt and iteration
				// count, and then the cipher identifier with its IV.
				byte[] encrypted = der.get(0).getBytes(1);

				String encAlg = der.get(0).get(0).getOid();

				String keyDeriveFunc = der.get(0).get(0).get(1).get(0).getOid();
				DerNode seqParam = der.get(0).get(0).get(1).get(0).get(1);

				byte[] deriveSalt = seqParam.getOctets();
				int iterations = seqParam.getInt();

				seqParam = der.get(0).get(0).get(1).get(1);
				String encAlg1 = seqParam.getOid();
				byte[] iv = seqParam.getOctets();

				if (keyDeriveFunc.equals("1.2.840.113549.1.5.12")
						&& encAlg.equals("1.2.840.113549.1.5.13")) {
					if (encAlg1.equals("1.2.840.113549.3.7")) {
						// Decryption uses a PBKDF2-derived key with an HMAC-SHA1 PRF, the salt and
						// iteration count read above, and the cipher's IV.
						data = CertUtil.decryptPbes2(encrypted, password, "DES-EDE3-CBC",
								deriveSalt, false, "hmacsha1", iterations, iv);
					} else {
						throw new StoreException(271,
								"Failed to decode PKCS8 private key: we only support DES-EDE3-CBC encryption schema.");
					}
				} else {
					throw new StoreException(271,
						"Failed to decode PKCS8 private key: we only support pkcs5PBKDF2 & pkcs5PBES2.");
				}
			}

			DerNode der = new DerNode(data);

			// The tree is decoded before its children are read.
			der.decode();

			// The algorithm OID is read from the second child of the top sequence.
			String s = der.get(1).getOid();
			//whether alg of RSA
			if (s.equals("1.2.840.113549.1.1.1")) {
				result = new RsaPrivateKeyData(data, format);
			}
			// whether alg of DSA
			else if (s.equals("1.2.840.10040.4.1")) {
				result = new DsaPrivateKeyData(data, format);
			}
			// whether alg of ECDSA
			else if (s.equals("1.2.840.10045.2.1"))
			{
				result = new Pkcs8EcPrivateKey(data, format);
			}
			// whether alg of Edwards curve
			else if (s.equals("1.3.101.112")||
				s.equals("1.3.101.113")) {
				result = new Pkcs8EdPrivateKey(data, format);
			} else {
				String msg = "Cannot open certificate store: unknown algorithm OID: "
						+ s;
				throw new StoreException(271, msg);
			}
		} catch (StoreException e) {
			throw e;
		} catch (Exception e) {
			throw new StoreException(271,
					"Failed to decode PKCS8 private key: " + StoreException.describe(e));
		}
		return result;
	}

	/**
	 * Reads the algorithm OID from the first child and hands the whole buffer to the matching
	 * public key class; OIDs outside RSA, DSA and EC fail with 271.
	 */
	private static StoreKey decodePublicKey(byte[] buf, String format) {
		StoreKey key = null;
		
		try {
			DerNode der = new DerNode(buf);

			der.decode();

			String s = der.get(0).getOid();

			// RSA
			if (s.equals("1.2.840.113549.1.1.1")) {
				key = new RsaPublicKeyData(buf, format);
			}
			// DSA
			else if (s.equals("1.2.840.10040.4.1")) {
				key = new DsaPublicKeyData(buf, format);
			}
			// ECDSA
			else if (s.equals("1.2.840.10045.2.1")) {
				key = new EcPublicKeyData(buf, format);
			}else {
				String msg = "Cannot open certificate store: unknown algorithm OID: " + s.toString();
				throw new StoreException(271, msg);
			}
		} catch(StoreException e) {
			throw e;
		} catch(Exception e) {
			throw new StoreException(271, "Failed to decode public key: " + StoreException.describe(e));
		}
		
		return key;
	}
	

	/**
	 * Gets an <code>EntryInfo</code> representing the entry associated with the 
	 * specified <code>alias</code>
	 * 
	 * @param alias The alias associated with this entry
	 * @param encodedCert The encoded certificate to match
	 */
	public EntryInfo getEncryptedEntry(String alias, byte[] encodedCert) {
		// Empty issuer and serial force the alias and encoded-certificate matching path in
		// findEntry.
		return findEntry("","",alias, encodedCert);
	}

	/**
	 * Finds an entry and returns its information.
	 * @param certIssuer - the Issuer name to match on
	 * @param certSerial - the Serial number, properly formatted to match on
	 * @param certLabel - the alias of the certificate to retrieve
	 * @param encodedCert - the encoded certificate to match on
	 * @return the information of the matching entry
	 */
	protected EntryInfo findEntry(String certIssuer, String certSerial,
			String certLabel, byte[] encodedCert) {
		CertEntry entry = null;
		for(int i = 0; i < entries.size(); i++) {
			CertEntry e = ((CertEntry)entries.get(i));
			if(certIssuer.length() > 0 && certSerial.length() > 0){
				String sCertIssuerName = getIssuer(e.cert); 
				String sCertSerialNumber = getSerialNumber(e.cert);

				if ( sCertIssuerName.equals(certIssuer) && sCertSerialNumber.toUpperCase().equals(certSerial.toUpperCase()) )
					entry = e;
			}
			else {
				String dn = getSubject(e.cert);

				if (certLabel.equals("*")) {
					entry = e;
					break;
				}
				if (StoreUtil.equalsIgnoreCase(dn, certLabel) || StoreUtil.equalsIgnoreCase(CertUtil.normalizeName(dn), CertUtil.normalizeName(certLabel))) {
					entry = e;
					break;
				} else if (entry == null) {
					if (dn.toLowerCase().indexOf(certLabel.toLowerCase()) > -1 || 
							CertUtil.normalizeName(dn).toLowerCase().indexOf(CertUtil.normalizeName(certLabel.toLowerCase())) > -1)
						entry = e;
				}

				if (StoreUtil.sameBytes(encodedCert, getEncoded(e.cert)))
					entry = e;
			}	
		}
		
		EntryInfo ce = new EntryInfo();
		// A stored public key takes precedence over any matched certificate, and the result then
		// carries only the encoding, algorithm, digests and key info.
		if (this.publicKeyBytes != null && this.publicKeyBytes.length > 0) {
			
			ce.setEncoded(this.publicKeyBytes);
        	if (key.getAlgorithm() == 1) {
        		ce.setKeyAlgorithm("RSA");
        	} else if (key.getAlgorithm() == 2) {
        		ce.setKeyAlgorithm("DSA");
        	} else if (key.getAlgorithm() == 3) {
        		ce.setKeyAlgorithm("ECC");
        	} else if (key.getAlgorithm() == 4) { 
        		ce.setKeyAlgorithm("EdDSA"); 
        	} 
			
			// public key information.
			byte[] publicKeyDer = EMPTY_BYTES;

			// PEM armored or bare encoded public key
			RegexMatcher si = CertUtil.PEM_PATTERN.matcher(StoreUtil.asString(this.publicKeyBytes));
			// Both branches give DER bytes, and the digests below are taken over those bytes, not
			// over the text.
			if (!si.hasMatch()) {
				publicKeyDer = CertUtil.base64Decode(this.publicKeyBytes);
            } else {
            	publicKeyDer = CertUtil.pemDecode(this.publicKeyBytes);
            }

			// pass back public key information	
	        ce.setMd5(CertUtil.digest("MD5", publicKeyDer));
	        ce.setSha1(CertUtil.digest("SHA1", publicKeyDer));
	        ce.setSha256(CertUtil.digest("SHA256", publicKeyDer));
	        if (key != null) 
	        	ce.setKeyInfo(key.getKeyInfo());
		} else if (entry != null) {
			// Side effect: certAlias is updated to the reported subject.
			certAlias = getSubject(entry.cert);

			byte[] der = getEncoded(entry.cert);

			ce.setEncoded(der);

			ce.setEffectiveDate(getEffectiveDate(entry.cert));
			ce.setExpirationDate(getExpirationDate(entry.cert));
			ce.setSubjectAltNames(getSubjectAltNames(entry.cert));
			ce.setIssuer(getIssuer(entry.cert));
			ce.setIssuerFull(getIssuerFull(entry.cert));
			ce.setAlias(entry.alias);
			ce.setKeyAlgorithm(getKeyAlgorithm(entry.cert));
			ce.setKeyLength(getKeyLength(entry.cert));
			ce.setSerialNumber(getSerialNumber(entry.cert));
			ce.setSignatureAlgorithm(getSignatureAlgorithm(entry.cert));
			ce.setSubject(certAlias);
			ce.setSubjectFull(getSubjectFull(entry.cert));
			ce.setMd5(CertUtil.digest("MD5", der));
			ce.setSha1(CertUtil.digest("SHA1", der));
			ce.setSha256(CertUtil.digest("SHA256", der));
			ce.setVersion(getVersion(entry.cert));
			ce.setDescription(entry.description);
			ce.setSelfSigned(entry.selfSigned);
		} else if(key == null) {
			throw new StoreException(272, "Cannot find specified certificate.");
		}
		
		
		// fill cert data for getCertificate()
		certificateData = ce.getEncoded();	
		return ce;	
	}

	//	----- cert info interface
	
	protected byte[] getEncoded(ParsedCertificate cert) {
		return StoreUtil.copy(cert.getEncoded());
	}

	protected String getEffectiveDate(ParsedCertificate cert) {
		// Formats the notBefore time with the pattern "dd-MMM-yyyy HH:mm:ss"; getExpirationDate
		// does the same for notAfter.
		return DateFormatter.format(CertUtil.toDate(cert.certificate.tbsCertificate.validity.notBefore.type, cert.certificate.tbsCertificate.validity.notBefore.value),"dd-MMM-yyyy HH:mm:ss");
	}

	protected String getExpirationDate(ParsedCertificate cert) {
		return DateFormatter.format(CertUtil.toDate(cert.certificate.tbsCertificate.validity.notAfter.type, cert.certificate.tbsCertificate.validity.notAfter.value),"dd-MMM-yyyy HH:mm:ss");
	}

	protected Vector getSubjectAltNames(ParsedCertificate cert) {
		// A certificate without the extension gives an empty Vector, not null.
		if(cert.certificate.tbsCertificate.extensions.hasSubjectAltName) {
			SubjectAltName altName = new SubjectAltName();
			altName.decode(cert.certificate.tbsCertificate.extensions.subjectAltName);
			return CertUtil.altNames(altName);
		}
	
		return new Vector();
	}

	protected String getIssuer(ParsedCertificate cert) {
		return CertUtil.nameToString(cert.certificate.tbsCertificate.issuer.name);
	}

	protected String getIssuerFull(ParsedCertificate cert) {
		return CertUtil.formatName(cert.certificate.tbsCertificate.issuer.name,true);
	}

	protected static String getPublicKeyString(ParsedCertificate cert) {
		return CertUtil.publicKeyString(cert.certificate.tbsCertificate.subjectPublicKeyInfo);
	}

	protected String getKeyAlgorithm(ParsedCertificate cert) {
		return CertUtil.keyAlgorithm(cert.certificate.tbsCertificate.subjectPublicKeyInfo);
	}

	protected int getKeyLength(ParsedCertificate cert) {
		return CertUtil.keyLength(cert.certificate.tbsCertificate.subjectPublicKeyInfo);
	}

	protected String getSerialNumber(ParsedCertificate cert) {
		byte[] ser = cert.certificate.tbsCertificate.serialNumber.bytes;

		// uppercase hex, zero padded to the full length
		String s = (new BigInteger(1,ser)).toString(16).toUpperCase();
		
		for(int i = s.length(); i < ser.length * 2; i++) {
			s = "0" + s;
		}

		return s;
	}

	protected String getSignatureAlgorithm(ParsedCertificate cert) {
		return CertUtil.signatureAlgorithmName(cert.certificate.signatureAlgorithm.algorithm.value);
	}

	protected static String getSubject(ParsedCertificate cert) {
		return CertUtil.nameToString(cert.certificate.tbsCertificate.subject.name);
	}

	protected static String getSubjectFull(ParsedCertificate cert) {
		return CertUtil.formatName(cert.certificate.tbsCertificate.subject.name,true);
	}

	protected String getVersion(ParsedCertificate cert) {
		// The stored version field is one less than the displayed version; values outside 0 to 2
		// give "".
		switch(((SmallInteger)(cert.certificate.tbsCertificate.version.content)).value) {
			case 0 : return "V1";
			case 1 : return "V2";
			case 2 : return "V3";
		}
		
		return "";
	}
	
	/**
	 * alias and password are not consulted; the single stored key answers.
	 */
	public PrivateKey getPrivateKey(String alias, String password) {
		if (key != null)
			return key.getPrivateKey();
		return null;
	}
	
	/**
	 * The stored key is preferred. Otherwise the matching is case-sensitive: "*" ends on the last
	 * entry, the last exact subject match wins, a substring match counts only while nothing else
	 * has matched, and a byte-equal encodedCert overrides them all.
	 */
	public PublicKey getPublicKey(String alias, byte[] encodedCert) {
		if (key != null)
			return key.getPublicKey();
		
		CertEntry entry = null;
		for(int i = 0; i < entries.size(); i++) {
			CertEntry e = ((CertEntry)entries.get(i));

			if(alias.equals("*"))
				entry = e; 
			else if(getSubject(e.cert).equals(alias)) {
				entry = e; 
			} else if (entry == null) {
				if (getSubject(e.cert).indexOf(alias) > -1)
					entry = e;
			}
			if(StoreUtil.sameBytes(encodedCert, getEncoded(e.cert)))
				entry = e;	
		}
		
		if (entry == null)
			return null;
		
		return extractPublicKey(entry.cert);
	}
	
	protected PublicKey extractPublicKey(ParsedCertificate cert) {
		if(cert == null)
			return null;
		
		return CertUtil.toPublicKey(cert.certificate.tbsCertificate.subjectPublicKeyInfo);		
	}	
	
	/**
	 * Uses the same matching as getPublicKey but prefers a matched certificate over the stored
	 * key. The algorithm picks the PEM label, and an unlisted algorithm returns the raw encoding
	 * as text.
	 */
	public String encodeKey(String alias, byte[] encodedCert) {
		CertEntry entry = null;
		for(int i = 0; i < entries.size(); i++) {
			CertEntry e = ((CertEntry)entries.get(i));

			if(alias.equals("*"))
				entry = e; 
			else if(getSubject(e.cert).equals(alias)) {
				entry = e; 
			} else if (entry == null) {
				if (getSubject(e.cert).indexOf(alias) > -1)
					entry = e;
			}
			if(StoreUtil.sameBytes(encodedCert, getEncoded(e.cert)))
				entry = e;	
		}

		byte[] encoded = EMPTY_BYTES;
		PublicKey publicKey = null;
		String alg = "";
		if (entry == null || entry.cert == null) {
			if (key != null) {
				publicKey = key.getPublicKey();
				// Same code-to-name mapping as findEntry: 1 RSA, 2 DSA, 3 ECC, 4 EdDSA.
				if (key.getAlgorithm() == 1) {
            		alg = "RSA";
            	} else if (key.getAlgorithm() == 2) {
            		alg = "DSA";
            	} else if (key.getAlgorithm() == 3) {
            		alg = "ECC";
            	} else if (key.getAlgorithm() == 4) { 
            		alg = "EdDSA"; 
                } 
			}
		} else {
			publicKey = extractPublicKey(entry.cert);
			alg = getKeyAlgorithm(entry.cert);
		}
		if (publicKey != null)
		encoded = publicKey.getEncoded(); 
		if (alg.equals("RSA")) {
		    encoded = StoreUtil.pemEncode(encoded, "RSA PUBLIC KEY");
	    } else if (alg.equals("DSA")) {
	    	encoded = StoreUtil.pemEncode(encoded, "DSA PUBLIC KEY");
		} else if (alg.equals("ECC")) {
		    encoded = StoreUtil.pemEncode(encoded, "EC PUBLIC KEY");
	    } else if (alg.equals("EdDSA")) {
		    encoded = StoreUtil.pemEncode(encoded, "PUBLIC KEY"); 
	    }
		
		return StoreUtil.asString(encoded);
	}

	/**
	 * alias and attribute are not consulted; this returns the private key's encoding as PEM. The
	 * label comes from size(), which gives the key's algorithm code when a key is loaded. Any
	 * exception gives null.
	 */
	public String getAttribute(String alias, String attribute) {
		try {
			if (key == null)
				return null;
			PrivateKey privateKey = key.getPrivateKey();
			
			byte[] encoded = EMPTY_BYTES;
			if (privateKey != null)
				encoded = privateKey.getEncoded();
			switch(size()) {
				case 1:
		        	encoded = StoreUtil.pemEncode(encoded, "RSA PRIVATE KEY");
		        	break;
				case 4:
					encoded = StoreUtil.pemEncode(encoded, "PRIVATE KEY");
					break;
				case 3:
					encoded = StoreUtil.pemEncode(encoded, "EC PRIVATE KEY");
					break;		        	
				case 2:
					encoded = StoreUtil.pemEncode(encoded, "DSA PRIVATE KEY");
					break;		
			}
			
			return StoreUtil.asString(encoded);
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * True only when the loaded key has a private half; the alias is not compared.
	 */
	public boolean containsAlias(String alias) {
		try {
			if (key == null)
				return false;
			return key.getPrivateKey() != null;
		} catch(Exception e) {
			return false;
		}
	}

	public String getAlias(String path) {
		return "";
	}

	/**
	 * Not an entry count: it gives the key's algorithm code when a key is loaded, -1 when only
	 * certificates exist, and 0 when the store is empty.
	 */
	public int size() {
		if (key == null) {
			if (entries.size() > 0)
				return -1;
			else
				return 0;
		}
		return key.getAlgorithm();	
	}

	/**
	 * @param alias the alias under which this entry is found
	 * return The current entry
	 */
	public EncodedCertificate[] getEncodedChain(String alias) {
		// The last entry whose alias equals the argument is used, falling back to the first entry;
		// the chain then follows that certificate's issuers.
		Vector v = new Vector();
		
		ParsedCertificate match = null;
		for(int i = 0; i < entries.size(); i++) {
			CertEntry e = (CertEntry)entries.get(i);
			if(e.alias.equals(alias)) {
				match = e.cert;
			}
		}
		
		if(match == null && entries.size() > 0)
			match = ((CertEntry)entries.get(0)).cert;
		
		if(match != null) {
			v.add(new EncodedCertificate(StoreUtil.pemEncode(getEncoded(match),"CERTIFICATE")));
			buildChain(match,v);
		}
		
		EncodedCertificate[] names = new EncodedCertificate[v.size()];
		
		v.toArray(names);
		
		return names;
	}
	
	/**
	 * Stops at a certificate whose subject equals its issuer. Among entries whose subject equals
	 * this issuer, the first one that verifies as the signer is appended and its own issuer is
	 * sought next. Candidates whose check throws are skipped.
	 */
	private void buildChain(ParsedCertificate cert, Vector v) {
		String subj = getSubject(cert);
		String issuerName = getIssuer(cert);
		
		if(subj.equals(issuerName))
			return;
		
		for(int i=0; i < entries.size(); i++) {
			CertEntry e = (CertEntry)entries.get(i);
			if (issuerName.equals(getSubject(e.cert))) {
				EncodedCertificate issuerCert = new EncodedCertificate(StoreUtil.pemEncode(getEncoded(e.cert),"CERTIFICATE"));
				try {
					if(CertUtil.isSignedBy(cert.certificate, issuerCert)) {
						v.add(issuerCert);
						buildChain(e.cert, v);
						return;
					}
				} catch(CryptoException e1) {
					// skip
				}
			}
		}
	}

	/**
	 * Writes all certificates of the keystore to the given sink.
	 * @param sink the sink receiving each certificate
	 */
	public void writeTo(CertificateSink sink) throws Exception {
		// Every entry is written in insertion order, including any self-signed one made for a lone
		// private key.
		for(int i=0; i < entries.size(); i++) {
			ParsedCertificate entry = ((CertEntry)entries.get(i)).cert;
			
			sink.add(StoreUtil.pemEncode(getEncoded(entry),"CERTIFICATE"), getSubject(entry), getIssuer(entry), getSerialNumber(entry), false);
		}		
	}
	
	/**
	 * Retrieves the certificate associated with the given
	 * alias, followed by its issuers found in the keystore.
	 * @param alias - the alias of the entry
	 * @return An array of certificates, ordered from end-user certificate to root certificate
	 */
	public Certificate[] getCertificateChain(String alias) {

		EncodedCertificate[] keyEntries = getEncodedChain(alias);
		
		Certificate[] certs = new Certificate[keyEntries.length];
		for (int i=0; i<keyEntries.length; i++) {
			// The PEM text from getEncodedChain is turned back into X509Certificate objects, in
			// the same order.
			certs[i] = CertUtil.toX509Certificate(keyEntries[i].getEncoded());
		}

		return certs;
	}
	
	/**
	 * Returns the Certificate in the alias entry.
	 * 
	 * @return X509Certificate
	 */
	public X509Certificate getCertificate() {
		// Returns the certificate or key encoding saved by the most recent findEntry call.
		if (this.certificateData != null && this.certificateData.length > 0)
			return CertUtil.toX509Certificate(certificateData);
		return null;
	}
	
	/**
	 * Unsupported functionality.
	 */
	public void addCertificate(X509Certificate theCertificate) {
		// Always throws error 702.
		throw new StoreException(702, "Functionality not available");
	}
}
