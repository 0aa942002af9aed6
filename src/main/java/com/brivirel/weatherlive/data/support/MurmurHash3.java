/*
 * Computes 32-bit MurmurHash3 hashes over a byte range or over characters UTF-8 encoded on the
 * fly. Both overloads feed 4-byte little-endian blocks through mixK1 and mixHash, fold a final
 * partial block with mixK1 only, then XOR in the byte length and finish with fmix.
 */
package com.brivirel.weatherlive.data.support;

/**
 * MurmurHash3 (x86, 32-bit) implementation.
 */
public class MurmurHash3 {
    private static final int C1 = 0xcc9e2d51;
    private static final int C2 = 0x1b873593;

    /**
     * Gets a 32-bit MurmurHash3 hash of the data contained.
     */
    public static int murmurhash3_x86_32(byte[] data, int offset, int len, int seed) {

        // Whole 4-byte blocks; for len 7 this is 1, leaving 3 tail bytes.
        final int nblocks = len >> 2;

        // body
        for (int i = 0; i < nblocks; i++) {
            final int index = offset + (i << 2);
            // The top byte needs no mask because shifting it left by 24 pushes its sign-extension
            // bits out of the int.
            final int k = (data[index] & 0xFF) | ((data[index + 1] & 0xFF) << 8)
                    | ((data[index + 2] & 0xFF) << 16) | (data[index + 3] << 24);
            seed = mix(seed, k);
        }

        // tail
        final int index = offset + (nblocks << 2);
        // little endian
        int k1 = 0;
        // Cases fall through on purpose: with 3 tail bytes all three are XORed into k1 before one
        // mix, with 1 only the first; a remainder of 0 skips mixing.
        switch (len - (nblocks << 2)) {
            case 3:
                k1 ^= (data[index + 2] & 0xFF) << 16;
            case 2:
                k1 ^= (data[index + 1] & 0xFF) << 8;
            case 1:
                k1 ^= (data[index] & 0xFF);
                k1 *= C1;
                k1 = (k1 << 15) | (k1 >>> 17); // ROTL32(k1,15);
                k1 *= C2;
                seed ^= k1;
        }

        return fmix(seed ^ len);
    }

    /**
     * Gets a 32-bit MurmurHash3 hash of the UTF-8 encoding of the characters, encoded on the fly.
     */
    public static int murmurhash3_x86_32(CharSequence data, int offset, int len, int seed) {

        final int end = offset + len;
        int ch;
        int pos = offset;

        int processed = 0;
        int shift = 0;
        int k1 = 0;

        while (pos < end) {
            ch = data.charAt(pos++);

            final int bytes;
            final int utf;
            // bytes counts bits, not bytes, and utf holds the encoded bytes with the first in the
            // lowest 8 bits, matching the block order of the byte overload.
            if (ch < 0x80) { // 1-byte, 7 bits
                bytes = 8;
                utf = ch;
            } else if (ch < 0x800) { // 2-byte, 11 bits
                bytes = 16;
                // utf8 encode
                utf = (ch & 0x3F | 0x80) << 8 | (ch >> 6 | 0xC0);
            } else if (ch >= 0xD800 && ch <= 0xDFFF && pos < end) { // surrogate pair
                ch = (ch - 0xD7C0 << 10) + ((int) data.charAt(pos++) & 0x3FF);
                bytes = 32;
                // utf8 encode
                utf = (ch & 0x3F | 0x80) << 24 | (ch >> 6 & 0x3F | 0x80)
                        << 16 | (ch >> 12 & 0x3F | 0x80) << 8 | (ch >> 18 | 0xF0);
            } else { // 3-byte, 16 bits (an unpaired trailing surrogate is encoded the same way)
                bytes = 24;
                // utf8 encode
                utf = (ch & 0x3F | 0x80) << 16 | (ch >> 6 & 0x3F | 0x80) << 8 | (ch >> 12 | 0xE0);
            }

            // Bits past 32 are dropped here and recovered below. Example: after three ASCII chars
            // shift is 24; a 2-byte char completes the block, shift becomes 8, and k1 restarts as
            // utf >>> 8, its second byte.
            k1 |= utf << shift;
            shift += bytes;

            if (shift >= 32) {
                seed = mixHash(seed, mixK1(k1));
                shift -= 32;
                k1 = shift != 0 ? utf >>> (bytes - shift) : 0;
                processed += 4;
            }
        }

        if (shift > 0) {
            // shift >> 3 turns leftover bits into bytes, so processed ends as the UTF-8 byte
            // length, the value the byte overload folds in as len.
            processed += shift >> 3;
            seed ^= mixK1(k1);
        }

        return fmix(seed ^ processed);
    }

    private static int mix(int seed, int k) {
        int k1;
        k1 = mixK1(k);
        return mixHash(seed, k1);
    }

    private static int mixHash(int hash, int k1) {
        hash ^= k1;
        hash = (hash << 13) | (hash >>> 19); // ROTL32(hash,13);
        hash = hash * 5 + 0xe6546b64;
        return hash;
    }

    private static int mixK1(int k1) {
        k1 *= C1;
        k1 = (k1 << 15) | (k1 >>> 17); // ROTL32(k1,15);
        k1 *= C2;
        return k1;
    }

    private static int fmix(int h) {
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        h ^= h >>> 16;
        return h;
    }
}
