/*
 * Sign-magnitude integer arithmetic on fixed-size arrays of 32-bit words, stored with words[0]
 * least significant and a length counting the words in use. Every operation is a static method
 * that reads operand objects and writes into a caller-supplied result, often in place. Several
 * methods briefly flip an operand's sign field and restore it afterwards. modPow chains modInverse
 * (for the Montgomery constant), mod (to build R mod n and move the base into Montgomery form) and
 * repeated montMul calls, and it needs an odd modulus. All arrays share the static capacity
 * maxWords and the shared instance ONE.
 */
package BelroRio;

import java.math.BigInteger;

public class BigNum {
	/**
	 * Word capacity of every number: each array is allocated with this many words, and the zeroing
	 * loops run up to it. 768 words hold 768 * 32 = 24576 bits.
	 */
	public static short maxWords = 768;
	public static String tooLargeMessage = "Number too large";
	public static String divByZeroMessage = "Division by zero";
	/**
	 * Shared constant holding 1, which increment adds; any method that writes into it changes it
	 * for every caller.
	 */
	public static BigNum ONE = new BigNum();
	
	/**
	 * Number of significant words; trimming keeps the top word nonzero, except that zero is one
	 * word with value 0.
	 */
	public int length;
	/**
	 * Magnitude words, least significant first; words at and above length are expected to be zero
	 * so that carries and shifts can read them.
	 */
	public int words[];
	/**
	 * True for non-negative; the magnitude in words never holds a two's-complement value.
	 */
	public boolean sign;
	public boolean dirty;
	
	/**
	 * A fresh number equals +1, not zero; callers that need zero must call setZero.
	 */
	public BigNum() {
		words = new int[maxWords];
		words[0] = 1;
		length = 1;
		sign = true;
		dirty = false;
	}
	
	public void reset() {
		BigNum.reset(this);
	}
	
	/**
	 * Reset to one
	 */
	public static void reset(BigNum a) {
		// Also clears every word above the first, so later carries into higher words start from
		// zero.
		a.length = 1;
		a.words[0] = 1;
		for (int i=1; i<maxWords; i++) a.words[i] = 0;
		a.sign = true;
		a.dirty = false;
	}; //reset
	
	public static void fillRandom(BigNum a, int wordCount) throws CryptoException {
		// Reads wordCount words of four random bytes each; the length is set to wordCount without
		// trimming, so a zero top word is kept.
		if (wordCount >= maxWords) throw new CryptoException(tooLargeMessage);
		
		// The generator is looked up by the name "RNG" on every call.
		RandomNumberGenerator rng = CryptoUtils.getRandomGenerator("RNG");
		byte[] buffer = new byte[4];
		
		for (int i=0; i<wordCount; i++){
			CryptoUtils.fillRandom(rng, buffer);
			a.words[i] = Conversions.toInt(buffer);
		}
		
		a.length = wordCount;
		a.sign = true;
		
		for (int i=a.length; i<maxWords; i++) {
			a.words[i] = 0;
		}
	}
	
	/*-------------------------------------------------------------------------*/
	/* Misc functions                                                          */
	/*-------------------------------------------------------------------------*/ 
	/**
	 * Convert to BigInteger format (not implemented)
	 * @throws CryptoException always
	 */
	public static BigInteger toBigInteger(BigNum a) throws CryptoException {
		throw new CryptoException("LintToBigInteger is not implement!");
	}
	
	/**
	 * Convert from BigInteger format (not implemented)
	 * @throws CryptoException always
	 */
	public static void fromBigInteger(BigInteger n, BigNum result) throws CryptoException {
		throw new CryptoException("BigIntegerToLInt is not implement!");
	}
	
	/**
	 * Convert from byte array - most significant byte first
	 * @throws CryptoException
	 */
	public static void fromBytes(byte[] a, BigNum result) throws CryptoException {
		fromBytes(a, 0, a.length, result);
	}

	/**
	 * Convert from byte array & offset - most significant byte first
	 * @throws CryptoException
	 */
	public static void fromBytes(byte[] a, int aoffset, int count, BigNum result) throws CryptoException {
		// A count of bytes needs ceil(count/4) words, e.g. 5 bytes need (5+3)>>>2 = 2 words.
		if (((count + 3) >>> 2) > maxWords) throw new CryptoException(tooLargeMessage);
		
		// Whole 4-byte groups come first; any 1 to 3 leading bytes are handled after the loop.
		result.length = (count >> 2);
		int temp = count;
		
		// Reads from the end of the byte range, since the last byte is least significant. For
		// bytes 01 02 03 04 05, word 0 becomes 0x02030405 and temp falls to 1.
		for (int i=0; i<result.length; i++) {
			result.words[i] = ((a[aoffset + temp-4] & 0xFF) << 24) | ((a[aoffset + temp-3] & 0xFF) << 16) | ((a[aoffset + temp-2] & 0xFF) << 8) | (a[aoffset + temp-1] & 0xFF);
			temp -= 4;
		}
		
		// The leftover leading bytes form one extra top word, filled from its low byte upward; in
		// the example above, word 1 becomes 0x01 and length becomes 2.
		if (temp > 0) {
			result.length++;
			result.words[result.length-1] = 0;
			int shift = 0;
			while (temp > 0) {
				result.words[result.length-1] |= (result.words[result.length-1] | ((a[aoffset + temp-1] & 0xFF) << shift));
				temp--; shift += 8;
			}
		}
		
		// A count of zero gives the value zero with length 1.
		if (result.length == 0) {
			result.length = 1;
			result.words[0] = 0;
		}
		while ((result.words[result.length-1] == 0) && (result.length>1)) result.length--;
	}; //fromBytes
	
	// n is a 1-based bit index
	public static int getBit(BigNum a, int n) {
		// Bit n=1 is bit 0 of words[0], and n=33 is bit 0 of words[1]. No check against length or
		// capacity is made.
		return (a.words[(n-1) >>> 5] >>> ((n-1)&0x1F))&1;
	}
	
	/*-------------------------------------------------------------------------*/
	/* Arithmetic functions                                                    */
	/*-------------------------------------------------------------------------*/ 
	public static void setBit(BigNum a, int n, boolean bitValue) throws CryptoException {
		// Unlike getBit, n here is 0-based: n=40 sets bit 8 of words[1].
		if ((a.length > maxWords) || ((n >>> 5) >= maxWords)) throw new CryptoException(tooLargeMessage);
		
		if (bitValue) {
			a.words[n >>> 5] = a.words[n >>> 5] | (1 << (n&0x1F));
		} else {
			a.words[n >>> 5] = a.words[n >>> 5] & ~(1 << (n & 0x1F));
		}
		
		// Setting a bit above the top word extends length, but clearing a bit never shrinks it.
		if ((n>>>5) >= a.length) a.length = (n>>>5)+1;
	}
	
	/**
	 * Add 1 to number
	 * @throws CryptoException
	 */
	public static void increment(BigNum a) throws CryptoException {
		// Works in place because add writes each result word only after reading the operand words
		// at the same index.
		add(a, ONE, a);
	}
	
	/**
	 * Shift left 1 bit
	 * @throws CryptoException
	 */
	public static void shiftLeftOne(BigNum a) throws CryptoException {
		// Needs a spare word at index length to catch the bit pushed out of the top word.
		if (a.length >= maxWords) throw new CryptoException(tooLargeMessage);
		a.words[a.length] = 0;
		// Runs from the top down, so each word reads its lower neighbour before that neighbour is
		// shifted.
		for (int i=a.length; i>=1; i--) a.words[i] = (a.words[i] << 1) | (a.words[i-1] >>> 31);
		a.words[0] = (a.words[0] << 1);
		if (a.words[a.length] != 0) a.length++;
	}
	
	/**
	 * Shift left n bit
	 * @throws CryptoException
	 */
	public static void shiftLeft(BigNum a, int n) throws CryptoException {
		if (n == 0) return;
		
		// n=37 gives wordShift 1 and bitShift 5.
		int wordShift = (n >>> 5), bitShift = (n & 0x1F);
		// Leaves room for the shifted words plus one word for bits spilling off the top.
		if ((a.length + wordShift) >= maxWords) throw new CryptoException(tooLargeMessage);
		
		if (bitShift == 0) {
			// Copies from the top down so that no source word is overwritten before it moves.
			for (int i=a.length-1; i>=0; i--) a.words[i+wordShift] = a.words[i];
			for (int i=wordShift-1; i>=0; i--) a.words[i] = 0;
			a.length += wordShift;
		}else {
			// Top bitShift bits of the old top word go into a new top word.
			a.words[a.length+wordShift] = a.words[a.length-1] >>> (32 - bitShift);
			// Each destination word joins its own shifted bits with the high bits of the word
			// below.
			for (int i=a.length-1; i>=1; i--) a.words[i+wordShift] = (a.words[i] << bitShift) | (a.words[i-1] >>> (32 - bitShift));
			a.words[wordShift] = a.words[0] << bitShift;
			for (int i=wordShift-1; i>=0; i--) a.words[i] = 0;
			// The spill word holds at most 31 bits, so it is never negative and this test equals a
			// nonzero test.
			if (a.words[a.length + wordShift] > 0) {
				a.length += (wordShift + 1);
			}else {
				a.length += wordShift;
			}
		}
		
	};
	
	/**
	 * Shift left n bit, lhs copied into another
	 * @throws CryptoException
	 */
	public static void shiftLeftInto(BigNum a, int n, BigNum result) throws CryptoException {
		// Copies a bit by bit into result, leaving a unchanged: bit i of a lands on bit i+n of
		// result. With n=5 and i=30, shiftLoc becomes 35-32=3 and the target is words[1], bit 35
		// overall.
		int wordShift = n >>> 5;
		int bitShift = (n%32);
		int destLoc, shiftLoc;
		if ((wordShift + a.length + 1) > maxWords) throw new CryptoException(tooLargeMessage);
		
		BigNum temp = new BigNum();
		copy(temp, a);
		//set result to zero
		for (int i=0; i<(wordShift+a.length+1); i++) result.words[i] = 0;
		int valueToShift = 0;
		int i=0;
		// Takes the lowest bit of a working copy and then shifts the copy right, so the cost grows
		// with the bit count of a; zero input skips the loop and leaves result zero.
		for (i=0; !isZero(temp); i++) {
			valueToShift = temp.words[0] & 0x1;
			destLoc = ((i >>> 5) + wordShift + 1);
			shiftLoc = (i%32) + bitShift;
			if (shiftLoc >= 32) {
				shiftLoc -= 32;
				destLoc += 1;
			}
			
			result.words[destLoc-1] |= valueToShift << shiftLoc;
			shiftRightOne(temp);
		}
		// Length starts at the upper bound and is then trimmed to the true top word.
		result.length = a.length + wordShift + 1;
		trim(result);
	} //shiftLeftInto
	
	public static void shiftRightOne(BigNum a) throws CryptoException {
		if (a.length > maxWords) throw new CryptoException(tooLargeMessage);
		// The word just above the top is cleared so that the top word takes in a zero bit from
		// above.
		a.words[a.length] = 0;
		for (int i=0; i<a.length; i++) a.words[i] = (a.words[i] >>> 1) | (a.words[i+1] << 31);
		// The length drops only when the top word has emptied, and never below 1.
		if ((a.words[a.length-1] == 0) && (a.length>1)) a.length--;
	}
	
	public static void shiftRight(BigNum a, int n) throws CryptoException {
		if (n == 0) return;
		if (a.length > maxWords) throw new CryptoException(tooLargeMessage);
		
		int wordShift = (n >>> 5), bitShift = (n & 0x1F);
		// A shift of at least length words leaves zero.
		if (wordShift >= a.length) {
			a.length = 1;
			a.words[0] = 0;
			return;
		}
		
		if (bitShift == 0) {
			for (int i=0; i<a.length-wordShift; i++) a.words[i] = a.words[i+wordShift];
			a.length -= wordShift;
		}else {
			// Each low word combines two source words. For n=36 (wordShift 1, bitShift 4),
			// words[0] = words[2]<<28 | words[1]>>>4.
			for (int i=0; i<a.length-wordShift-1; i++) a.words[i] = (a.words[i+wordShift+1] << (32 - bitShift)) | (a.words[i+wordShift] >>> bitShift);
			a.words[a.length-wordShift-1] = a.words[a.length-1] >>> bitShift;
			// The top word is dropped if its remaining bits shifted out.
			if ((a.words[a.length-wordShift-1] == 0) && (a.length-wordShift > 1)) {
				a.length = (a.length-wordShift-1);
			}else {
				a.length -= wordShift;
			}
		}
	}; //shiftRight
	
	/**
	 * Adds an unsigned word to the magnitude of a; result's sign is not touched.
	 */
	public static void addWord(BigNum a, int b, BigNum result) throws CryptoException {
		if (a.length > maxWords) throw new CryptoException(tooLargeMessage);
		
		result.length = a.length;
		
		if (a.length == 0) return;
		// Carry test in unsigned terms: a0 + b overflows exactly when a0 > 2^32-1-b. For
		// a0=0xFFFFFFF0 and b=0x20, 0xFFFFFFF0 > 0xFFFFFFDF, so word 0 becomes 0x10 and a carry
		// follows.
		if ((a.words[0] & 0xffffffffL) > (0xffffffffL - (b & 0xffffffffL))) {
			result.words[0] = a.words[0] + b;
			int i = 1;
			// All-ones words wrap to zero and pass the carry upward.
			while ((i < a.length) && (a.words[i] == 0xffffffff)) {
				result.words[i] = 0; i++;
			}
			
			if (i < a.length) {
				result.words[i] = a.words[i] + 1;
				i++;
				for (; i<a.length; i++) result.words[i] = a.words[i];
			}else {
				// A carry past the top word adds one word, within capacity.
				if (result.length >= maxWords) throw new CryptoException(tooLargeMessage);
				result.words[i] = 1;
				result.length += 1;
			}
			
		}else {
			result.words[0] = a.words[0] + b;
			for (int i=1; i<a.length; i++) result.words[i] = a.words[i];
		}
	}
	
	/**
	 * Add 2 numbers and put result into another
	 * @throws CryptoException
	 */
	public static void add(BigNum a, BigNum b, BigNum result) throws CryptoException {
		if ((a.length > maxWords) || (b.length > maxWords)) throw new CryptoException(tooLargeMessage);
		
		// Mixed signs reduce to a subtraction of magnitudes. The operand's sign is forced positive
		// and restored afterwards, unless that operand is also the result, so the restore doesn't
		// overwrite the result's sign.
		if (a.sign && !b.sign) {
			b.sign = true;
			subtract(a, b, result);
			if (b != result) b.sign = false;
			return;
		}else if (!a.sign && b.sign) {
			a.sign = true;
			subtract(b, a, result);
			if (a != result) a.sign = false;
			return;
		}else {
			// temp aliases result, so each write goes straight into the caller's object.
			BigNum temp = result;
			int carry;
			long wl = 0;
			// Swapping the arguments makes a the longer operand, so the loops below can assume
			// b.length <= a.length.
			if (a.length < b.length) {
				add(b, a, temp);
			}else {
				carry = 0; temp.sign = a.sign;
				
				for (int i=0; i<b.length; i++) {
					// Sums use 64-bit arithmetic on unsigned words; the maximum, 2*(2^32-1)+1,
					// fits easily.
					wl = (a.words[i] & 0xffffffffL) + (b.words[i] & 0xffffffffL) + (carry & 0xffffffffL);
					if (wl > 0xffffffffL) {
						wl -= 0x100000000L; carry = 1;
					}else {
						carry = 0;
					}
					temp.words[i] = (int)wl;
				}
				
				// The rest of the longer operand only carries the running carry forward.
				for (int i=b.length; i<a.length; i++) {
					wl = (a.words[i] & 0xffffffffL) + (carry & 0xffffffffL);
					if (wl > 0xffffffffL) {
						wl -= 0x100000000L; carry = 1;
					}else {
						carry = 0;
					}
					temp.words[i] = (int)wl;
				}
				
				if (carry > 0) {
					if (a.length >= maxWords) throw new CryptoException(tooLargeMessage);
					temp.words[a.length] = 1;
					temp.length = a.length + 1;
				}else {
					temp.length = a.length;
				}
				
				// Both operands share a sign in this branch, so two negatives give a negative sum.
				if (!a.sign && !b.sign) temp.sign = false;
				
			}
		}
	};
	
	/**
	 * subtract 2 numbers
	 * @throws CryptoException
	 */
	public static void subtract(BigNum a, BigNum b, BigNum result) throws CryptoException {
		if ((a.length > maxWords) || (b.length > maxWords)) throw new CryptoException(tooLargeMessage);
		BigNum temp;
		// -|a| - b is computed as -(|a| + b).
		if (!a.sign && b.sign) {
			a.sign = true;
			add(a, b, result);
			a.sign = false;
			result.sign = false;
			return;
		}else if (a.sign && !b.sign) {
			b.sign = true;
			add(a, b, result);
			b.sign = false;
			result.sign = true;
			return;
		}else if (!a.sign && !b.sign) {
			a.sign = true;
			b.sign = true;
			subtract(b, a, result);
			if (b != result) b.sign = false;
			if (a != result) a.sign = false;
			return;
		}
		
		// isGreater compares magnitudes only. For a=3 and b=5 this computes 5-3=2 and marks it
		// negative, giving -2.
		if (isGreater(b, a) && !equalsValue(b, a)) {
			temp = result;
			subtract(b, a, temp);
			temp.sign = false;
		}else {
			int carry = 0;
			temp = result;
			
			long wx, wl;
			// Word-wise subtraction with borrow; words of b past its length count as zero.
			for (int i=0; i<a.length; i++) {
				int bWord;
				if ((i+1) > b.length) {
					bWord = 0;
				}else {
					bWord = b.words[i];
				}
				wx = (a.words[i] & 0xffffffffL);
				wl = (wx - (bWord & 0xffffffffL) - (carry & 0xffffffffL));
				// A borrow occurs when the a word is smaller than the b word plus the borrow in.
				// For wx=0 and bWord=1, wl=-1 is stored as 0xFFFFFFFF and carry becomes 1.
				if (wx < ((bWord & 0xffffffffL) + (carry & 0xffffffffL))) {
					temp.words[i] = (int)(wl + 0x100000000L);
					carry = 1;
				}else {
					temp.words[i] = (int)wl;
					carry = 0;
				}
			}
			
			// The difference can lose leading words, so it is trimmed to its top nonzero word.
			temp.length = a.length;
			while ((temp.words[temp.length-1] == 0) && (temp.length > 1)) temp.length--;
			temp.sign = true;
		}
		
		if (!a.sign && !b.sign) temp.sign = !temp.sign;
	}; //subtract
	
	/**
	 * Schoolbook multiplication: each word of b multiplies a through mulWord, is moved up i words,
	 * and is added into a running sum.
	 */
	public static void multiply(BigNum a, BigNum b, BigNum result) throws CryptoException {
		if ((a.length > maxWords) || (b.length > maxWords)) throw new CryptoException(tooLargeMessage);
		if (isZero(a) || isZero(b)) {
			setZero(result);
			return;
		}
		
		BigNum[] out = {result};
		
		BigNum res;
		
		// Reorders so that a is the operand with the larger magnitude.
		if (isGreater(b, a) && !equalsValue(a, b)) {
			multiply(b, a, out[0]);
			res = out[0];
		}else {
			BigNum temp = new BigNum();
			// The two accumulators live in one-element holders; swapping them lets each add write
			// into a buffer distinct from its inputs.
			BigNum[] tempSwap = {new BigNum()};
			out[0] = result;
			BigNum tempCheck = tempSwap[0];
			
			// result is cleared before any operand is read, so it must be a different object from
			// a and b.
			setZero(out[0]);
			setZero(temp);
			setZero(tempSwap[0]);
			
			for (int i=0; i<b.length; i++) {
				mulWord(a, b.words[i], temp);
				shiftWords(temp, i);
				add(out[0], temp, tempSwap[0]);
				BigNum.swap(out, tempSwap);
			}
			
			res = out[0];
			// After an odd number of swaps the sum sits in the internal buffer while the caller's
			// object is in tempSwap; with one word in b, for example, the sum is copied back into
			// result here.
			if (tempCheck != tempSwap[0]) {
				copy(tempSwap[0], out[0]);
				BigNum.swap(tempSwap, out);
				res = out[0];
			}
		}
		
		// Sign of the product is the XOR of the operand signs.
		if (a.sign ^ b.sign) {
			res.sign = false;
		}else {
			res.sign = true;
		}
		
		trim(res);
	}; //multiply
	
	/**
	 * Trim the array
	 * @throws CryptoException
	 */
	public static void trim(BigNum a) throws CryptoException {
		// Drops zero top words but always keeps at least one word.
		if (a.length > maxWords) throw new CryptoException(tooLargeMessage);
		int temp = a.length-1;
		while ((temp>0) && (a.words[temp] == 0)) {
			temp--;
		}
		a.length = temp+1;
	}
	
	/**
	 * Swap function
	 */
	public static void swap(BigNum[] a, BigNum[] b){
		// Exchanges the objects held in two one-element holders, so callers rotate buffers without
		// copying words.
		BigNum temp = a[0];
		a[0] = b[0];
		b[0] = temp;
	}
	
	
	/*-------------------------------------------------------------------------*/
	/* Comparison functions                                                    */
	/*-------------------------------------------------------------------------*/
	/*
	* Return whether a BigNum is zero.
	*/
	public static boolean isZero(BigNum a) throws CryptoException {
		// A length below 1 also counts as zero.
		if (a.length < 1) return true;
		if (a.length==1 && a.words[0]==0) return true;
		if (a.length > maxWords) throw new CryptoException(tooLargeMessage);
		
		// A full scan also catches untrimmed numbers whose upper words are all zero.
		for (int i=0; i<a.length; i++) {
			if (a.words[i] != 0) return false;
		}
		return true;
	};
	
	/**
	 * Unlike getBit, bit is 0-based (bit 33 here equals getBit n=34); negative indexes read as
	 * clear.
	 */
	public static boolean testBit(BigNum a, int bit) {
		if (bit < 0) return false;
		return (a.words[bit >>> 5] & (1 << (bit & 0x1F))) != 0;
	}
	
	/**
	 * Compares magnitudes only and assumes trimmed lengths, since the longer length wins outright.
	 */
	public static boolean isGreater(BigNum a, BigNum b) throws CryptoException {
		if ((a.length > maxWords) || (b.length > maxWords)) throw new CryptoException(tooLargeMessage);
		
		int alen = a.length, blen = b.length;
		if (alen == blen) {
			// Scans down to the highest differing word (or word 0) and compares it unsigned; equal
			// values give false.
			int i = alen-1;
			while ((i>0) && (a.words[i] == b.words[i])) i--;
			return (unsignedGreater(a.words[i], b.words[i]));
		}else {
			return (alen > blen);
		}
	}
	
	public static boolean equalsValue(BigNum a, BigNum b) throws CryptoException {
		if ((a.length > maxWords) || (b.length > maxWords)) throw new CryptoException(tooLargeMessage);
		// Lengths must match; differing signs compare unequal unless both values are zero, so +0
		// equals -0.
		if (a.length != b.length) return false;
		if (a.sign^b.sign && !(isZero(a) && isZero(b))) return false;
		
		for (int i=0; i<a.length; i++) {
			if (a.words[i] != b.words[i]) return false;
		}
		return true;
	}
	
	/**
	 * Return true if the lowest bit is clear.
	 */
	public static boolean isEven(BigNum a) {
		if ((a.words[0] & 0x1) == 0) return true;
		return false;
	}
	
	/**
	 * The sign is left unchanged.
	 */
	public static void setZero(BigNum a) {
		a.words[0] = 0;
		a.length = 1;
		for (int i=1; i<maxWords; i++) a.words[i] = 0;
	}
	
	
	/*-------------------------------------------------------------------------*/
	/* Utility functions                                                       */
	/*-------------------------------------------------------------------------*/
	/*
	* Copy a BigNum.
	* a: A pointer to a BigNum where a = b after this function is returned.
	*/
	public static void copy(BigNum a, BigNum b) throws CryptoException {
		// a is the destination and b the source; the words above the copied length are cleared.
		if ((b.length > maxWords)) throw new CryptoException(tooLargeMessage);
		System.arraycopy(b.words, 0, a.words, 0, b.length);
		a.length = b.length;
		a.sign = b.sign;
		for (int i=a.length; i<maxWords; i++) {
			a.words[i] = 0;
		}
	}; //copy
	
	/**
	 * Returns the position of the highest set bit, or 0 for zero. For words [x, 0x5] with length
	 * 2: i=1 gives 32, and 0x5 needs 3 more shifts, giving 35.
	 */
	public static int bitLength(BigNum a) throws CryptoException {
		if (a.length > maxWords) throw new CryptoException(tooLargeMessage);
		int i = a.length-1;
		int result;
		int w;
		while ((i>0) && (a.words[i] == 0)) i--;
		w = a.words[i];
		result = (i << 5);
		// The unsigned test lets a word with its top bit set count all 32 bits.
		while (unsignedGreater(w, 0)) {
			w = w >>> 1;
			result++;
		}
		return result;
	}
	
	/**
	 * Multiplies by 2^(32n) by moving words up from the top down and zero-filling below.
	 */
	public static void shiftWords(BigNum a, int n) throws CryptoException {
		if ((a.length + n) > maxWords) throw new CryptoException(tooLargeMessage);
		if (n == 0) return;
		for (int i=a.length-1; i>=0; i--) a.words[n+i] = a.words[i];
		for (int i=0; i<n; i++) a.words[i] = 0;
		a.length += n;
	}
	
	
	/*-------------------------------------------------------------------------*/
	/* Low-level arithmetic functions                                          */
	/*-------------------------------------------------------------------------*/
	// Puts the remainder of a divided by b (a mod b) into remainder
	public static void mod(BigNum a, BigNum b, BigNum remainder) throws CryptoException {
		// Signs are ignored: the remainder is that of the magnitudes, always non-negative.
		if ((a.length > maxWords) || (b.length > maxWords)) throw new CryptoException(tooLargeMessage);
		if (isZero(b)) throw new CryptoException(divByZeroMessage);
		
		BigNum temp = new BigNum();
		int shift;
		// remainder is zeroed before a is read, so it must not be the same object as a or b.
		setZero(remainder);
		
		shift = bitLength(a);
		
		// Binary long division: each step brings in the next bit of a from the top and keeps remainder
		// below b. getBit is 1-based, hence i runs from bitLength down to 1.
		for (int i=shift; i>=1; i--) {
			shiftLeftOne(remainder);
			remainder.words[0] |= getBit(a, i);
			// The remainder stays below b before each step, so after one shift plus a bit it is
			// below 2b and one subtraction suffices.
			if (isGreater(remainder, b)) {
				subtract(remainder, b, temp);
				copy(remainder, temp);
			}else if ((equalsValue(remainder, b))) {
				setZero(remainder);
			}
		}
	}
	
	/**
	 * Multiply a value by a word and put result into another
	 * @throws CryptoException
	 */
	public static void mulWord(BigNum a, int b, BigNum result) throws CryptoException {
		// Multiplies the magnitude of a by an unsigned word; result's sign is not touched.
		if ((a.length > maxWords)) throw new CryptoException(tooLargeMessage);
		
		int carry = 0;
		long product;
		
		for (int i=0; i<a.length; i++) {
			// (2^32-1)^2 + (2^32-1) = 2^64 - 2^32 fits in 64 bits but can exceed the signed
			// maximum, so product may read negative.
			product = (a.words[i] & 0xffffffffL) * (b & 0xffffffffL) + (carry & 0xffffffffL);
			
			if ((product > 0xffffffffL) || (product < 0)) {
				// The unsigned shift takes the correct high half even when product reads negative.
				carry = (int)(product >>> 32);
				product &= 0xffffffffL;
			}else {
				carry = 0;
			}
			result.words[i] = (int)product;
		}
		
		if (carry != 0) {
			if (a.length >= maxWords) throw new CryptoException(tooLargeMessage);
			result.words[a.length] = carry;
			result.length = a.length + 1;
		}else {
			result.length = a.length;
		}
		
		// Multiplying by zero trims the result back to a single zero word.
		int i = result.length - 1;
		while ((i>0) && (result.words[i] == 0)) i--;
		result.length = i + 1;
	}
	
	// Montgomery modular exponentiation; nothing is computed for an even modulus
	public static void modPow(BigNum base, BigNum exp, BigNum modulus, BigNum result) throws CryptoException {
		if ((base.length > maxWords) || (exp.length > maxWords) || (modulus.length > maxWords)) throw new CryptoException(tooLargeMessage);
		if (isZero(modulus)) throw new CryptoException(divByZeroMessage);
		if (isEven(modulus)) {
			// With an even modulus the method returns at once and result keeps its old value.
			return;
		}
		
		
		BigNum[] R;
		BigNum M;
		BigNum N = new BigNum();
		BigNum[] R2;
		
		R = new BigNum[1];
		R2 = new BigNum[1];
		
		R[0] = new BigNum();
		R2[0] = new BigNum();
		M = new BigNum();
		
		int wn, length;
		
		// N = 2^32, as words [0, 1].
		N.length = 2;
		N.words[0] = 0;
		N.words[1] = 1;
		// R[0] is a fresh one-word number, so this makes its value the lowest modulus word.
		R[0].words[0] = modulus.words[0];
		// Montgomery constant from the lowest modulus word and 2^32
		modInverse(R[0], N, M, R2[0]);
		// The expression reduces to the two's-complement negation of the second output of
		// modInverse.
		wn = 0 - R2[0].words[0] - 1 + 1;
		
		length = modulus.length;
		
		// N becomes 2^(32*length), the radix; R[0] receives that radix mod the modulus.
		N.length = length + 1;
		
		N.words[N.length-1] = 1;
		for (int i=0; i<length; i++) N.words[i] = 0;
		
		// Pads the caller's base with zero words up to the modulus length, so montMul can read a
		// fixed word count.
		for (int i=base.length; i<length; i++) base.words[i] = 0;
		
		mod(N, modulus, R[0]);
		// M = base * R mod modulus, i.e. the base in Montgomery form.
		multiply(R[0], base, R2[0]);
		mod(R2[0], modulus, M);
		
		// Padded to exactly length words for the same reason.
		for (int i=M.length; i<length; i++) M.words[i] = 0;
		M.length = length;
		
		
		// Starting from M stands for the top exponent bit. For exp=5 (binary 101): i=2, bit 0, a
		// square gives base^2; i=1, bit 1, a square gives base^4 and a multiply gives base^5.
		if (!isZero(exp)) copy(R[0], M);
		
		for (int i=bitLength(exp)-1; i>=1; i--) {
			montMul(R[0], R[0], modulus, wn, length, R2[0]);
			if (getBit(exp, i) == 1) {
				montMul(R2[0], M, modulus, wn, length, R[0]);
			}else {
				// When the bit is clear, the squared value is already in R2, so swapping moves it
				// into R[0] without copying.
				swap(R, R2);
			}
		}
		
		// Montgomery-multiplying by plain 1 divides by the radix, converting the value back to
		// ordinary form.
		R2[0].length = 1;
		R2[0].words[0] = 1;
		for (int i=1; i<length; i++) R2[0].words[i] = 0;
		
		montMul(R[0], R2[0], modulus, wn, length, result);
		trim(result);
	} //modPow
	
	/**
	 * Binary extended GCD of a and n; the results are copied into b and c
	 * @throws CryptoException
	 */
	public static void modInverse(BigNum a, BigNum n, BigNum b, BigNum c) throws CryptoException {
		// Works on copies of a and n. b receives v1 times 2^k, where k is the number of shared
		// factors of two removed; c receives _v2 after n has been added until it is non-negative.
		if ((n.length > maxWords) || (a.length > maxWords)) throw new CryptoException(tooLargeMessage);
		if (isZero(n) || isZero(a)) throw new CryptoException(divByZeroMessage);
		
		BigNum n_copy = new BigNum();
		BigNum a_copy = new BigNum();
		BigNum u1 = new BigNum();
		BigNum v1 = new BigNum();
		
		BigNum x = new BigNum();
		BigNum y = new BigNum();
		BigNum[] temp = { new BigNum() };
		BigNum[] _u1 = { new BigNum() };
		BigNum[] _u2 = { new BigNum() };
		BigNum[] _v1 = { new BigNum() };
		// _v2 starts as y itself; swaps may move it into other objects, so y is re-pointed at the
		// end.
		BigNum[] _v2 = { y };
		
		copy(n_copy, n);
		copy(a_copy, a);
		
		BigNum[] _x = {x};
		_x[0].length = 1;
		_x[0].words[0] = 1;
		
		// remove (multiple) factor 2 
	    while (isEven(n_copy) && isEven(a_copy)) {
	        shiftRightOne(n_copy);
	        shiftRightOne(a_copy);
	        // x doubles once for each common factor of two removed from both copies.
	        shiftLeftOne(_x[0]);
	    }
		copy(u1, n_copy);
		copy(v1, a_copy);
		
		setZero(_u2[0]);
		setZero(_v1[0]);
		
		_v2[0].length = 1;
		_v2[0].words[0] = 1;
		
		while (true) {
			while (isEven(u1)) {
				shiftRightOne(u1);
				
				// When both coefficients are even they are simply halved; otherwise adding a_copy
				// and subtracting n_copy first keeps the relation while making them halvable.
				if (isEven(_u1[0]) && isEven(_u2[0])) {
					shiftRightOne(_u1[0]);
					shiftRightOne(_u2[0]);
				}else {
					add(_u1[0], a_copy, temp[0]);
		            // Each add or subtract writes into the spare temp, and the swap puts the new
		            // value in place without copying.
		            swap(_u1, temp);
		            shiftRightOne(_u1[0]);
		            subtract(_u2[0], n_copy, temp[0]);
		            swap(_u2, temp);
		            shiftRightOne(_u2[0]);
				}
			}
			
			while (isEven(v1)) {
				shiftRightOne(v1);
		        if (isEven(_v1[0]) && isEven(_v2[0])) {
		            shiftRightOne(_v1[0]);
		            shiftRightOne(_v2[0]);
		        } else {
		            add(_v1[0], a_copy, temp[0]);
		            swap(_v1, temp);
		            shiftRightOne(_v1[0]);
		            subtract(_v2[0], n_copy, temp[0]);
		            swap(_v2, temp);
		            shiftRightOne(_v2[0]);
		        }
			}
			
			// The larger of u1 and v1 loses the smaller, and its coefficient pair follows the same
			// difference.
			if (isGreater(u1, v1) | equalsValue(u1, v1)) {
				subtract(u1, v1, u1);
				subtract(_u1[0], _v1[0], temp[0]);
		        swap(_u1, temp);
		        subtract(_u2[0], _v2[0], temp[0]);
		        swap(_u2, temp);
			}else {
				subtract(v1, u1, v1);
		        subtract(_v1[0], _u1[0], temp[0]);
		        swap(_v1, temp);
		        subtract(_v2[0], _u2[0], temp[0]);
		        swap(_v2, temp);
			}
			
			// This is the loop's only exit: when u1 reaches zero, v1 holds the odd common factor
			// that remains.
			if (isZero(u1)) {
				multiply(_x[0], v1, temp[0]);
				swap(_x, temp);
				if (_x[0] != x) x = _x[0];
				while (!_v2[0].sign) {
					// Adds the original n, not the copy with its factors of two removed.
					add(_v2[0], n, temp[0]);
					swap(temp, _v2);
				}
	
				if (y != _v2[0]) y = _v2[0];
				copy(b, x);
				copy(c, y);
				return;
			}
		}
	}; //modInverse
	
	// Montgomery multiplication of a and b modulo n
	public static void montMul(BigNum a, BigNum b, BigNum n, int wn, int length, BigNum result) throws CryptoException {
		// Processes a word by word: for each a_i it adds a_i*b plus u*n to a (length+1)-word
		// accumulator, chosen so the lowest word becomes zero, then shifts the accumulator down
		// one word.
		if ((a.length > maxWords) || (b.length > maxWords) || (n.length > maxWords) || length >= maxWords) throw new CryptoException(tooLargeMessage);
		if (isZero(n)) throw new CryptoException(divByZeroMessage);
		
		int temp1, temp2;
		int i, j, u;
		long product1, product2, result1, result2;
		int a_i;
		int b0;
		
		// The accumulator is zeroed first, so result must be distinct from a and b; modPow always
		// passes different objects.
		for (i=0; i<length+1; i++) {
			result.words[i] = 0;
		}
		
		b0 = b.words[0];
		for (i=0; i<length; i++) {
			a_i = a.words[i];
			// int arithmetic wraps modulo 2^32, which is all the low-word choice of u needs.
			u = ((result.words[0] + a_i*b0)*wn);
			
			int carryHighIn = 0, carryLowIn = 0;
			product1 = (a_i & 0xffffffffL) * (b.words[0] & 0xffffffffL);
			product2 = (u & 0xffffffffL) * (n.words[0] & 0xffffffffL);
			// The first column's low word is discarded (zero by the choice of u); only its carry
			// is kept, split into temp1 (low) and temp2 (high).
			result1 = (((product1 & 0xffffffffL) + (product2 & 0xffffffffL) + (result.words[0] & 0xffffffffL) + (carryLowIn & 0xffffffffL)) >>> 32)
					+ (product1>>>32) + (product2 >>> 32) + (carryHighIn & 0xffffffffL);
			// running carry, low and high word
			temp1 = (int)result1;
			temp2 = (int)(result1 >>> 32);
			
			// Column j is written to j-1, which performs the division by 2^32.
			for (j=1; j<length; j++) {
				product1 = (a_i & 0xffffffffL) * (b.words[j] & 0xffffffffL);
				product2 = (u & 0xffffffffL) * (n.words[j] & 0xffffffffL);
				// Three 32-bit low halves plus a 32-bit carry stay below 2^34, so the 64-bit sum
				// cannot overflow.
				result1 = (product1 & 0xffffffffL) + (product2 & 0xffffffffL) + (result.words[j] & 0xffffffffL) + (temp1 & 0xffffffffL);
				result.words[j-1] = (int)result1;
				result2 = ((result1>>>32) + (product1>>>32) + (product2>>>32) + (temp2 & 0xffffffffL));
				temp1 = (int)result2;
				temp2 = (int)(result2 >>> 32);
			}
			
			// The top accumulator word absorbs the final carry, spreading over words length-1 and
			// length.
			result1 = (result.words[length] & 0xffffffffL) + (temp1 & 0xffffffffL);
			result.words[length-1] = (int)result1;
			result.words[length] = (int)((result1>>>32) + (temp2 & 0xffffffffL));
		}
		
		result.length = length+1;
		trim(result);
		
		// One conditional subtraction brings a result at or above n back below it.
		if (!isGreater(n, result)) {
			subtract(result, n, result);
		}
		// Length is fixed at the modulus length so that the next montMul reads the same word
		// count.
		result.length = length;
	} //montMul
	
	
	/**
	 * Unsigned comparison - i > j
	 */
	public static boolean unsignedGreater(int i, int j) {
		// Java has no unsigned int compare, so this flips the signed result once for each negative
		// operand. For i=-1 (0xFFFFFFFF) and j=1, this gives false ^ true ^ false = true.
		return ((i > j) ^ (i < 0) ^ (j < 0));
	}
	
	/**
	 * Unsigned comparison - i < j
	 */
	public static boolean unsignedLess(int i, int j) {
		// Same sign-flip trick as unsignedGreater, applied to the less-than test.
		return ((i < j) ^ (i < 0) ^ (j < 0));
	}
	
	
	
}
