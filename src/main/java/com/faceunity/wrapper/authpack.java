/*
 * Rebuilds a fixed 1248-byte array at run time from range bounds and 32-bit hash targets alone.
 * A() fills the array one position at a time. For each position it writes the candidates of a
 * small range in turn and calls sha1_32 on the whole buffer, stopping at the first candidate whose
 * truncated digest equals that step's target. sha1_32 reads the first four bytes of a SHA-1 digest
 * as a signed big-endian int. The steps must run in their written order, because every check
 * hashes all bytes settled so far plus the zeros still ahead. The class keeps no state, so each
 * call of A() repeats the whole search and returns a new array.
 */
package com.faceunity.wrapper;

import java.security.MessageDigest;

/**
 * Has only static methods and no fields. Nothing needs constructing or initialising before A() is
 * called, and A() depends on sha1_32 alone, which is also public and can be called on any byte
 * array.
 */
public class authpack {
    // First four bytes of the SHA-1 digest as a big-endian int, or 0 if hashing fails.
    public static int sha1_32(byte[] data) {
        // The whole computation sits inside the try because MessageDigest.getInstance throws
        // NoSuchAlgorithmException when no installed provider offers the requested algorithm. Any
        // exception, including a NullPointerException from a null argument reaching digest, is
        // swallowed here and ends in the 0 return below.
        try {
            // A fresh MessageDigest is taken on every call, so no digest state is shared between
            // calls and none leaks between candidates in A(). "SHA1" is an alias the standard Java
            // and Android providers map to SHA-1, whose output is always 20 bytes, so indexes 0 to
            // 3 below are in range.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // digest(data) hashes the complete array in one pass and resets the object. When A()
            // calls this, the input is its whole 1248-byte buffer, so the zero bytes not yet
            // filled are part of every hash, not just the bytes set so far.
            byte[] digest = md.digest(data);
            // Each byte is masked with 0xFF before shifting because Java bytes are signed: a
            // digest byte 0xF0 reads as -16, and without the mask -16 << 16 would fill the upper
            // bits with ones. The four shifted parts never overlap, so + gives the same result as
            // |. Worked example: leading bytes 0x12 0x34 0x56 0x78 give 0x12345678 = 305419896. A
            // first byte of 0x80 or more sets the sign bit, which is why many targets in A() are
            // negative.
            return ((digest[0] & 0xFF) << 24) + ((digest[1] & 0xFF) << 16)
                    + ((digest[2] & 0xFF) << 8) + ((digest[3] & 0xFF) << 0);
        } catch (Exception ex) {
        }
        // Reached only when the try threw. This 0 cannot be told apart from a real digest whose
        // first four bytes are zero. In A() it makes every comparison with a nonzero target fail,
        // so each loop would run to the end of its range and leave its last candidate in place.
        return 0;
    }

    // Rebuilds the key byte by byte: each position is tried over a small range until the
    // truncated SHA-1 of the whole buffer matches the expected value.
    public static byte[] A() {
        // Java zero-fills a new array, and A() relies on that: every position not yet reached is 0
        // while earlier positions are being solved, and those zeros are hashed too. The length
        // equals the number of search steps below, one step per index from 0 to 1247, so each
        // element is settled by exactly one loop and nothing is written past the end.
        byte[] data = new byte[1248];
        // Index of the position currently being solved. It only ever increases by one between
        // loops and is never reset, so the steps map one to one onto array indexes in order, and
        // the final step works on index 1247.
        int idx = 0;
        // Index 0 tries 108 through 112, five candidates, each hashed together with the 1247 zero
        // bytes that follow. On a match the break leaves the matching value in place. If none
        // matches, the byte simply stays at 112, the last value tried, and the method carries on
        // without any error or signal to the caller.
        for (int i = 108; i < 113; ++i) {
            // The cast keeps i unchanged because each range in this method lies within -128..127,
            // the range of a Java byte. An upper bound of 128 is exclusive, so 127 is the highest
            // value written and no value wraps around.
            data[idx] = (byte) i;
            // sha1_32 returns a signed int, so targets can be negative. The comparison covers the
            // whole buffer, so it depends on every earlier byte as well as this one. If an earlier
            // byte was left at a fallback value, the later targets are compared against a
            // different buffer and those bytes also end at their range ends.
            if (sha1_32(data) == 1059101780) break;
        }
        // Advances only after index 0 has settled. Each later check hashes that settled byte, so
        // running steps out of order would change the buffer each target is compared with.
        idx++  ;
        // Index 1: 30 candidates, 3 through 32. Each candidate costs a full SHA-1 over 1248 bytes,
        // so this step alone may hash up to 30 × 1248 = 37440 bytes before it matches or falls
        // back to 32.
        for (int i = 3; i < 33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1062127557) break;
        }
        idx++  ;
        // Index 2 searches negative values only, -82 through -73 (10 candidates). As unsigned
        // bytes these are 174 through 183, that is 0xAE through 0xB7, since a negative byte and
        // its unsigned reading differ by 256.
        for (int i = -82; i < -72; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1065418747) break;
        }
        idx++  ;
        // Index 3: 22 candidates, 21 through 42. Up to 22 × 1248 = 27456 bytes are hashed before
        // the byte settles or stays at 42.
        for (int i = 21; i < 43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1698329188) break;
        }
        idx++  ;
        // Index 4 tries 16 through 31, sixteen values. sha1_32 builds a new digest for every
        // candidate, so no hashing work carries over between tries even though only one byte
        // differs from the previous input.
        for (int i = 16; i < 32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 654445617) break;
        }
        idx++  ;
        // Index 5, candidates 10 through 18, nine values. A rejected value leaves no trace,
        // because the next assignment overwrites the same element before the next hash is taken.
        for (int i = 10; i < 19; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1399616531) break;
        }
        idx++  ;
        // Index 6: 26 through 43, 18 candidates. A match on an early candidate saves the remaining
        // hashes, since break leaves the loop at once.
        for (int i = 26; i < 44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1466690702) break;
        }
        idx++  ;
        // Index 7: -47 through -27, 21 values; unsigned these are 209 through 229, 0xD1 through
        // 0xE5. The fallback here is -27.
        for (int i = -47; i < -26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -980980306) break;
        }
        idx++  ;
        // Index 8: -54 through -39, sixteen candidates. As at every step, the hashed input is
        // indexes 0 to 7 as settled, this candidate, and 1239 zero bytes.
        for (int i = -54; i < -38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1022919135) break;
        }
        idx++  ;
        // Index 9 has a wide range, 69 through 97, 29 candidates. Width sets the worst-case cost:
        // 29 full hashes here against 5 at index 0.
        for (int i = 69; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1854217697) break;
        }
        idx++  ;
        // Index 10: 122 through 127, six values that reach the top of the byte range. The bound
        // 128 is exclusive, so the cast never sees 128 and the fallback is 127.
        for (int i = 122; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1175126069) break;
        }
        idx++  ;
        // Index 11: five candidates, -40 through -36. If none matches, -36 remains.
        for (int i = -40; i < -35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1234073123) break;
        }
        idx++  ;
        // Index 12: -22 through -1, 22 candidates. The upper bound 0 is exclusive, so 0 is never
        // tried here, and the fallback -1 is the byte 0xFF.
        for (int i = -22; i < 0; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -388397028) break;
        }
        idx++  ;
        // Index 13: -35 through -11, 25 candidates.
        for (int i = -35; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1826994806) break;
        }
        idx++  ;
        // Index 14: 80 through 94, fifteen values.
        for (int i = 80; i < 95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1130708361) break;
        }
        idx++  ;
        // Index 15: -110 through -82, 29 candidates, costing up to 29 × 1248 = 36192 hashed bytes.
        for (int i = -110; i < -81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1300611820) break;
        }
        idx++  ;
        // Index 16: 95 through 111, seventeen candidates.
        for (int i = 95; i < 112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2084289541) break;
        }
        idx++  ;
        // Index 17: 66 through 77, twelve candidates.
        for (int i = 66; i < 78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1342193210) break;
        }
        idx++  ;
        // Index 18: -103 through -93, eleven values, with -93 kept if none matches.
        for (int i = -103; i < -92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 520554401) break;
        }
        idx++  ;
        // Index 19 spans zero: -23 through 6, 30 candidates. When i reaches 0 the buffer is
        // exactly what it was after index 18 settled, because index 19 began as zero. That
        // candidate therefore reproduces index 18's hash, and since the two targets differ it
        // cannot be accepted if index 18 matched.
        for (int i = -23; i < 7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 734882580) break;
        }
        idx++  ;
        // Index 20: -102 through -94, nine candidates.
        for (int i = -102; i < -93; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -506119088) break;
        }
        idx++  ;
        // Index 21: 101 through 119, nineteen values.
        for (int i = 101; i < 120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -346048956) break;
        }
        idx++  ;
        for (int i = -61; i < -46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1946393823) break;
        }
        idx++  ;
        // Index 23: -117 through -107, eleven candidates.
        for (int i = -117; i < -106; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1227962329) break;
        }
        idx++  ;
        for (int i = -67; i < -52; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1788746534) break;
        }
        idx++  ;
        for (int i = -56; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 672091990) break;
        }
        idx++  ;
        for (int i = -102; i < -82; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1354940781) break;
        }
        idx++  ;
        // Index 27 starts at the lowest byte value: -128 through -123, six candidates. -128 is the
        // byte 0x80.
        for (int i = -128; i < -122; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -944233653) break;
        }
        idx++  ;
        // Index 28: 48 through 57, ten values.
        for (int i = 48; i < 58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2052202679) break;
        }
        idx++  ;
        // Index 29: -77 through -54, 24 candidates.
        for (int i = -77; i < -53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 809813541) break;
        }
        idx++  ;
        for (int i = -111; i < -92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -662346917) break;
        }
        idx++  ;
        for (int i = -35; i < -7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 677857451) break;
        }
        idx++  ;
        // Index 32: 15 through 23, nine values.
        for (int i = 15; i < 24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1226516684) break;
        }
        idx++  ;
        for (int i = -83; i < -60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1488368299) break;
        }
        idx++  ;
        for (int i = -52; i < -41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 365237373) break;
        }
        idx++  ;
        // Index 35: 33 through 54, 22 candidates.
        for (int i = 33; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1946131717) break;
        }
        idx++  ;
        for (int i = -91; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1261827963) break;
        }
        idx++  ;
        for (int i = -21; i < -4; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2132255439) break;
        }
        idx++  ;
        for (int i = 19; i < 32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 720105559) break;
        }
        idx++  ;
        for (int i = 24; i < 37; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -600379365) break;
        }
        idx++  ;
        for (int i = 18; i < 34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 250072045) break;
        }
        idx++  ;
        // Index 41: -1 through 13, fifteen values. The second candidate is 0, which only
        // reproduces the buffer after index 40 settled. Because this target differs from index
        // 40's, that candidate is rejected whenever index 40 matched.
        for (int i = -1; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -409996725) break;
        }
        idx++  ;
        for (int i = 40; i < 62; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1242349650) break;
        }
        idx++  ;
        for (int i = -26; i < -12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1399416565) break;
        }
        idx++  ;
        for (int i = 22; i < 45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -531529238) break;
        }
        idx++  ;
        for (int i = -32; i < -12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1597205544) break;
        }
        idx++  ;
        for (int i = 28; i < 40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1649816277) break;
        }
        idx++  ;
        for (int i = -41; i < -19; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2060788260) break;
        }
        idx++  ;
        // Index 48: -128 through -118, eleven values, falling back to -118.
        for (int i = -128; i < -117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -911060608) break;
        }
        idx++  ;
        for (int i = 37; i < 50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 211810620) break;
        }
        idx++  ;
        for (int i = -61; i < -48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1654583625) break;
        }
        idx++  ;
        for (int i = 16; i < 29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1003549830) break;
        }
        idx++  ;
        for (int i = -83; i < -68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 361933556) break;
        }
        idx++  ;
        for (int i = -38; i < -18; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2065566991) break;
        }
        idx++  ;
        for (int i = 57; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -676798416) break;
        }
        idx++  ;
        // Index 55: 66 through 70, five candidates.
        for (int i = 66; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1960219212) break;
        }
        idx++  ;
        // Index 56: -3 through 23, 27 values crossing zero. As in any range containing 0, the 0
        // candidate hashes the same bytes the previous step matched, so it can only be chosen if
        // the previous step found no match.
        for (int i = -3; i < 24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1535224153) break;
        }
        idx++  ;
        for (int i = 75; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1955614276) break;
        }
        idx++  ;
        for (int i = 106; i < 120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 775919175) break;
        }
        idx++  ;
        for (int i = 86; i < 107; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 145185420) break;
        }
        idx++  ;
        for (int i = -34; i < -16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -478059384) break;
        }
        idx++  ;
        for (int i = 93; i < 116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -590112689) break;
        }
        idx++  ;
        for (int i = -78; i < -57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 161629237) break;
        }
        idx++  ;
        for (int i = 64; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 847142221) break;
        }
        idx++  ;
        // Index 64: 45 through 72, 28 candidates.
        for (int i = 45; i < 73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 104255928) break;
        }
        idx++  ;
        for (int i = -120; i < -104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 329639079) break;
        }
        idx++  ;
        // Index 66: -107 through -78, 30 candidates, with -78 kept if none matches.
        for (int i = -107; i < -77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1841452945) break;
        }
        idx++  ;
        for (int i = -59; i < -33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1630485474) break;
        }
        idx++  ;
        for (int i = 38; i < 61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -944560986) break;
        }
        idx++  ;
        for (int i = 6; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1658191250) break;
        }
        idx++  ;
        // Index 70: -7 through 8, sixteen candidates. The 0 in the middle reproduces the previous
        // buffer and so repeats index 69's hash.
        for (int i = -7; i < 9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1674166391) break;
        }
        idx++  ;
        for (int i = 25; i < 41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 601160697) break;
        }
        idx++  ;
        for (int i = 30; i < 49; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1719274875) break;
        }
        idx++  ;
        for (int i = -107; i < -85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1584415384) break;
        }
        idx++  ;
        for (int i = 81; i < 101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -615193344) break;
        }
        idx++  ;
        for (int i = 26; i < 35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1057487367) break;
        }
        idx++  ;
        for (int i = 84; i < 109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 888021529) break;
        }
        idx++  ;
        for (int i = -35; i < -20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -559961311) break;
        }
        idx++  ;
        for (int i = 12; i < 30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -288754439) break;
        }
        idx++  ;
        for (int i = -97; i < -83; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -274523354) break;
        }
        idx++  ;
        // Index 80: -5 through 16, 22 values.
        for (int i = -5; i < 17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 288671108) break;
        }
        idx++  ;
        // Index 81: 43 through 47, five candidates.
        for (int i = 43; i < 48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 680185785) break;
        }
        idx++  ;
        for (int i = 90; i < 118; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -890500183) break;
        }
        idx++  ;
        for (int i = -15; i < -6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -894119565) break;
        }
        idx++  ;
        for (int i = -58; i < -46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -319061023) break;
        }
        idx++  ;
        for (int i = -128; i < -117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -440717074) break;
        }
        idx++  ;
        for (int i = 10; i < 16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1882515332) break;
        }
        idx++  ;
        for (int i = 116; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1859523507) break;
        }
        idx++  ;
        for (int i = -91; i < -72; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1041722386) break;
        }
        idx++  ;
        for (int i = -71; i < -48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1197117718) break;
        }
        idx++  ;
        for (int i = -128; i < -123; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 164889637) break;
        }
        idx++  ;
        for (int i = -70; i < -56; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -911791696) break;
        }
        idx++  ;
        // Index 92: -9 through 2, twelve values.
        for (int i = -9; i < 3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 688869290) break;
        }
        idx++  ;
        for (int i = 26; i < 50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -327783413) break;
        }
        idx++  ;
        for (int i = -14; i < -1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -79561306) break;
        }
        idx++  ;
        for (int i = 30; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -615640134) break;
        }
        idx++  ;
        // Index 95's loop is done; index 96 tries -24 through 0, 25 values, with 0 last. Candidate
        // 0 reproduces index 95's buffer, so it matches only if this step's target equals index
        // 95's, and here the two differ. If nothing earlier matches, the byte therefore ends at 0,
        // the same as if it had never been touched.
        for (int i = -24; i < 1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1266543660) break;
        }
        idx++  ;
        for (int i = -43; i < -27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1935186580) break;
        }
        idx++  ;
        for (int i = -35; i < -17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -592129718) break;
        }
        idx++  ;
        for (int i = 19; i < 36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2040010932) break;
        }
        idx++  ;
        // Index 100: -8 through 7, sixteen values. From here, 1147 zero bytes still follow the
        // position being solved.
        for (int i = -8; i < 8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1572595299) break;
        }
        idx++  ;
        for (int i = 39; i < 64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1205606857) break;
        }
        idx++  ;
        for (int i = -127; i < -111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -203427239) break;
        }
        idx++  ;
        for (int i = 75; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 77097444) break;
        }
        idx++  ;
        for (int i = 44; i < 66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1991635276) break;
        }
        idx++  ;
        for (int i = 88; i < 95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1927564930) break;
        }
        idx++  ;
        for (int i = 102; i < 123; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -918131814) break;
        }
        idx++  ;
        for (int i = 34; i < 41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1863458406) break;
        }
        idx++  ;
        for (int i = 30; i < 43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -518807432) break;
        }
        idx++  ;
        for (int i = -74; i < -59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 877638512) break;
        }
        idx++  ;
        for (int i = -97; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1262734992) break;
        }
        idx++  ;
        // Index 111: -7 through 7, fifteen values with 0 in the middle.
        for (int i = -7; i < 8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1413813640) break;
        }
        idx++  ;
        for (int i = -128; i < -106; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1147475224) break;
        }
        idx++  ;
        for (int i = -54; i < -33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 196202305) break;
        }
        idx++  ;
        for (int i = 70; i < 87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1669837399) break;
        }
        idx++  ;
        for (int i = -80; i < -61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -527992275) break;
        }
        idx++  ;
        for (int i = 36; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1530241417) break;
        }
        idx++  ;
        for (int i = -115; i < -100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1562450440) break;
        }
        idx++  ;
        // Index 118: 23 through 51, 29 candidates.
        for (int i = 23; i < 52; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -124150466) break;
        }
        idx++  ;
        for (int i = 27; i < 46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2014514950) break;
        }
        idx++  ;
        for (int i = -39; i < -23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1423442001) break;
        }
        idx++  ;
        for (int i = 15; i < 24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -548154055) break;
        }
        idx++  ;
        for (int i = -102; i < -92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1480404393) break;
        }
        idx++  ;
        for (int i = -68; i < -45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1063604975) break;
        }
        idx++  ;
        // Index 124 has only two candidates, -24 and -23. If -24 does not match, the byte becomes
        // -23 and stays there whether or not -23 matches.
        for (int i = -24; i < -22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1279649917) break;
        }
        idx++  ;
        for (int i = -74; i < -69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1068512754) break;
        }
        idx++  ;
        for (int i = 43; i < 67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -457204075) break;
        }
        idx++  ;
        for (int i = 92; i < 104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -963590257) break;
        }
        idx++  ;
        for (int i = 29; i < 45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -527811902) break;
        }
        idx++  ;
        for (int i = 14; i < 31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 130354829) break;
        }
        idx++  ;
        for (int i = -94; i < -68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 766300557) break;
        }
        idx++  ;
        for (int i = 103; i < 109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -634158936) break;
        }
        idx++  ;
        for (int i = 90; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1503186326) break;
        }
        idx++  ;
        // Index 133: 53 through 70, eighteen values.
        for (int i = 53; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -3558669) break;
        }
        idx++  ;
        for (int i = -94; i < -74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -23541161) break;
        }
        idx++  ;
        for (int i = -99; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -251158920) break;
        }
        idx++  ;
        for (int i = 58; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1405505765) break;
        }
        idx++  ;
        for (int i = 103; i < 119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -387923734) break;
        }
        idx++  ;
        for (int i = 98; i < 117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1285547151) break;
        }
        idx++  ;
        for (int i = 86; i < 103; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -676651494) break;
        }
        idx++  ;
        for (int i = 73; i < 88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 900712846) break;
        }
        idx++  ;
        for (int i = 51; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2100749045) break;
        }
        idx++  ;
        for (int i = 89; i < 112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 764773783) break;
        }
        idx++  ;
        for (int i = -109; i < -100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1937881291) break;
        }
        idx++  ;
        for (int i = -56; i < -34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1361295258) break;
        }
        idx++  ;
        for (int i = -108; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 903643044) break;
        }
        idx++  ;
        for (int i = -66; i < -43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1908910269) break;
        }
        idx++  ;
        for (int i = 52; i < 73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1626114975) break;
        }
        idx++  ;
        for (int i = 105; i < 113; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 536078494) break;
        }
        idx++  ;
        for (int i = -17; i < -2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 918835651) break;
        }
        idx++  ;
        for (int i = -43; i < -35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 612017261) break;
        }
        idx++  ;
        for (int i = -109; i < -100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1101856549) break;
        }
        idx++  ;
        for (int i = -128; i < -116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -226534614) break;
        }
        idx++  ;
        for (int i = -128; i < -109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -984828707) break;
        }
        idx++  ;
        for (int i = 101; i < 124; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -120159838) break;
        }
        idx++  ;
        for (int i = -65; i < -45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1428877228) break;
        }
        idx++  ;
        for (int i = -127; i < -110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1107031937) break;
        }
        idx++  ;
        // Index 157: -4 through 17, 22 candidates crossing zero.
        for (int i = -4; i < 18; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -453934986) break;
        }
        idx++  ;
        for (int i = 73; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 22159236) break;
        }
        idx++  ;
        for (int i = -9; i < -3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2132392686) break;
        }
        idx++  ;
        for (int i = 80; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2000798413) break;
        }
        idx++  ;
        for (int i = 2; i < 15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 529751511) break;
        }
        idx++  ;
        for (int i = 7; i < 32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1922626774) break;
        }
        idx++  ;
        for (int i = 8; i < 25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 694688198) break;
        }
        idx++  ;
        // Index 164 tries a single value, -16. The byte is -16 whether the hash matches or not,
        // and the comparison only ends a loop that would stop after this one pass anyway.
        for (int i = -16; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1494291568) break;
        }
        idx++  ;
        for (int i = -13; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1566597187) break;
        }
        idx++  ;
        for (int i = 45; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -737613552) break;
        }
        idx++  ;
        for (int i = 85; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 336996187) break;
        }
        idx++  ;
        for (int i = 27; i < 44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 486169473) break;
        }
        idx++  ;
        for (int i = -119; i < -108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -298566751) break;
        }
        idx++  ;
        for (int i = -7; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2135246534) break;
        }
        idx++  ;
        for (int i = 9; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1978310910) break;
        }
        idx++  ;
        for (int i = -39; i < -21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 617366292) break;
        }
        idx++  ;
        // Index 173 starts at 0, 16 candidates through 15. The first try hashes the same bytes as
        // index 172's final state, because index 173 was already zero. Since the targets differ,
        // that first hash is rejected whenever index 172 matched, and the real search begins at 1.
        for (int i = 0; i < 16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -584916787) break;
        }
        idx++  ;
        for (int i = -107; i < -95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -676838369) break;
        }
        idx++  ;
        for (int i = 71; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 484312270) break;
        }
        idx++  ;
        for (int i = -13; i < -5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1020064501) break;
        }
        idx++  ;
        for (int i = -107; i < -90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1154583396) break;
        }
        idx++  ;
        for (int i = 35; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 803164176) break;
        }
        idx++  ;
        for (int i = 1; i < 15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 486509345) break;
        }
        idx++  ;
        for (int i = 114; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1967016371) break;
        }
        idx++  ;
        for (int i = -104; i < -85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1568643985) break;
        }
        idx++  ;
        for (int i = 45; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1302255988) break;
        }
        idx++  ;
        for (int i = 88; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -568783651) break;
        }
        idx++  ;
        for (int i = -57; i < -44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1181640332) break;
        }
        idx++  ;
        for (int i = 48; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1509034951) break;
        }
        idx++  ;
        for (int i = -122; i < -112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1889154214) break;
        }
        idx++  ;
        for (int i = 27; i < 39; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1403461082) break;
        }
        idx++  ;
        for (int i = -50; i < -25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -406726306) break;
        }
        idx++  ;
        for (int i = 30; i < 46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1402856209) break;
        }
        idx++  ;
        for (int i = -29; i < -13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -520963184) break;
        }
        idx++  ;
        for (int i = 79; i < 87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1555509599) break;
        }
        idx++  ;
        for (int i = 56; i < 70; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2046544802) break;
        }
        idx++  ;
        for (int i = -2; i < 4; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2114682774) break;
        }
        idx++  ;
        for (int i = -103; i < -91; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 952226821) break;
        }
        idx++  ;
        for (int i = 84; i < 108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1829643137) break;
        }
        idx++  ;
        // Index 196: -128 through -121, eight candidates from the bottom of the byte range.
        for (int i = -128; i < -120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2086809503) break;
        }
        idx++  ;
        for (int i = -27; i < -3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 480909350) break;
        }
        idx++  ;
        for (int i = -73; i < -64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -471766358) break;
        }
        idx++  ;
        for (int i = 59; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1121870619) break;
        }
        idx++  ;
        for (int i = 14; i < 31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1198199861) break;
        }
        idx++  ;
        for (int i = 9; i < 32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1809953870) break;
        }
        idx++  ;
        for (int i = 29; i < 43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2085502175) break;
        }
        idx++  ;
        for (int i = -128; i < -113; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1943567196) break;
        }
        idx++  ;
        for (int i = 66; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 769555020) break;
        }
        idx++  ;
        for (int i = 16; i < 27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 784510106) break;
        }
        idx++  ;
        for (int i = -36; i < -24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -336180090) break;
        }
        idx++  ;
        for (int i = -45; i < -30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1445934242) break;
        }
        idx++  ;
        for (int i = 61; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 528519737) break;
        }
        idx++  ;
        for (int i = 70; i < 96; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1302162716) break;
        }
        idx++  ;
        // Index 210: 110 through 124, fifteen values.
        for (int i = 110; i < 125; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1906457102) break;
        }
        idx++  ;
        for (int i = -114; i < -96; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -97005031) break;
        }
        idx++  ;
        for (int i = 68; i < 78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -152057675) break;
        }
        idx++  ;
        for (int i = 21; i < 42; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -362527513) break;
        }
        idx++  ;
        for (int i = 63; i < 74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -635660901) break;
        }
        idx++  ;
        for (int i = -79; i < -71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1240507755) break;
        }
        idx++  ;
        for (int i = 19; i < 30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 538486256) break;
        }
        idx++  ;
        for (int i = -128; i < -110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1945537264) break;
        }
        idx++  ;
        for (int i = -88; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1293165747) break;
        }
        idx++  ;
        for (int i = 14; i < 33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1460730512) break;
        }
        idx++  ;
        for (int i = 114; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 829050733) break;
        }
        idx++  ;
        for (int i = -50; i < -34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1805918776) break;
        }
        idx++  ;
        for (int i = -27; i < -8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1846922714) break;
        }
        idx++  ;
        // Index 223: 82 through 91, ten candidates. Its target is the same number the next step
        // compares against, which decides how index 224 resolves.
        for (int i = 82; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1206859490) break;
        }
        // Moves to index 224 while index 223 keeps its settled value. The next step relies on
        // index 223 having matched.
        idx++  ;
        // Index 224 reuses index 223's target. Ten negative candidates come first. When i reaches
        // 0, the buffer is byte for byte the one index 223 matched, so the hash repeats and the
        // loop stops there. This holds provided index 223 matched and no negative candidate
        // happened to produce the same value. The byte then ends at 0.
        for (int i = -10; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1206859490) break;
        }
        idx++  ;
        for (int i = 20; i < 34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1799025155) break;
        }
        idx++  ;
        for (int i = 97; i < 106; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -166438988) break;
        }
        idx++  ;
        // Index 227: just two candidates, 66 and 67, so at most two hashes; a miss on 66 leaves 67
        // in place regardless.
        for (int i = 66; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -741010846) break;
        }
        idx++  ;
        for (int i = 28; i < 37; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1312893775) break;
        }
        idx++  ;
        // Index 229 has one of the widest ranges here, 42 through 72, 31 candidates, costing up to
        // 31 × 1248 = 38688 hashed bytes.
        for (int i = 42; i < 73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1687812546) break;
        }
        idx++  ;
        for (int i = 39; i < 51; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -803697245) break;
        }
        idx++  ;
        for (int i = 38; i < 64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 432024109) break;
        }
        idx++  ;
        for (int i = -95; i < -90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -800189710) break;
        }
        idx++  ;
        for (int i = 46; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -722449329) break;
        }
        idx++  ;
        for (int i = -18; i < -6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -531304647) break;
        }
        idx++  ;
        for (int i = -17; i < 3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -891022364) break;
        }
        idx++  ;
        for (int i = -126; i < -110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -785051703) break;
        }
        idx++  ;
        for (int i = 20; i < 35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1370758425) break;
        }
        idx++  ;
        for (int i = -101; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2093647405) break;
        }
        idx++  ;
        for (int i = -64; i < -46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1910515032) break;
        }
        idx++  ;
        for (int i = 88; i < 116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1439092861) break;
        }
        idx++  ;
        // Index 241: 25 through 31, seven values.
        for (int i = 25; i < 32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1582688209) break;
        }
        idx++  ;
        for (int i = 76; i < 84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 269993201) break;
        }
        idx++  ;
        for (int i = -2; i < 4; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 539246298) break;
        }
        idx++  ;
        for (int i = 78; i < 97; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -495156097) break;
        }
        idx++  ;
        for (int i = -102; i < -88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -805619346) break;
        }
        idx++  ;
        for (int i = -38; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1923176196) break;
        }
        idx++  ;
        for (int i = -9; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 283455891) break;
        }
        idx++  ;
        for (int i = 11; i < 35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1110036723) break;
        }
        idx++  ;
        for (int i = -96; i < -81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1549064024) break;
        }
        idx++  ;
        for (int i = 102; i < 117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 345257104) break;
        }
        idx++  ;
        for (int i = 19; i < 38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1851112994) break;
        }
        idx++  ;
        for (int i = -64; i < -42; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -573653210) break;
        }
        idx++  ;
        for (int i = 95; i < 101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1888571239) break;
        }
        idx++  ;
        // Index 254: -118 through -88, another 31-candidate range.
        for (int i = -118; i < -87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -137859227) break;
        }
        idx++  ;
        // Index 255: two candidates, -118 and -117.
        for (int i = -118; i < -116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1440758353) break;
        }
        idx++  ;
        for (int i = -83; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 865419095) break;
        }
        idx++  ;
        for (int i = -95; i < -83; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2041513511) break;
        }
        idx++  ;
        for (int i = -38; i < -28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1895175059) break;
        }
        idx++  ;
        for (int i = -55; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1560663285) break;
        }
        idx++  ;
        for (int i = 25; i < 48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2023858613) break;
        }
        idx++  ;
        for (int i = 5; i < 11; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 99994249) break;
        }
        idx++  ;
        for (int i = -93; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 672621425) break;
        }
        idx++  ;
        for (int i = 37; i < 45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1367874849) break;
        }
        idx++  ;
        for (int i = 72; i < 85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 449846143) break;
        }
        idx++  ;
        for (int i = -39; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 491454010) break;
        }
        idx++  ;
        for (int i = 28; i < 37; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1285668004) break;
        }
        idx++  ;
        for (int i = 32; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -521889708) break;
        }
        idx++  ;
        for (int i = 105; i < 122; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -486780637) break;
        }
        idx++  ;
        for (int i = 53; i < 75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1098173392) break;
        }
        idx++  ;
        // Index 270: 32 through 46, fifteen values. The next step compares against this same
        // target.
        for (int i = 32; i < 47; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 275194977) break;
        }
        idx++  ;
        // Index 271 repeats index 270's target. Its range -15 through 1 reaches 0 after fifteen
        // negative tries. At 0 the buffer equals the one index 270 matched, so the hash repeats
        // and the loop breaks with the byte at 0, provided index 270 matched and no earlier
        // candidate collided.
        for (int i = -15; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 275194977) break;
        }
        idx++  ;
        for (int i = -26; i < -7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 422821402) break;
        }
        idx++  ;
        // Index 273: 103 through 127, 25 values up to the byte maximum.
        for (int i = 103; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 771950083) break;
        }
        idx++  ;
        for (int i = 71; i < 91; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -516197596) break;
        }
        idx++  ;
        for (int i = -17; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1977108300) break;
        }
        idx++  ;
        for (int i = -127; i < -114; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -420469653) break;
        }
        idx++  ;
        for (int i = -99; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -819066884) break;
        }
        idx++  ;
        for (int i = 71; i < 97; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1911552872) break;
        }
        idx++  ;
        for (int i = 32; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -312129721) break;
        }
        idx++  ;
        for (int i = 35; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 678302471) break;
        }
        idx++  ;
        for (int i = 9; i < 24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -730470152) break;
        }
        idx++  ;
        for (int i = -114; i < -104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 332131651) break;
        }
        idx++  ;
        for (int i = 38; i < 50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 879498322) break;
        }
        idx++  ;
        for (int i = 91; i < 104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2139979471) break;
        }
        idx++  ;
        for (int i = 73; i < 87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 64102399) break;
        }
        idx++  ;
        for (int i = 9; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 657948429) break;
        }
        idx++  ;
        for (int i = -47; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1894033046) break;
        }
        idx++  ;
        for (int i = -30; i < -13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1049565385) break;
        }
        idx++  ;
        for (int i = -74; i < -59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 96098003) break;
        }
        idx++  ;
        for (int i = -47; i < -33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -885745443) break;
        }
        idx++  ;
        for (int i = 27; i < 40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1099490538) break;
        }
        idx++  ;
        for (int i = 61; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1248774826) break;
        }
        idx++  ;
        for (int i = 66; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 858434273) break;
        }
        idx++  ;
        for (int i = -48; i < -34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1634821849) break;
        }
        idx++  ;
        for (int i = 4; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2004969529) break;
        }
        idx++  ;
        for (int i = -100; i < -88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1021905171) break;
        }
        idx++  ;
        for (int i = 13; i < 33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1956288290) break;
        }
        idx++  ;
        for (int i = 109; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 204822013) break;
        }
        idx++  ;
        // Index 299: 112 through 127, sixteen values. The fallback is 127, the largest byte value.
        for (int i = 112; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -745345202) break;
        }
        idx++  ;
        for (int i = -110; i < -94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -55918762) break;
        }
        idx++  ;
        for (int i = -128; i < -119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 198736703) break;
        }
        idx++  ;
        for (int i = -75; i < -68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 863706280) break;
        }
        idx++  ;
        // Index 303: two candidates, 78 and 79.
        for (int i = 78; i < 80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1688469827) break;
        }
        idx++  ;
        for (int i = 55; i < 77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -833296825) break;
        }
        idx++  ;
        // Index 305: 61 through 78, eighteen candidates. The target repeats in the next step.
        for (int i = 61; i < 79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 535488290) break;
        }
        idx++  ;
        // Index 306 shares index 305's target. Its range -7 through 12 reaches 0 after seven
        // tries. At 0 the buffer matches the state index 305 accepted, so the loop stops with the
        // byte at 0, provided index 305 matched and no negative candidate collided.
        for (int i = -7; i < 13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 535488290) break;
        }
        idx++  ;
        for (int i = 46; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -285672066) break;
        }
        idx++  ;
        for (int i = -31; i < -18; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -684593795) break;
        }
        idx++  ;
        for (int i = 41; i < 53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -706828556) break;
        }
        idx++  ;
        for (int i = 75; i < 94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1600743314) break;
        }
        idx++  ;
        for (int i = 60; i < 79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1370573384) break;
        }
        idx++  ;
        for (int i = 103; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1329947403) break;
        }
        idx++  ;
        for (int i = -87; i < -62; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 614911340) break;
        }
        idx++  ;
        for (int i = -114; i < -99; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 286510501) break;
        }
        idx++  ;
        for (int i = -87; i < -70; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1986348012) break;
        }
        idx++  ;
        for (int i = 53; i < 57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -85467970) break;
        }
        idx++  ;
        for (int i = 62; i < 74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -824836913) break;
        }
        idx++  ;
        for (int i = -87; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1341657279) break;
        }
        idx++  ;
        for (int i = 26; i < 39; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1475093135) break;
        }
        idx++  ;
        // Index 320: -60 through -32, 29 candidates. Its target reappears in the next step.
        for (int i = -60; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1018476781) break;
        }
        idx++  ;
        // Index 321 uses index 320's target again. Its first candidate is -1 and its second is 0.
        // The 0 restores the buffer index 320 matched, so the hash repeats and the search normally
        // ends on the second try with the byte at 0.
        for (int i = -1; i < 12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1018476781) break;
        }
        idx++  ;
        for (int i = 52; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 833453148) break;
        }
        idx++  ;
        for (int i = 29; i < 47; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 978051782) break;
        }
        idx++  ;
        for (int i = -93; i < -77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 981173259) break;
        }
        idx++  ;
        for (int i = 14; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1817893125) break;
        }
        idx++  ;
        for (int i = 46; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -140022080) break;
        }
        idx++  ;
        for (int i = 7; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1754844919) break;
        }
        idx++  ;
        for (int i = -65; i < -45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1540526268) break;
        }
        idx++  ;
        for (int i = 9; i < 15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1885145355) break;
        }
        idx++  ;
        // Index 330: -106 through -76, 31 candidates.
        for (int i = -106; i < -75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1247197997) break;
        }
        idx++  ;
        for (int i = 80; i < 97; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 518739538) break;
        }
        idx++  ;
        for (int i = -80; i < -55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1883743224) break;
        }
        idx++  ;
        for (int i = 73; i < 89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2089262750) break;
        }
        idx++  ;
        for (int i = 64; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1994849579) break;
        }
        idx++  ;
        for (int i = 20; i < 31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1223197172) break;
        }
        idx++  ;
        for (int i = -17; i < -9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1504600871) break;
        }
        idx++  ;
        for (int i = 84; i < 109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -917099981) break;
        }
        idx++  ;
        for (int i = -96; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 770034873) break;
        }
        idx++  ;
        for (int i = -104; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -52005477) break;
        }
        idx++  ;
        for (int i = -5; i < 19; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1790950830) break;
        }
        idx++  ;
        for (int i = -73; i < -61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1007600892) break;
        }
        idx++  ;
        for (int i = -41; i < -26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1922484267) break;
        }
        idx++  ;
        for (int i = 2; i < 25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1873213254) break;
        }
        idx++  ;
        for (int i = 33; i < 58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1210765840) break;
        }
        idx++  ;
        for (int i = 72; i < 91; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1178397402) break;
        }
        idx++  ;
        for (int i = -76; i < -64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1323812133) break;
        }
        idx++  ;
        for (int i = 113; i < 120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1119472366) break;
        }
        idx++  ;
        for (int i = 3; i < 17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -895149205) break;
        }
        idx++  ;
        for (int i = 4; i < 18; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1916404544) break;
        }
        idx++  ;
        for (int i = 80; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 52193557) break;
        }
        idx++  ;
        for (int i = -101; i < -92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1090007519) break;
        }
        idx++  ;
        for (int i = 24; i < 44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 452358438) break;
        }
        idx++  ;
        for (int i = -107; i < -100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1439430757) break;
        }
        idx++  ;
        for (int i = -78; i < -62; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1521997838) break;
        }
        idx++  ;
        for (int i = -58; i < -43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1465261062) break;
        }
        idx++  ;
        for (int i = 73; i < 79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 604706103) break;
        }
        idx++  ;
        for (int i = 44; i < 61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1984699448) break;
        }
        idx++  ;
        for (int i = 54; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1373935421) break;
        }
        idx++  ;
        for (int i = -128; i < -103; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -786263712) break;
        }
        idx++  ;
        // Index 360: 39 through 68, 30 values.
        for (int i = 39; i < 69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1312861331) break;
        }
        idx++  ;
        for (int i = 47; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 235766080) break;
        }
        idx++  ;
        for (int i = 86; i < 109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 42988537) break;
        }
        idx++  ;
        for (int i = 47; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1195052905) break;
        }
        idx++  ;
        for (int i = -92; i < -74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -825906658) break;
        }
        idx++  ;
        for (int i = -86; i < -68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -952302674) break;
        }
        idx++  ;
        for (int i = -109; i < -103; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1808220057) break;
        }
        idx++  ;
        for (int i = 100; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 97026616) break;
        }
        idx++  ;
        for (int i = -78; i < -64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1130584408) break;
        }
        idx++  ;
        for (int i = -26; i < -13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -847692807) break;
        }
        idx++  ;
        for (int i = 112; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -394062257) break;
        }
        idx++  ;
        for (int i = 1; i < 19; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1916249400) break;
        }
        idx++  ;
        for (int i = 121; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1905144990) break;
        }
        idx++  ;
        for (int i = 10; i < 34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 156550751) break;
        }
        idx++  ;
        for (int i = 11; i < 41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1911481051) break;
        }
        idx++  ;
        for (int i = 5; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1505155114) break;
        }
        idx++  ;
        for (int i = -72; i < -51; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -51367253) break;
        }
        idx++  ;
        for (int i = -53; i < -43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 392946944) break;
        }
        idx++  ;
        for (int i = -127; i < -115; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2023212323) break;
        }
        idx++  ;
        for (int i = -13; i < -5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -10384284) break;
        }
        idx++  ;
        for (int i = -70; i < -55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2054583956) break;
        }
        idx++  ;
        for (int i = 17; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 650840571) break;
        }
        idx++  ;
        for (int i = 77; i < 97; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 382002948) break;
        }
        idx++  ;
        // Index 383: three candidates, -34 through -32.
        for (int i = -34; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1102619543) break;
        }
        idx++  ;
        for (int i = 45; i < 54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2050780831) break;
        }
        idx++  ;
        for (int i = 16; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1815772980) break;
        }
        idx++  ;
        for (int i = 15; i < 30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 354642283) break;
        }
        idx++  ;
        for (int i = -40; i < -18; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 860031928) break;
        }
        idx++  ;
        for (int i = 14; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 159653037) break;
        }
        idx++  ;
        for (int i = -33; i < -17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1271681981) break;
        }
        idx++  ;
        for (int i = -84; i < -59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1009481104) break;
        }
        idx++  ;
        for (int i = -22; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1327861015) break;
        }
        idx++  ;
        for (int i = -126; i < -115; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1332385853) break;
        }
        idx++  ;
        for (int i = -23; i < -6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -979036576) break;
        }
        idx++  ;
        for (int i = 29; i < 45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -886864438) break;
        }
        idx++  ;
        for (int i = 104; i < 113; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2059542101) break;
        }
        idx++  ;
        for (int i = 16; i < 27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1118999239) break;
        }
        idx++  ;
        for (int i = -63; i < -54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1539068611) break;
        }
        idx++  ;
        // Index 398: -1 through 26, 28 values. The 0 at the second try repeats index 397's hash
        // and is rejected whenever index 397 matched.
        for (int i = -1; i < 27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1114305268) break;
        }
        idx++  ;
        for (int i = -106; i < -83; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1214969551) break;
        }
        idx++  ;
        // Index 400: two candidates, 3 and 4.
        for (int i = 3; i < 5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1223369414) break;
        }
        idx++  ;
        for (int i = -95; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -792858524) break;
        }
        idx++  ;
        for (int i = -120; i < -108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1649008500) break;
        }
        idx++  ;
        for (int i = -2; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1802500218) break;
        }
        idx++  ;
        for (int i = 97; i < 123; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1276401393) break;
        }
        idx++  ;
        for (int i = 81; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 520584429) break;
        }
        idx++  ;
        for (int i = 112; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 440270478) break;
        }
        idx++  ;
        for (int i = -106; i < -94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 624343460) break;
        }
        idx++  ;
        for (int i = 38; i < 66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 847517233) break;
        }
        idx++  ;
        for (int i = 83; i < 94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -858226862) break;
        }
        idx++  ;
        for (int i = -72; i < -54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1684666482) break;
        }
        idx++  ;
        for (int i = 12; i < 24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -251067006) break;
        }
        idx++  ;
        for (int i = -7; i < 10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1060427590) break;
        }
        idx++  ;
        for (int i = -43; i < -28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 389781301) break;
        }
        idx++  ;
        for (int i = -53; i < -34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1501884966) break;
        }
        idx++  ;
        for (int i = -50; i < -41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 90243541) break;
        }
        idx++  ;
        for (int i = -36; i < -21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 697248484) break;
        }
        idx++  ;
        for (int i = 28; i < 45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1119878879) break;
        }
        idx++  ;
        for (int i = -5; i < 10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1535091905) break;
        }
        idx++  ;
        for (int i = -71; i < -60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1764714493) break;
        }
        idx++  ;
        // Index 420: three values, -55 through -53.
        for (int i = -55; i < -52; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 575349516) break;
        }
        idx++  ;
        for (int i = -121; i < -117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 826492418) break;
        }
        idx++  ;
        for (int i = -70; i < -48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1161639755) break;
        }
        idx++  ;
        for (int i = 94; i < 110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1232013681) break;
        }
        idx++  ;
        for (int i = -73; i < -58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1256564150) break;
        }
        idx++  ;
        for (int i = 47; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -608465826) break;
        }
        idx++  ;
        for (int i = 40; i < 57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -946554793) break;
        }
        idx++  ;
        for (int i = -55; i < -45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1398978220) break;
        }
        idx++  ;
        for (int i = 14; i < 26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2120595195) break;
        }
        idx++  ;
        for (int i = -90; i < -78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1063210826) break;
        }
        idx++  ;
        for (int i = 48; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1970822799) break;
        }
        idx++  ;
        for (int i = 39; i < 58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1697888163) break;
        }
        idx++  ;
        for (int i = 79; i < 101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1800979596) break;
        }
        idx++  ;
        for (int i = -90; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1131886515) break;
        }
        idx++  ;
        for (int i = 116; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 272849407) break;
        }
        idx++  ;
        for (int i = -101; i < -86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1979802359) break;
        }
        idx++  ;
        for (int i = 111; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1786286185) break;
        }
        idx++  ;
        for (int i = 114; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2045029323) break;
        }
        idx++  ;
        for (int i = -44; i < -29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1936070991) break;
        }
        idx++  ;
        for (int i = -68; i < -56; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2139800636) break;
        }
        idx++  ;
        for (int i = 89; i < 109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 173778450) break;
        }
        idx++  ;
        for (int i = 51; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2013196439) break;
        }
        idx++  ;
        for (int i = 80; i < 104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -980477713) break;
        }
        idx++  ;
        for (int i = -5; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1870429143) break;
        }
        idx++  ;
        for (int i = 92; i < 119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -608095174) break;
        }
        idx++  ;
        for (int i = 31; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -89308061) break;
        }
        idx++  ;
        // Index 446: -9 through 0, ten candidates with 0 last. If none of -9..-1 matches, the loop
        // ends on 0, which only repeats index 445's hash, and the byte stays at its original zero.
        for (int i = -9; i < 1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1957773911) break;
        }
        idx++  ;
        for (int i = 19; i < 48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -883323097) break;
        }
        idx++  ;
        for (int i = 51; i < 74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 212072028) break;
        }
        idx++  ;
        for (int i = -32; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 134573403) break;
        }
        idx++  ;
        for (int i = 119; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1479137201) break;
        }
        idx++  ;
        for (int i = 3; i < 24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2143392403) break;
        }
        idx++  ;
        for (int i = 13; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1408028483) break;
        }
        idx++  ;
        for (int i = 109; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1715016486) break;
        }
        idx++  ;
        for (int i = -92; i < -71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1433290479) break;
        }
        idx++  ;
        for (int i = -33; i < -27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -332229172) break;
        }
        idx++  ;
        for (int i = -75; i < -62; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1753893482) break;
        }
        idx++  ;
        for (int i = -16; i < -6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1586690085) break;
        }
        idx++  ;
        for (int i = -92; i < -67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1095200416) break;
        }
        idx++  ;
        for (int i = -98; i < -80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 599506260) break;
        }
        idx++  ;
        for (int i = 115; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -607829729) break;
        }
        idx++  ;
        for (int i = 69; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1064473822) break;
        }
        idx++  ;
        for (int i = -96; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -45358689) break;
        }
        idx++  ;
        for (int i = -79; i < -61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1710448058) break;
        }
        idx++  ;
        for (int i = -81; i < -65; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -442521755) break;
        }
        idx++  ;
        for (int i = 45; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -915191823) break;
        }
        idx++  ;
        for (int i = -20; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1355240415) break;
        }
        idx++  ;
        for (int i = 55; i < 62; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 653278693) break;
        }
        idx++  ;
        for (int i = 12; i < 24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 567819135) break;
        }
        idx++  ;
        for (int i = 67; i < 85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1903648102) break;
        }
        idx++  ;
        for (int i = 86; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1844705770) break;
        }
        idx++  ;
        for (int i = 87; i < 111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1236252936) break;
        }
        idx++  ;
        for (int i = -12; i < -2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1262594481) break;
        }
        idx++  ;
        for (int i = -31; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1110315081) break;
        }
        idx++  ;
        for (int i = -74; i < -60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 58437678) break;
        }
        idx++  ;
        for (int i = 2; i < 25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1803019221) break;
        }
        idx++  ;
        for (int i = 84; i < 88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -782588713) break;
        }
        idx++  ;
        for (int i = 64; i < 74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1133656410) break;
        }
        idx++  ;
        for (int i = 121; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 833053788) break;
        }
        idx++  ;
        for (int i = 112; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 633434205) break;
        }
        idx++  ;
        for (int i = -110; i < -89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1057209700) break;
        }
        idx++  ;
        // Index 481: -122 through -103, twenty candidates. The same target is used again at index
        // 482.
        for (int i = -122; i < -102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 186039576) break;
        }
        idx++  ;
        // Index 482 reuses index 481's target. Five negative candidates come first. At 0 the
        // buffer is identical to the one index 481 matched, so the hash repeats and the byte
        // settles at 0, assuming index 481 matched and nothing earlier collided.
        for (int i = -5; i < 11; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 186039576) break;
        }
        idx++  ;
        for (int i = 1; i < 25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -40851527) break;
        }
        idx++  ;
        for (int i = -28; i < -7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1628801348) break;
        }
        idx++  ;
        for (int i = 77; i < 103; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1117365813) break;
        }
        idx++  ;
        for (int i = 18; i < 43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1908516486) break;
        }
        idx++  ;
        for (int i = 111; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 309087672) break;
        }
        idx++  ;
        for (int i = 24; i < 36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -643956901) break;
        }
        idx++  ;
        for (int i = 108; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1786362613) break;
        }
        idx++  ;
        // Index 490: 8 through 35, 28 values.
        for (int i = 8; i < 36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -114937521) break;
        }
        idx++  ;
        for (int i = -91; i < -70; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2094985223) break;
        }
        idx++  ;
        for (int i = 31; i < 46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -205235199) break;
        }
        idx++  ;
        for (int i = 24; i < 52; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1632162540) break;
        }
        idx++  ;
        for (int i = 70; i < 94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1106477006) break;
        }
        idx++  ;
        for (int i = -66; i < -50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1285782351) break;
        }
        idx++  ;
        for (int i = 44; i < 67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 458329827) break;
        }
        idx++  ;
        for (int i = 30; i < 40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 909496781) break;
        }
        idx++  ;
        for (int i = 21; i < 44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1261822007) break;
        }
        idx++  ;
        for (int i = -55; i < -36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -84407120) break;
        }
        idx++  ;
        for (int i = 21; i < 37; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 491179697) break;
        }
        idx++  ;
        for (int i = -111; i < -94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 811066199) break;
        }
        idx++  ;
        for (int i = -5; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -624756994) break;
        }
        idx++  ;
        for (int i = 106; i < 114; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1170957648) break;
        }
        idx++  ;
        for (int i = 59; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1002504953) break;
        }
        idx++  ;
        for (int i = -45; i < -16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1583079983) break;
        }
        idx++  ;
        for (int i = -38; i < -21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2081633410) break;
        }
        idx++  ;
        for (int i = -121; i < -100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1221304680) break;
        }
        idx++  ;
        for (int i = -43; i < -29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 488173698) break;
        }
        idx++  ;
        for (int i = -52; i < -48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -304042791) break;
        }
        idx++  ;
        for (int i = -84; i < -68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -878944720) break;
        }
        idx++  ;
        // Index 511 starts at 0, thirteen candidates through 12. The first hash reproduces index
        // 510's buffer and is rejected whenever that step matched, since the targets differ.
        for (int i = 0; i < 13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -345007241) break;
        }
        idx++  ;
        for (int i = -115; i < -109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -704662708) break;
        }
        idx++  ;
        for (int i = -115; i < -110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -172785904) break;
        }
        idx++  ;
        for (int i = 70; i < 94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 670810551) break;
        }
        idx++  ;
        for (int i = -98; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1379286847) break;
        }
        idx++  ;
        for (int i = -27; i < -12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1482793207) break;
        }
        idx++  ;
        for (int i = -98; i < -94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1017411209) break;
        }
        idx++  ;
        for (int i = -22; i < -9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1650986536) break;
        }
        idx++  ;
        for (int i = 19; i < 30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1324024380) break;
        }
        idx++  ;
        // Index 520: three values, 107 through 109.
        for (int i = 107; i < 110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -44527016) break;
        }
        idx++  ;
        for (int i = -35; i < -5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 649198236) break;
        }
        idx++  ;
        for (int i = -53; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 557217797) break;
        }
        idx++  ;
        for (int i = 8; i < 31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1783723360) break;
        }
        idx++  ;
        for (int i = 106; i < 109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1064283517) break;
        }
        idx++  ;
        for (int i = 81; i < 91; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -816367095) break;
        }
        idx++  ;
        for (int i = -102; i < -80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1056436447) break;
        }
        idx++  ;
        for (int i = -45; i < -29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -177273715) break;
        }
        idx++  ;
        for (int i = 44; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 868170588) break;
        }
        idx++  ;
        for (int i = 44; i < 61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 171986555) break;
        }
        idx++  ;
        for (int i = 83; i < 99; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1641513570) break;
        }
        idx++  ;
        for (int i = 94; i < 111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1084006895) break;
        }
        idx++  ;
        for (int i = 59; i < 74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1734695959) break;
        }
        idx++  ;
        for (int i = -43; i < -23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -936388510) break;
        }
        idx++  ;
        for (int i = 50; i < 54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1975255962) break;
        }
        idx++  ;
        for (int i = -1; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1397328982) break;
        }
        idx++  ;
        // Index 536: -17 through -1, seventeen values. The exclusive bound 0 keeps 0 out of the
        // range; the fallback is -1, that is 0xFF.
        for (int i = -17; i < 0; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1777633601) break;
        }
        idx++  ;
        for (int i = 70; i < 75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 937131099) break;
        }
        idx++  ;
        for (int i = 107; i < 117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1107421864) break;
        }
        idx++  ;
        for (int i = -23; i < -11; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1046897740) break;
        }
        idx++  ;
        for (int i = 52; i < 72; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 979826504) break;
        }
        idx++  ;
        for (int i = 5; i < 19; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -223489770) break;
        }
        idx++  ;
        for (int i = -57; i < -38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1305953534) break;
        }
        idx++  ;
        for (int i = -90; i < -64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 185410422) break;
        }
        idx++  ;
        for (int i = -126; i < -105; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -970308443) break;
        }
        idx++  ;
        for (int i = 5; i < 17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -679049290) break;
        }
        idx++  ;
        for (int i = -127; i < -122; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1203299404) break;
        }
        idx++  ;
        for (int i = -38; i < -22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 395041949) break;
        }
        idx++  ;
        for (int i = 4; i < 8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 357024196) break;
        }
        idx++  ;
        for (int i = 52; i < 75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2125663591) break;
        }
        idx++  ;
        for (int i = 21; i < 30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -694058517) break;
        }
        idx++  ;
        for (int i = -14; i < -8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 472760766) break;
        }
        idx++  ;
        for (int i = 101; i < 111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 242788641) break;
        }
        idx++  ;
        for (int i = 40; i < 54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 237678303) break;
        }
        idx++  ;
        for (int i = 118; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 752833356) break;
        }
        idx++  ;
        for (int i = 37; i < 44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 753024405) break;
        }
        idx++  ;
        for (int i = -6; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1859745544) break;
        }
        idx++  ;
        for (int i = -66; i < -47; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1328179034) break;
        }
        idx++  ;
        for (int i = -4; i < 12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2054221232) break;
        }
        idx++  ;
        for (int i = 77; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -972064274) break;
        }
        idx++  ;
        for (int i = 6; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 490752775) break;
        }
        idx++  ;
        for (int i = -110; i < -81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1689108041) break;
        }
        idx++  ;
        for (int i = -126; i < -110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1652550378) break;
        }
        idx++  ;
        for (int i = -59; i < -44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 928388704) break;
        }
        idx++  ;
        for (int i = -87; i < -73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1145355005) break;
        }
        idx++  ;
        for (int i = 4; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1744630979) break;
        }
        idx++  ;
        for (int i = -128; i < -108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -416028027) break;
        }
        idx++  ;
        for (int i = 103; i < 112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -209023073) break;
        }
        idx++  ;
        for (int i = -65; i < -57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 26464853) break;
        }
        idx++  ;
        for (int i = 20; i < 43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1031812684) break;
        }
        idx++  ;
        for (int i = 119; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1445324477) break;
        }
        idx++  ;
        // Index 571: -7 through 0, eight candidates ending on 0, which only repeats index 570's
        // hash.
        for (int i = -7; i < 1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -88426151) break;
        }
        idx++  ;
        for (int i = 20; i < 40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 129359147) break;
        }
        idx++  ;
        for (int i = -51; i < -27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -80240520) break;
        }
        idx++  ;
        for (int i = -121; i < -114; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -605830404) break;
        }
        idx++  ;
        for (int i = 53; i < 70; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1838095981) break;
        }
        idx++  ;
        for (int i = 106; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2028126120) break;
        }
        idx++  ;
        for (int i = 73; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 790423300) break;
        }
        idx++  ;
        for (int i = 101; i < 120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1732078875) break;
        }
        idx++  ;
        for (int i = -57; i < -45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1964715748) break;
        }
        idx++  ;
        for (int i = -78; i < -58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 635626238) break;
        }
        idx++  ;
        for (int i = 112; i < 124; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1248379580) break;
        }
        idx++  ;
        for (int i = -92; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 273367308) break;
        }
        idx++  ;
        for (int i = -30; i < -20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1788892325) break;
        }
        idx++  ;
        // Index 584: 0 through 13, fourteen values starting with the repeat of the previous
        // buffer.
        for (int i = 0; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1503652678) break;
        }
        idx++  ;
        for (int i = -64; i < -41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 283980290) break;
        }
        idx++  ;
        for (int i = -19; i < 4; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1397070535) break;
        }
        idx++  ;
        for (int i = -87; i < -67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1197115589) break;
        }
        idx++  ;
        for (int i = -20; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1663487712) break;
        }
        idx++  ;
        for (int i = -37; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1479372374) break;
        }
        idx++  ;
        for (int i = 2; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1338565252) break;
        }
        idx++  ;
        for (int i = -77; i < -57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1087858189) break;
        }
        idx++  ;
        for (int i = 116; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1473104894) break;
        }
        idx++  ;
        for (int i = 28; i < 38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1462519737) break;
        }
        idx++  ;
        for (int i = 31; i < 56; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 353440697) break;
        }
        idx++  ;
        // Index 595: three candidates, 79 through 81.
        for (int i = 79; i < 82; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 859282090) break;
        }
        idx++  ;
        for (int i = -59; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1322205241) break;
        }
        idx++  ;
        for (int i = -70; i < -63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 267750264) break;
        }
        idx++  ;
        for (int i = -9; i < -1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -179132346) break;
        }
        idx++  ;
        for (int i = -50; i < -34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 351388219) break;
        }
        idx++  ;
        for (int i = -74; i < -47; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 723338976) break;
        }
        idx++  ;
        for (int i = -76; i < -62; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1087572447) break;
        }
        idx++  ;
        for (int i = -74; i < -45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1144550379) break;
        }
        idx++  ;
        for (int i = 79; i < 89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1247786737) break;
        }
        idx++  ;
        for (int i = -124; i < -101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 445179109) break;
        }
        idx++  ;
        for (int i = -106; i < -92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -944925974) break;
        }
        idx++  ;
        for (int i = -57; i < -43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 261646174) break;
        }
        idx++  ;
        for (int i = 114; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1169152509) break;
        }
        idx++  ;
        for (int i = 66; i < 85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1182306105) break;
        }
        idx++  ;
        for (int i = -78; i < -51; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1646324967) break;
        }
        idx++  ;
        for (int i = -86; i < -62; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1229589) break;
        }
        idx++  ;
        for (int i = -128; i < -116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 175314822) break;
        }
        idx++  ;
        for (int i = 100; i < 113; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1718096617) break;
        }
        idx++  ;
        for (int i = -102; i < -82; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1112233884) break;
        }
        idx++  ;
        // Index 614: -61 through -31, 31 candidates.
        for (int i = -61; i < -30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -952175002) break;
        }
        idx++  ;
        for (int i = -65; i < -46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -975351580) break;
        }
        idx++  ;
        for (int i = 19; i < 29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2028830278) break;
        }
        idx++  ;
        for (int i = -94; i < -83; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1245435407) break;
        }
        idx++  ;
        for (int i = -57; i < -41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1840388433) break;
        }
        idx++  ;
        for (int i = -28; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2073168587) break;
        }
        idx++  ;
        for (int i = -112; i < -96; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1496008124) break;
        }
        idx++  ;
        for (int i = 110; i < 124; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -800837153) break;
        }
        idx++  ;
        for (int i = 14; i < 34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1108627160) break;
        }
        idx++  ;
        // Index 623: 624 positions are settled before this step, and 624 zero bytes still follow
        // it, so the hashed input is half filled.
        for (int i = -32; i < -13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -596480712) break;
        }
        idx++  ;
        for (int i = 55; i < 79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1454776775) break;
        }
        idx++  ;
        // Index 625: two values, 39 and 40.
        for (int i = 39; i < 41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -636249766) break;
        }
        idx++  ;
        for (int i = -116; i < -98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2119995882) break;
        }
        idx++  ;
        for (int i = 47; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1324655709) break;
        }
        idx++  ;
        for (int i = -23; i < 3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1920813162) break;
        }
        idx++  ;
        for (int i = -88; i < -80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1928311411) break;
        }
        idx++  ;
        for (int i = 101; i < 114; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1525766399) break;
        }
        idx++  ;
        for (int i = 42; i < 58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1317771297) break;
        }
        idx++  ;
        for (int i = 64; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1810298490) break;
        }
        idx++  ;
        for (int i = 118; i < 126; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1374615174) break;
        }
        idx++  ;
        for (int i = -38; i < -22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1379211268) break;
        }
        idx++  ;
        for (int i = 1; i < 17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1326315636) break;
        }
        idx++  ;
        for (int i = -9; i < 5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1666739369) break;
        }
        idx++  ;
        for (int i = 79; i < 105; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1935453506) break;
        }
        idx++  ;
        for (int i = -19; i < 9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1430369795) break;
        }
        idx++  ;
        for (int i = -72; i < -49; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1970668263) break;
        }
        idx++  ;
        for (int i = 85; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1447842626) break;
        }
        idx++  ;
        for (int i = 2; i < 12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1319162126) break;
        }
        idx++  ;
        for (int i = 3; i < 16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1362871221) break;
        }
        idx++  ;
        for (int i = 89; i < 112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 266310421) break;
        }
        idx++  ;
        // Index 644: 0 through 9. The first candidate repeats index 643's buffer and hash.
        for (int i = 0; i < 10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -425700671) break;
        }
        idx++  ;
        for (int i = -84; i < -65; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1836790695) break;
        }
        idx++  ;
        for (int i = 82; i < 104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1245459617) break;
        }
        idx++  ;
        for (int i = -46; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 115090422) break;
        }
        idx++  ;
        for (int i = -96; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1136146167) break;
        }
        idx++  ;
        for (int i = -19; i < 4; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 282673328) break;
        }
        idx++  ;
        for (int i = -76; i < -60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1105610309) break;
        }
        idx++  ;
        for (int i = 112; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1228361230) break;
        }
        idx++  ;
        for (int i = 36; i < 44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -55632097) break;
        }
        idx++  ;
        for (int i = -104; i < -81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 801057859) break;
        }
        idx++  ;
        for (int i = -4; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -478230614) break;
        }
        idx++  ;
        for (int i = -46; i < -36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1434112565) break;
        }
        idx++  ;
        for (int i = 8; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1602882174) break;
        }
        idx++  ;
        for (int i = 105; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1545978260) break;
        }
        idx++  ;
        // Index 658 has a single candidate, -11, so the byte is -11 regardless of the comparison.
        for (int i = -11; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1556646235) break;
        }
        idx++  ;
        for (int i = -117; i < -101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -929345599) break;
        }
        idx++  ;
        for (int i = 52; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -831737735) break;
        }
        idx++  ;
        for (int i = -21; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 218999511) break;
        }
        idx++  ;
        for (int i = 2; i < 29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -599195870) break;
        }
        idx++  ;
        for (int i = -105; i < -89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -977435399) break;
        }
        idx++  ;
        for (int i = -117; i < -108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -756056581) break;
        }
        idx++  ;
        for (int i = 119; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1377123776) break;
        }
        idx++  ;
        for (int i = 46; i < 69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 590949812) break;
        }
        idx++  ;
        for (int i = 88; i < 95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1225258950) break;
        }
        idx++  ;
        for (int i = 71; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -246961235) break;
        }
        idx++  ;
        for (int i = -49; i < -25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1018319054) break;
        }
        idx++  ;
        for (int i = 34; i < 57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 440605123) break;
        }
        idx++  ;
        // Index 671: -117 through -94, 24 candidates. Its target is used again in the next step.
        for (int i = -117; i < -93; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -812535760) break;
        }
        idx++  ;
        // Index 672 shares index 671's target. Twelve negative candidates come first. At 0 the
        // buffer equals what index 671 matched, so the hash repeats and the loop breaks with the
        // byte at 0, provided index 671 matched and no earlier candidate collided.
        for (int i = -12; i < 8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -812535760) break;
        }
        idx++  ;
        for (int i = -80; i < -69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1260806928) break;
        }
        idx++  ;
        for (int i = -123; i < -108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -389301764) break;
        }
        idx++  ;
        for (int i = 91; i < 121; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1721262950) break;
        }
        idx++  ;
        for (int i = 92; i < 101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1716570213) break;
        }
        idx++  ;
        for (int i = -128; i < -119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 746444710) break;
        }
        idx++  ;
        for (int i = 49; i < 77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1819574055) break;
        }
        idx++  ;
        for (int i = -23; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1669168381) break;
        }
        idx++  ;
        for (int i = -107; i < -89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 331100525) break;
        }
        idx++  ;
        for (int i = -69; i < -49; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -271417622) break;
        }
        idx++  ;
        // Index 682: -99 through -74, 26 candidates, with a target repeated at index 683.
        for (int i = -99; i < -73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1655081067) break;
        }
        idx++  ;
        // Index 683 repeats index 682's target with range -12 through 1. The thirteenth try is 0,
        // which restores index 682's matched buffer, so the same hash comes back and the byte
        // settles at 0 in the normal case.
        for (int i = -12; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1655081067) break;
        }
        idx++  ;
        for (int i = -1; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2126209423) break;
        }
        idx++  ;
        for (int i = 52; i < 67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -550133200) break;
        }
        idx++  ;
        for (int i = -127; i < -101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2118995820) break;
        }
        idx++  ;
        for (int i = -65; i < -43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2028649738) break;
        }
        idx++  ;
        for (int i = 62; i < 77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -244128236) break;
        }
        idx++  ;
        for (int i = 26; i < 46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1288738137) break;
        }
        idx++  ;
        for (int i = 51; i < 56; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1822254189) break;
        }
        idx++  ;
        for (int i = 59; i < 78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 109307049) break;
        }
        idx++  ;
        for (int i = 75; i < 89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 582144653) break;
        }
        idx++  ;
        for (int i = -84; i < -67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2144326557) break;
        }
        idx++  ;
        for (int i = -125; i < -120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -346166396) break;
        }
        idx++  ;
        for (int i = 63; i < 80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 286450918) break;
        }
        idx++  ;
        for (int i = -1; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -328013794) break;
        }
        idx++  ;
        for (int i = 77; i < 103; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1453344521) break;
        }
        idx++  ;
        for (int i = -60; i < -54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 142628669) break;
        }
        idx++  ;
        for (int i = -89; i < -66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1702018190) break;
        }
        idx++  ;
        for (int i = 65; i < 78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 84261710) break;
        }
        idx++  ;
        for (int i = 101; i < 111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 176140899) break;
        }
        idx++  ;
        for (int i = 94; i < 119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1727000175) break;
        }
        idx++  ;
        for (int i = -109; i < -86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2100960393) break;
        }
        idx++  ;
        for (int i = -57; i < -37; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1228769451) break;
        }
        idx++  ;
        for (int i = 105; i < 112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1453061457) break;
        }
        idx++  ;
        for (int i = -101; i < -88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1285398360) break;
        }
        idx++  ;
        for (int i = 19; i < 33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 518928210) break;
        }
        idx++  ;
        for (int i = 113; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1886788744) break;
        }
        idx++  ;
        for (int i = 56; i < 79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1153303800) break;
        }
        idx++  ;
        for (int i = -30; i < -6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1304928614) break;
        }
        idx++  ;
        for (int i = -128; i < -107; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 463618266) break;
        }
        idx++  ;
        for (int i = -102; i < -81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -432062596) break;
        }
        idx++  ;
        for (int i = -61; i < -35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1198124608) break;
        }
        idx++  ;
        for (int i = 117; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1673065503) break;
        }
        idx++  ;
        for (int i = -49; i < -33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 188246563) break;
        }
        idx++  ;
        for (int i = 109; i < 116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -740770840) break;
        }
        idx++  ;
        for (int i = 35; i < 42; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1631481605) break;
        }
        idx++  ;
        for (int i = -71; i < -52; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -694060033) break;
        }
        idx++  ;
        for (int i = 44; i < 69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -927000095) break;
        }
        idx++  ;
        for (int i = -38; i < -33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1119848068) break;
        }
        idx++  ;
        for (int i = 69; i < 78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1688373943) break;
        }
        idx++  ;
        for (int i = -128; i < -109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1234708258) break;
        }
        idx++  ;
        for (int i = 6; i < 33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 566288621) break;
        }
        idx++  ;
        for (int i = 91; i < 117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1615542650) break;
        }
        idx++  ;
        for (int i = 7; i < 20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 470405367) break;
        }
        idx++  ;
        for (int i = 74; i < 79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1854303540) break;
        }
        idx++  ;
        // Index 727: -15 through -1, fifteen candidates. 0 is excluded, and the fallback is -1.
        for (int i = -15; i < 0; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1062082617) break;
        }
        idx++  ;
        for (int i = -90; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1516860434) break;
        }
        idx++  ;
        for (int i = 43; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1476147499) break;
        }
        idx++  ;
        for (int i = -36; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 565597578) break;
        }
        idx++  ;
        for (int i = -79; i < -53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -371301805) break;
        }
        idx++  ;
        for (int i = 68; i < 81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2055971700) break;
        }
        idx++  ;
        for (int i = -12; i < 10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1830685476) break;
        }
        idx++  ;
        for (int i = 9; i < 25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -588765676) break;
        }
        idx++  ;
        for (int i = -68; i < -50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -379591962) break;
        }
        idx++  ;
        for (int i = -62; i < -46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 899452010) break;
        }
        idx++  ;
        for (int i = 113; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1186792772) break;
        }
        idx++  ;
        for (int i = -28; i < -16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1788645464) break;
        }
        idx++  ;
        for (int i = 59; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1028347096) break;
        }
        idx++  ;
        for (int i = -41; i < -26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1926779106) break;
        }
        idx++  ;
        for (int i = 2; i < 15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 957487754) break;
        }
        idx++  ;
        for (int i = -70; i < -54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1709414490) break;
        }
        idx++  ;
        for (int i = -122; i < -95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 856786380) break;
        }
        idx++  ;
        for (int i = 57; i < 78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1857242815) break;
        }
        idx++  ;
        for (int i = -21; i < -4; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -596402997) break;
        }
        idx++  ;
        for (int i = 76; i < 88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -362344130) break;
        }
        idx++  ;
        for (int i = 46; i < 61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1176300599) break;
        }
        idx++  ;
        for (int i = 95; i < 99; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1348391244) break;
        }
        idx++  ;
        for (int i = 80; i < 84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -375389539) break;
        }
        idx++  ;
        for (int i = 74; i < 89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 372678736) break;
        }
        idx++  ;
        for (int i = -36; i < -16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2113265126) break;
        }
        idx++  ;
        for (int i = -67; i < -63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -102119080) break;
        }
        idx++  ;
        for (int i = 46; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -163935556) break;
        }
        idx++  ;
        for (int i = 4; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -408177843) break;
        }
        idx++  ;
        for (int i = -41; i < -20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -808406386) break;
        }
        idx++  ;
        for (int i = -90; i < -85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1779415831) break;
        }
        idx++  ;
        for (int i = -76; i < -56; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -683783127) break;
        }
        idx++  ;
        for (int i = 11; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -565365980) break;
        }
        idx++  ;
        for (int i = 114; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 436708809) break;
        }
        idx++  ;
        for (int i = 104; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1644515366) break;
        }
        idx++  ;
        for (int i = -77; i < -54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 235030266) break;
        }
        idx++  ;
        for (int i = 102; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1372323847) break;
        }
        idx++  ;
        for (int i = 73; i < 96; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1019846655) break;
        }
        idx++  ;
        for (int i = 35; i < 49; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -778734592) break;
        }
        idx++  ;
        for (int i = 7; i < 10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1597740560) break;
        }
        idx++  ;
        for (int i = -72; i < -48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1287751636) break;
        }
        idx++  ;
        for (int i = 53; i < 69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1456398353) break;
        }
        idx++  ;
        for (int i = 73; i < 85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 961377651) break;
        }
        idx++  ;
        for (int i = 10; i < 17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1116413209) break;
        }
        idx++  ;
        for (int i = 73; i < 95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1995659333) break;
        }
        idx++  ;
        for (int i = -49; i < -43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1626484534) break;
        }
        idx++  ;
        for (int i = 123; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1291675145) break;
        }
        idx++  ;
        for (int i = -127; i < -111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -15950184) break;
        }
        idx++  ;
        for (int i = -9; i < 12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1237662192) break;
        }
        idx++  ;
        // Index 775: three candidates, -27 through -25.
        for (int i = -27; i < -24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 964312187) break;
        }
        idx++  ;
        for (int i = -57; i < -32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 273442669) break;
        }
        idx++  ;
        for (int i = -90; i < -75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1101095404) break;
        }
        idx++  ;
        for (int i = -100; i < -77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1333955219) break;
        }
        idx++  ;
        for (int i = 117; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1441213830) break;
        }
        idx++  ;
        for (int i = 110; i < 120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1349433624) break;
        }
        idx++  ;
        for (int i = 104; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2077872654) break;
        }
        idx++  ;
        for (int i = 92; i < 108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 296228691) break;
        }
        idx++  ;
        for (int i = 88; i < 105; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1321439055) break;
        }
        idx++  ;
        for (int i = -2; i < 20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -180850109) break;
        }
        idx++  ;
        for (int i = -21; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1516430564) break;
        }
        idx++  ;
        for (int i = 3; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1364209562) break;
        }
        idx++  ;
        for (int i = -43; i < -26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -851364617) break;
        }
        idx++  ;
        for (int i = -126; i < -116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1783935514) break;
        }
        idx++  ;
        for (int i = -111; i < -104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1392746320) break;
        }
        idx++  ;
        for (int i = 74; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 608510811) break;
        }
        idx++  ;
        for (int i = -52; i < -32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -212224527) break;
        }
        idx++  ;
        for (int i = 5; i < 15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1879690151) break;
        }
        idx++  ;
        for (int i = 61; i < 85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -203114972) break;
        }
        idx++  ;
        for (int i = -17; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 776073408) break;
        }
        idx++  ;
        for (int i = -16; i < 3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1077065447) break;
        }
        idx++  ;
        for (int i = 31; i < 50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1372874273) break;
        }
        idx++  ;
        for (int i = 92; i < 108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 568718371) break;
        }
        idx++  ;
        for (int i = 86; i < 102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -43483179) break;
        }
        idx++  ;
        // Index 799: one candidate, -118, written whatever the hash says.
        for (int i = -118; i < -117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1331553947) break;
        }
        idx++  ;
        for (int i = 55; i < 73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -746235688) break;
        }
        idx++  ;
        for (int i = -30; i < -9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1118078264) break;
        }
        idx++  ;
        for (int i = 62; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 80698095) break;
        }
        idx++  ;
        for (int i = 8; i < 26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 950174039) break;
        }
        idx++  ;
        for (int i = 90; i < 111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 734362605) break;
        }
        idx++  ;
        for (int i = -122; i < -101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1085566141) break;
        }
        idx++  ;
        for (int i = -29; i < -9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 353052696) break;
        }
        idx++  ;
        for (int i = 54; i < 75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1725689130) break;
        }
        idx++  ;
        for (int i = 106; i < 124; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 812655648) break;
        }
        idx++  ;
        for (int i = 74; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1864372309) break;
        }
        idx++  ;
        for (int i = -103; i < -96; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1183727094) break;
        }
        idx++  ;
        for (int i = 18; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1398068025) break;
        }
        idx++  ;
        for (int i = -27; i < -22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2022432830) break;
        }
        idx++  ;
        for (int i = -116; i < -98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1659424716) break;
        }
        idx++  ;
        for (int i = 35; i < 63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 829848791) break;
        }
        idx++  ;
        for (int i = 2; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -444220847) break;
        }
        idx++  ;
        for (int i = -55; i < -36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -991110049) break;
        }
        idx++  ;
        // Index 817: -23 through -1, 23 values.
        for (int i = -23; i < 0; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -623745516) break;
        }
        idx++  ;
        for (int i = 45; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1158275726) break;
        }
        idx++  ;
        for (int i = 100; i < 119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 324413419) break;
        }
        idx++  ;
        for (int i = 3; i < 15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1961074734) break;
        }
        idx++  ;
        for (int i = 10; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 592261592) break;
        }
        idx++  ;
        for (int i = -126; i < -109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 981622363) break;
        }
        idx++  ;
        for (int i = -128; i < -109; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -646064173) break;
        }
        idx++  ;
        for (int i = -22; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -335449308) break;
        }
        idx++  ;
        // Index 825: a single value, 27, kept regardless of the match.
        for (int i = 27; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1853107045) break;
        }
        idx++  ;
        for (int i = -102; i < -83; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -793038089) break;
        }
        idx++  ;
        for (int i = -5; i < 12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1165194672) break;
        }
        idx++  ;
        for (int i = 53; i < 66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1350264006) break;
        }
        idx++  ;
        for (int i = -85; i < -64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1396714370) break;
        }
        idx++  ;
        for (int i = -89; i < -71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1646980968) break;
        }
        idx++  ;
        for (int i = 23; i < 30; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 645356702) break;
        }
        idx++  ;
        for (int i = 103; i < 114; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1370044717) break;
        }
        idx++  ;
        for (int i = -74; i < -60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -705244942) break;
        }
        idx++  ;
        for (int i = 4; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1793961450) break;
        }
        idx++  ;
        for (int i = -117; i < -91; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 826398090) break;
        }
        idx++  ;
        // Index 836: 125 through 127, three values at the top of the byte range.
        for (int i = 125; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -669839919) break;
        }
        idx++  ;
        for (int i = 43; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1724019124) break;
        }
        idx++  ;
        for (int i = -1; i < 20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -887456594) break;
        }
        idx++  ;
        for (int i = -27; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1830613074) break;
        }
        idx++  ;
        for (int i = 23; i < 38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 3034716) break;
        }
        idx++  ;
        for (int i = -9; i < 13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1425299799) break;
        }
        idx++  ;
        for (int i = 36; i < 58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1404580206) break;
        }
        idx++  ;
        for (int i = 6; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2011727275) break;
        }
        idx++  ;
        for (int i = 93; i < 113; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1967203270) break;
        }
        idx++  ;
        for (int i = -36; i < -17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 864079500) break;
        }
        idx++  ;
        for (int i = 100; i < 118; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1881066132) break;
        }
        idx++  ;
        for (int i = -91; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 384264206) break;
        }
        idx++  ;
        for (int i = -16; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2109066520) break;
        }
        idx++  ;
        for (int i = 105; i < 118; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 866282800) break;
        }
        idx++  ;
        // Index 850: 0 through 22, 23 candidates. The opening 0 repeats index 849's hash.
        for (int i = 0; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 281315038) break;
        }
        idx++  ;
        for (int i = -128; i < -113; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 856735568) break;
        }
        idx++  ;
        for (int i = 106; i < 121; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 782985727) break;
        }
        idx++  ;
        for (int i = -87; i < -73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2047333613) break;
        }
        idx++  ;
        for (int i = -25; i < 4; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 38788833) break;
        }
        idx++  ;
        for (int i = -28; i < -12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -715239247) break;
        }
        idx++  ;
        for (int i = -22; i < -11; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 775830918) break;
        }
        idx++  ;
        for (int i = 59; i < 83; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1818856403) break;
        }
        idx++  ;
        for (int i = -43; i < -38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2112565318) break;
        }
        idx++  ;
        for (int i = -128; i < -114; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 934624198) break;
        }
        idx++  ;
        for (int i = 31; i < 47; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1668760778) break;
        }
        idx++  ;
        for (int i = 34; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1662748525) break;
        }
        idx++  ;
        for (int i = 5; i < 27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1527811918) break;
        }
        idx++  ;
        for (int i = 75; i < 93; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -631484257) break;
        }
        idx++  ;
        for (int i = 66; i < 87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1728740063) break;
        }
        idx++  ;
        for (int i = -84; i < -69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1253462541) break;
        }
        idx++  ;
        for (int i = -81; i < -78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 527606156) break;
        }
        idx++  ;
        for (int i = 12; i < 31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1440472407) break;
        }
        idx++  ;
        for (int i = -71; i < -56; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1078283740) break;
        }
        idx++  ;
        for (int i = 78; i < 97; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 304818634) break;
        }
        idx++  ;
        // Index 870: -10 through 0, eleven candidates ending on 0, so a miss leaves the original
        // zero.
        for (int i = -10; i < 1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -559921112) break;
        }
        idx++  ;
        for (int i = -3; i < 20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -285400381) break;
        }
        idx++  ;
        for (int i = -124; i < -110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 606692502) break;
        }
        idx++  ;
        for (int i = -118; i < -94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1839784381) break;
        }
        idx++  ;
        // Index 874: one candidate, -64, written unconditionally.
        for (int i = -64; i < -63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2070463489) break;
        }
        idx++  ;
        for (int i = 114; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2065445603) break;
        }
        idx++  ;
        for (int i = 24; i < 27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1231324507) break;
        }
        idx++  ;
        for (int i = -81; i < -68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 528187578) break;
        }
        idx++  ;
        for (int i = -20; i < -6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 741073575) break;
        }
        idx++  ;
        for (int i = 61; i < 85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -323359730) break;
        }
        idx++  ;
        for (int i = -128; i < -116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1656279404) break;
        }
        idx++  ;
        for (int i = -99; i < -81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -748116228) break;
        }
        idx++  ;
        for (int i = -22; i < -17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1597773571) break;
        }
        idx++  ;
        for (int i = 25; i < 46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -310099136) break;
        }
        idx++  ;
        for (int i = -70; i < -49; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1724627582) break;
        }
        idx++  ;
        for (int i = -118; i < -95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 898732953) break;
        }
        idx++  ;
        for (int i = 87; i < 96; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1678040866) break;
        }
        idx++  ;
        for (int i = 5; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -640957001) break;
        }
        idx++  ;
        for (int i = 63; i < 81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2098723622) break;
        }
        idx++  ;
        for (int i = -97; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 365819044) break;
        }
        idx++  ;
        for (int i = -107; i < -87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -176596031) break;
        }
        idx++  ;
        for (int i = -28; i < -2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1994331252) break;
        }
        idx++  ;
        for (int i = 46; i < 61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -796284878) break;
        }
        idx++  ;
        for (int i = 39; i < 52; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1018418625) break;
        }
        idx++  ;
        for (int i = 6; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1039935182) break;
        }
        idx++  ;
        for (int i = 61; i < 70; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1678957717) break;
        }
        idx++  ;
        for (int i = -19; i < -7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2073518248) break;
        }
        idx++  ;
        for (int i = -117; i < -105; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2032191825) break;
        }
        idx++  ;
        for (int i = -108; i < -87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1008172286) break;
        }
        idx++  ;
        for (int i = -5; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 441581686) break;
        }
        idx++  ;
        for (int i = -5; i < 12; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1348172224) break;
        }
        idx++  ;
        for (int i = -58; i < -53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2134020113) break;
        }
        idx++  ;
        for (int i = 77; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -234490632) break;
        }
        idx++  ;
        for (int i = -13; i < -3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1118851985) break;
        }
        idx++  ;
        for (int i = -2; i < 13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 482983166) break;
        }
        idx++  ;
        for (int i = 83; i < 101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 273525226) break;
        }
        idx++  ;
        for (int i = 23; i < 34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1631046640) break;
        }
        idx++  ;
        for (int i = 30; i < 40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1376993787) break;
        }
        idx++  ;
        for (int i = 116; i < 125; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2081283593) break;
        }
        idx++  ;
        for (int i = -96; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -415428071) break;
        }
        idx++  ;
        // Index 910: -17 through -1, seventeen values with no 0.
        for (int i = -17; i < 0; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 685833780) break;
        }
        idx++  ;
        for (int i = 7; i < 13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 5580682) break;
        }
        idx++  ;
        for (int i = -128; i < -107; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1808358232) break;
        }
        idx++  ;
        for (int i = -10; i < -2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1454335343) break;
        }
        idx++  ;
        for (int i = -63; i < -55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -664755954) break;
        }
        idx++  ;
        for (int i = -10; i < 8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1710845387) break;
        }
        idx++  ;
        // Index 916: one value, -96, kept whether or not its hash matches.
        for (int i = -96; i < -95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 94882436) break;
        }
        idx++  ;
        for (int i = 46; i < 56; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1419615809) break;
        }
        idx++  ;
        for (int i = 90; i < 102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -414508385) break;
        }
        idx++  ;
        for (int i = 75; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2072024731) break;
        }
        idx++  ;
        for (int i = -66; i < -49; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 148856026) break;
        }
        idx++  ;
        for (int i = 106; i < 121; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -593966035) break;
        }
        idx++  ;
        for (int i = 27; i < 36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 673581088) break;
        }
        idx++  ;
        for (int i = 37; i < 52; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -181221253) break;
        }
        idx++  ;
        for (int i = -91; i < -77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1143540339) break;
        }
        idx++  ;
        for (int i = 70; i < 75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1698393286) break;
        }
        idx++  ;
        for (int i = 86; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1714325148) break;
        }
        idx++  ;
        for (int i = -43; i < -32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -53112606) break;
        }
        idx++  ;
        for (int i = -71; i < -53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1147034619) break;
        }
        idx++  ;
        for (int i = -67; i < -53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1809594466) break;
        }
        idx++  ;
        for (int i = -128; i < -119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 709327696) break;
        }
        idx++  ;
        for (int i = -89; i < -86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1304900527) break;
        }
        idx++  ;
        for (int i = -57; i < -33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1754197875) break;
        }
        idx++  ;
        for (int i = 90; i < 102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1098153667) break;
        }
        idx++  ;
        for (int i = -52; i < -48; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1300211724) break;
        }
        idx++  ;
        for (int i = 103; i < 106; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1202672712) break;
        }
        idx++  ;
        for (int i = -2; i < 7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1740720917) break;
        }
        idx++  ;
        for (int i = 51; i < 61; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1552787159) break;
        }
        idx++  ;
        for (int i = 52; i < 81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1282632118) break;
        }
        idx++  ;
        for (int i = -9; i < 14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 303338708) break;
        }
        idx++  ;
        for (int i = -128; i < -119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -222791409) break;
        }
        idx++  ;
        for (int i = -124; i < -117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 287173310) break;
        }
        idx++  ;
        for (int i = -19; i < -9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1520031426) break;
        }
        idx++  ;
        for (int i = -108; i < -94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1047054513) break;
        }
        idx++  ;
        // Index 944: three candidates, -128 through -126.
        for (int i = -128; i < -125; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1239485886) break;
        }
        idx++  ;
        for (int i = 16; i < 26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1817560773) break;
        }
        idx++  ;
        for (int i = 73; i < 81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1918273161) break;
        }
        idx++  ;
        for (int i = -115; i < -101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 682264934) break;
        }
        idx++  ;
        for (int i = -73; i < -58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1556361346) break;
        }
        idx++  ;
        for (int i = 63; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1962344040) break;
        }
        idx++  ;
        for (int i = -80; i < -71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1775941414) break;
        }
        idx++  ;
        for (int i = -2; i < 20; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 516394574) break;
        }
        idx++  ;
        for (int i = 34; i < 39; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 491885488) break;
        }
        idx++  ;
        for (int i = 96; i < 114; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1990990760) break;
        }
        idx++  ;
        for (int i = 86; i < 102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1327634149) break;
        }
        idx++  ;
        for (int i = -104; i < -87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1849175301) break;
        }
        idx++  ;
        for (int i = 117; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1897202041) break;
        }
        idx++  ;
        for (int i = -86; i < -64; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2011720374) break;
        }
        idx++  ;
        for (int i = 48; i < 65; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 162480436) break;
        }
        idx++  ;
        for (int i = 45; i < 63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1572287198) break;
        }
        idx++  ;
        for (int i = 11; i < 34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 543142136) break;
        }
        idx++  ;
        for (int i = -91; i < -63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1896707350) break;
        }
        idx++  ;
        // Index 962: a single candidate, 81.
        for (int i = 81; i < 82; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -454834286) break;
        }
        idx++  ;
        for (int i = 17; i < 31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 380180158) break;
        }
        idx++  ;
        for (int i = -32; i < -9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1324319429) break;
        }
        idx++  ;
        for (int i = 53; i < 77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 569529422) break;
        }
        idx++  ;
        for (int i = 104; i < 118; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1297230717) break;
        }
        idx++  ;
        for (int i = -97; i < -79; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1376146285) break;
        }
        idx++  ;
        for (int i = 97; i < 108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -593087367) break;
        }
        idx++  ;
        for (int i = 43; i < 51; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1429173116) break;
        }
        idx++  ;
        for (int i = 79; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1130030229) break;
        }
        idx++  ;
        for (int i = 18; i < 36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1001351611) break;
        }
        idx++  ;
        for (int i = -61; i < -41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 890331039) break;
        }
        idx++  ;
        for (int i = 104; i < 108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1415193308) break;
        }
        idx++  ;
        for (int i = -116; i < -110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2096251955) break;
        }
        idx++  ;
        for (int i = 76; i < 91; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1807696837) break;
        }
        idx++  ;
        for (int i = 65; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1839328652) break;
        }
        idx++  ;
        for (int i = -56; i < -37; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -687295137) break;
        }
        idx++  ;
        for (int i = 99; i < 127; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1604070386) break;
        }
        idx++  ;
        for (int i = -13; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 93361916) break;
        }
        idx++  ;
        for (int i = 66; i < 89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 112160308) break;
        }
        idx++  ;
        // Index 981: -23 through 0, 24 values with 0 last. The final 0 only repeats index 980's
        // hash.
        for (int i = -23; i < 1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2140888565) break;
        }
        idx++  ;
        for (int i = 35; i < 54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1248207601) break;
        }
        idx++  ;
        for (int i = 62; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 324790063) break;
        }
        idx++  ;
        for (int i = -16; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1789655869) break;
        }
        idx++  ;
        for (int i = -81; i < -65; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 760947184) break;
        }
        idx++  ;
        for (int i = 46; i < 54; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1293891315) break;
        }
        idx++  ;
        for (int i = -32; i < -24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -464419430) break;
        }
        idx++  ;
        for (int i = -109; i < -105; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 722149710) break;
        }
        idx++  ;
        for (int i = 9; i < 27; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -467758997) break;
        }
        idx++  ;
        for (int i = -126; i < -107; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2122355570) break;
        }
        idx++  ;
        for (int i = -110; i < -100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1447275377) break;
        }
        idx++  ;
        for (int i = -128; i < -112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1893343093) break;
        }
        idx++  ;
        for (int i = 86; i < 103; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 241099414) break;
        }
        idx++  ;
        for (int i = -66; i < -58; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -420246254) break;
        }
        idx++  ;
        for (int i = -23; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 848208017) break;
        }
        idx++  ;
        for (int i = 71; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1441041873) break;
        }
        idx++  ;
        for (int i = 16; i < 40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -309721272) break;
        }
        idx++  ;
        for (int i = -59; i < -42; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1107548223) break;
        }
        idx++  ;
        for (int i = -28; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1491995781) break;
        }
        idx++  ;
        for (int i = -10; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2039763655) break;
        }
        idx++  ;
        for (int i = -80; i < -66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1018837186) break;
        }
        idx++  ;
        for (int i = -49; i < -25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 720404304) break;
        }
        idx++  ;
        for (int i = -5; i < 13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1835938198) break;
        }
        idx++  ;
        for (int i = 8; i < 22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2046289628) break;
        }
        idx++  ;
        for (int i = -1; i < 13; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -717086732) break;
        }
        idx++  ;
        for (int i = 96; i < 119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2086259663) break;
        }
        idx++  ;
        for (int i = 70; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2133637182) break;
        }
        idx++  ;
        for (int i = -29; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1163742981) break;
        }
        idx++  ;
        for (int i = -60; i < -38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1522298997) break;
        }
        idx++  ;
        for (int i = -11; i < 7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 176699324) break;
        }
        idx++  ;
        for (int i = 26; i < 33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -508545020) break;
        }
        idx++  ;
        for (int i = -120; i < -100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1750385996) break;
        }
        idx++  ;
        for (int i = -31; i < -9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 461696059) break;
        }
        idx++  ;
        for (int i = 16; i < 21; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2005531523) break;
        }
        idx++  ;
        for (int i = 71; i < 88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -135281798) break;
        }
        idx++  ;
        for (int i = 3; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1900172225) break;
        }
        idx++  ;
        for (int i = 15; i < 39; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 205996277) break;
        }
        idx++  ;
        for (int i = 24; i < 38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1832677543) break;
        }
        idx++  ;
        for (int i = -80; i < -57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1555362787) break;
        }
        idx++  ;
        for (int i = -94; i < -71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1675865742) break;
        }
        idx++  ;
        for (int i = -17; i < -1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -733214026) break;
        }
        idx++  ;
        for (int i = -84; i < -66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1005926969) break;
        }
        idx++  ;
        for (int i = -105; i < -97; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 227028754) break;
        }
        idx++  ;
        for (int i = 82; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1404784056) break;
        }
        idx++  ;
        for (int i = 77; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 574236624) break;
        }
        idx++  ;
        for (int i = -87; i < -65; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -758482084) break;
        }
        idx++  ;
        for (int i = -111; i < -89; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 757762225) break;
        }
        idx++  ;
        for (int i = -9; i < 5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -306661583) break;
        }
        idx++  ;
        for (int i = -80; i < -65; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2040477945) break;
        }
        idx++  ;
        for (int i = -36; i < -25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1994008583) break;
        }
        idx++  ;
        for (int i = -83; i < -60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2115382890) break;
        }
        idx++  ;
        for (int i = -63; i < -45; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 667186059) break;
        }
        idx++  ;
        for (int i = -52; i < -46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -987357824) break;
        }
        idx++  ;
        for (int i = -87; i < -66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 171161305) break;
        }
        idx++  ;
        for (int i = -13; i < 1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1151472042) break;
        }
        idx++  ;
        for (int i = 24; i < 46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1008221441) break;
        }
        idx++  ;
        for (int i = 17; i < 41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1446348184) break;
        }
        idx++  ;
        for (int i = 52; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 91859468) break;
        }
        idx++  ;
        for (int i = 5; i < 18; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -91605186) break;
        }
        idx++  ;
        for (int i = -27; i < -17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1251790152) break;
        }
        idx++  ;
        for (int i = 73; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 208252938) break;
        }
        idx++  ;
        for (int i = -33; i < -22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1631820872) break;
        }
        idx++  ;
        for (int i = -44; i < -35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1303936940) break;
        }
        idx++  ;
        for (int i = -100; i < -94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 946981227) break;
        }
        idx++  ;
        // Index 1045: 0 through 18, nineteen values. Only 202 zero bytes remain after this
        // position.
        for (int i = 0; i < 19; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 167638776) break;
        }
        idx++  ;
        for (int i = 63; i < 75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1025521652) break;
        }
        idx++  ;
        for (int i = 86; i < 112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 410335399) break;
        }
        idx++  ;
        for (int i = 116; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1098884898) break;
        }
        idx++  ;
        for (int i = 73; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 791279684) break;
        }
        idx++  ;
        // Index 1050: two candidates, -4 and -3.
        for (int i = -4; i < -2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1030201737) break;
        }
        idx++  ;
        for (int i = 90; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -856488887) break;
        }
        idx++  ;
        for (int i = -92; i < -66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1984956055) break;
        }
        idx++  ;
        for (int i = 72; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -886539705) break;
        }
        idx++  ;
        for (int i = -70; i < -67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -845315665) break;
        }
        idx++  ;
        // Index 1055: 47 through 76, 30 values.
        for (int i = 47; i < 77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1385737323) break;
        }
        idx++  ;
        for (int i = 92; i < 116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 104840157) break;
        }
        idx++  ;
        for (int i = -105; i < -80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1641938619) break;
        }
        idx++  ;
        for (int i = 88; i < 108; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1073857353) break;
        }
        idx++  ;
        for (int i = 81; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1321605562) break;
        }
        idx++  ;
        for (int i = -17; i < -3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1874255509) break;
        }
        idx++  ;
        for (int i = -26; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1453018934) break;
        }
        idx++  ;
        for (int i = -48; i < -28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 895422731) break;
        }
        idx++  ;
        for (int i = -104; i < -77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 351544531) break;
        }
        idx++  ;
        for (int i = -27; i < -22; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1549520984) break;
        }
        idx++  ;
        for (int i = 68; i < 82; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -569956903) break;
        }
        idx++  ;
        // Index 1066: 52 through 81, 30 candidates.
        for (int i = 52; i < 82; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1229978458) break;
        }
        idx++  ;
        for (int i = -43; i < -23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -434676109) break;
        }
        idx++  ;
        for (int i = -62; i < -35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -690391286) break;
        }
        idx++  ;
        for (int i = -19; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -128920489) break;
        }
        idx++  ;
        for (int i = -72; i < -55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -402305961) break;
        }
        idx++  ;
        for (int i = 84; i < 105; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -734081677) break;
        }
        idx++  ;
        for (int i = 56; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2077204729) break;
        }
        idx++  ;
        for (int i = 30; i < 50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1397191747) break;
        }
        idx++  ;
        for (int i = 76; i < 91; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -123047471) break;
        }
        idx++  ;
        for (int i = -126; i < -104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1348498258) break;
        }
        idx++  ;
        for (int i = 42; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1651860102) break;
        }
        idx++  ;
        for (int i = 61; i < 71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1951289588) break;
        }
        idx++  ;
        for (int i = -103; i < -90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1448426923) break;
        }
        idx++  ;
        for (int i = -7; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 985886948) break;
        }
        idx++  ;
        for (int i = -47; i < -37; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 477012230) break;
        }
        idx++  ;
        for (int i = -38; i < -19; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 684685527) break;
        }
        idx++  ;
        for (int i = 123; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2083141683) break;
        }
        idx++  ;
        for (int i = -58; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 500056760) break;
        }
        idx++  ;
        for (int i = -8; i < 15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1762049520) break;
        }
        idx++  ;
        for (int i = 68; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 88831764) break;
        }
        idx++  ;
        for (int i = 52; i < 59; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1763149196) break;
        }
        idx++  ;
        for (int i = -31; i < -16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2101286070) break;
        }
        idx++  ;
        for (int i = -95; i < -70; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1294720853) break;
        }
        idx++  ;
        for (int i = -30; i < -8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1481048397) break;
        }
        idx++  ;
        for (int i = -62; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1118852772) break;
        }
        idx++  ;
        // Index 1091: four values, -128 through -125.
        for (int i = -128; i < -124; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1915798126) break;
        }
        idx++  ;
        for (int i = -83; i < -60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 232469008) break;
        }
        idx++  ;
        for (int i = -78; i < -63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 62831145) break;
        }
        idx++  ;
        for (int i = -46; i < -23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 283684461) break;
        }
        idx++  ;
        for (int i = -41; i < -16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1990191304) break;
        }
        idx++  ;
        for (int i = 107; i < 119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 568952695) break;
        }
        idx++  ;
        for (int i = -68; i < -50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1883413322) break;
        }
        idx++  ;
        for (int i = -67; i < -50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1968638181) break;
        }
        idx++  ;
        for (int i = 37; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 274908246) break;
        }
        idx++  ;
        for (int i = -74; i < -53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1901168465) break;
        }
        idx++  ;
        for (int i = -57; i < -36; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1627442867) break;
        }
        idx++  ;
        for (int i = 67; i < 72; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1571424904) break;
        }
        idx++  ;
        for (int i = 50; i < 66; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1837002489) break;
        }
        idx++  ;
        for (int i = 15; i < 29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1945870647) break;
        }
        idx++  ;
        for (int i = -24; i < -6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1197967527) break;
        }
        idx++  ;
        for (int i = -119; i < -101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -590405934) break;
        }
        idx++  ;
        for (int i = 113; i < 125; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -317449090) break;
        }
        idx++  ;
        for (int i = -128; i < -119; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1438088918) break;
        }
        idx++  ;
        for (int i = -123; i < -101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -897541948) break;
        }
        idx++  ;
        for (int i = -40; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1754170335) break;
        }
        idx++  ;
        for (int i = -99; i < -75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 281808970) break;
        }
        idx++  ;
        for (int i = -41; i < -29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2106882869) break;
        }
        idx++  ;
        for (int i = -9; i < 6; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1788780701) break;
        }
        idx++  ;
        for (int i = 39; i < 55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1036859217) break;
        }
        idx++  ;
        for (int i = 69; i < 85; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1356302721) break;
        }
        idx++  ;
        for (int i = -64; i < -43; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 989216574) break;
        }
        idx++  ;
        for (int i = -40; i < -35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1517350022) break;
        }
        idx++  ;
        for (int i = 60; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1415113150) break;
        }
        idx++  ;
        for (int i = 2; i < 9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1829633585) break;
        }
        idx++  ;
        for (int i = 68; i < 81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1558681835) break;
        }
        idx++  ;
        for (int i = -111; i < -92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1373389595) break;
        }
        idx++  ;
        for (int i = 54; i < 77; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 804003925) break;
        }
        idx++  ;
        for (int i = -127; i < -104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1929857683) break;
        }
        idx++  ;
        for (int i = -20; i < -3; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2082593584) break;
        }
        idx++  ;
        for (int i = 73; i < 84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1582742669) break;
        }
        // Moves to index 1126. The missing spaces around ++ change nothing, and the step order is
        // the same as everywhere else.
        idx++;
        for (int i = 66; i < 92; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 399172621) break;
        }
        idx++;
        for (int i = 111; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 728148110) break;
        }
        idx++  ;
        for (int i = -128; i < -120; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1277516144) break;
        }
        idx++  ;
        for (int i = -77; i < -55; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 764159120) break;
        }
        idx++  ;
        for (int i = 73; i < 76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 108499894) break;
        }
        idx++  ;
        for (int i = -93; i < -78; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 455252426) break;
        }
        idx++  ;
        for (int i = -126; i < -102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 698857263) break;
        }
        idx++  ;
        for (int i = 3; i < 8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 559668999) break;
        }
        idx++  ;
        for (int i = -84; i < -71; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -653759110) break;
        }
        idx++  ;
        for (int i = 40; i < 53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -652556264) break;
        }
        idx++  ;
        for (int i = 112; i < 115; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1576879405) break;
        }
        idx++  ;
        for (int i = 26; i < 44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -840111686) break;
        }
        idx++  ;
        // Index 1138: one candidate, -108, kept regardless of the comparison.
        for (int i = -108; i < -107; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1038723643) break;
        }
        idx++  ;
        for (int i = -107; i < -102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -672536949) break;
        }
        idx++  ;
        for (int i = 60; i < 84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -65571981) break;
        }
        idx++  ;
        // Index 1141: two values, -82 and -81.
        for (int i = -82; i < -80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 498493508) break;
        }
        idx++  ;
        for (int i = 21; i < 32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1456713895) break;
        }
        idx++  ;
        for (int i = 92; i < 100; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 105527166) break;
        }
        idx++  ;
        for (int i = 15; i < 33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1901333130) break;
        }
        idx++  ;
        for (int i = -99; i < -76; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -428085005) break;
        }
        idx++  ;
        for (int i = 70; i < 80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 575575306) break;
        }
        idx++  ;
        for (int i = -4; i < 2; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1370466073) break;
        }
        idx++  ;
        for (int i = -121; i < -106; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1095345918) break;
        }
        idx++  ;
        for (int i = 101; i < 106; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1475009093) break;
        }
        idx++  ;
        for (int i = 13; i < 35; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1689504780) break;
        }
        idx++  ;
        for (int i = 31; i < 46; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 83587822) break;
        }
        idx++  ;
        for (int i = 103; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1367218478) break;
        }
        idx++  ;
        for (int i = 49; i < 57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -107158385) break;
        }
        idx++  ;
        for (int i = 75; i < 80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -294904368) break;
        }
        idx++  ;
        for (int i = -105; i < -97; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 726895375) break;
        }
        idx++  ;
        for (int i = -77; i < -72; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1854242450) break;
        }
        idx++  ;
        for (int i = 58; i < 86; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 956959631) break;
        }
        idx++  ;
        for (int i = -108; i < -102; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -159161187) break;
        }
        idx++  ;
        for (int i = 101; i < 111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 927151822) break;
        }
        idx++  ;
        for (int i = 68; i < 84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1309476028) break;
        }
        idx++  ;
        for (int i = -116; i < -112; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1052634550) break;
        }
        idx++  ;
        for (int i = 106; i < 117; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1249676910) break;
        }
        idx++  ;
        for (int i = 65; i < 87; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -290681895) break;
        }
        idx++  ;
        for (int i = 84; i < 96; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1237728527) break;
        }
        idx++  ;
        for (int i = -124; i < -111; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2119521842) break;
        }
        idx++  ;
        for (int i = -32; i < -8; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1356484976) break;
        }
        idx++  ;
        for (int i = -13; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1010351364) break;
        }
        idx++  ;
        for (int i = 26; i < 32; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 986371229) break;
        }
        idx++  ;
        for (int i = -57; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1687078291) break;
        }
        idx++  ;
        for (int i = 45; i < 74; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -171269647) break;
        }
        idx++  ;
        for (int i = 91; i < 110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 666820789) break;
        }
        idx++  ;
        for (int i = -95; i < -69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 66424759) break;
        }
        idx++  ;
        // Index 1173: two candidates, -71 and -70.
        for (int i = -71; i < -69; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 382697744) break;
        }
        idx++  ;
        for (int i = 79; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 151414941) break;
        }
        idx++  ;
        for (int i = -45; i < -34; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 760687530) break;
        }
        idx++  ;
        for (int i = -63; i < -40; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 324112028) break;
        }
        idx++  ;
        for (int i = 20; i < 41; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -480585267) break;
        }
        idx++  ;
        for (int i = -43; i < -29; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -692397525) break;
        }
        idx++  ;
        for (int i = -90; i < -81; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -214308009) break;
        }
        idx++  ;
        for (int i = -7; i < 9; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1953168470) break;
        }
        idx++  ;
        for (int i = 109; i < 116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 289907011) break;
        }
        idx++  ;
        for (int i = -90; i < -70; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1100028694) break;
        }
        idx++  ;
        for (int i = -46; i < -25; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -730809018) break;
        }
        idx++  ;
        for (int i = 65; i < 80; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -398136720) break;
        }
        idx++  ;
        for (int i = 49; i < 60; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1054195807) break;
        }
        idx++  ;
        for (int i = -113; i < -88; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 679839281) break;
        }
        idx++  ;
        for (int i = 12; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2001601474) break;
        }
        idx++  ;
        for (int i = 90; i < 104; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2090000231) break;
        }
        idx++  ;
        for (int i = -47; i < -26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1287703537) break;
        }
        idx++  ;
        for (int i = -68; i < -53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 511685209) break;
        }
        idx++  ;
        for (int i = 56; i < 73; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1302199094) break;
        }
        idx++  ;
        for (int i = -54; i < -26; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1170231575) break;
        }
        idx++  ;
        for (int i = 94; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -896811235) break;
        }
        idx++  ;
        for (int i = 78; i < 105; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1148456093) break;
        }
        idx++  ;
        for (int i = -55; i < -38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 956626672) break;
        }
        idx++  ;
        for (int i = -29; i < -5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -950827025) break;
        }
        idx++  ;
        for (int i = 90; i < 110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 2107677600) break;
        }
        idx++  ;
        for (int i = -86; i < -67; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1748759255) break;
        }
        idx++  ;
        for (int i = 56; i < 68; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1120083704) break;
        }
        idx++  ;
        for (int i = -61; i < -50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1695707728) break;
        }
        idx++  ;
        for (int i = 116; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -2138300034) break;
        }
        idx++  ;
        for (int i = -84; i < -57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1438499224) break;
        }
        idx++  ;
        for (int i = 86; i < 98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1808424097) break;
        }
        idx++  ;
        for (int i = -25; i < -14; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1429705545) break;
        }
        idx++  ;
        for (int i = -47; i < -33; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1519616667) break;
        }
        idx++  ;
        for (int i = 90; i < 116; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1502008761) break;
        }
        idx++  ;
        for (int i = -58; i < -38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1602722158) break;
        }
        idx++  ;
        for (int i = -54; i < -50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -543501212) break;
        }
        idx++  ;
        for (int i = 33; i < 53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1514911596) break;
        }
        idx++  ;
        for (int i = 45; i < 65; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1570802345) break;
        }
        idx++  ;
        for (int i = -51; i < -31; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -150157159) break;
        }
        idx++  ;
        for (int i = -110; i < -84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1215316972) break;
        }
        idx++  ;
        for (int i = 111; i < 124; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 757556752) break;
        }
        idx++  ;
        for (int i = 77; i < 90; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1951069372) break;
        }
        idx++  ;
        for (int i = -75; i < -57; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -716538387) break;
        }
        idx++  ;
        for (int i = 94; i < 110; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1579481610) break;
        }
        idx++  ;
        for (int i = -113; i < -98; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1102679149) break;
        }
        idx++  ;
        for (int i = 110; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1539257679) break;
        }
        idx++  ;
        for (int i = -24; i < -11; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1463517378) break;
        }
        idx++  ;
        for (int i = 77; i < 103; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -384168047) break;
        }
        idx++  ;
        for (int i = 10; i < 17; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -300764945) break;
        }
        idx++  ;
        for (int i = -25; i < -16; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -642051120) break;
        }
        idx++  ;
        for (int i = -38; i < -15; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -968572823) break;
        }
        idx++  ;
        for (int i = 28; i < 53; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1789927167) break;
        }
        idx++  ;
        for (int i = -73; i < -44; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1760211117) break;
        }
        idx++  ;
        for (int i = 15; i < 28; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1972229302) break;
        }
        idx++  ;
        // Index 1227: four values, 3 through 6.
        for (int i = 3; i < 7; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1481190177) break;
        }
        idx++  ;
        for (int i = 77; i < 101; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 591171331) break;
        }
        idx++  ;
        for (int i = 108; i < 128; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 720651069) break;
        }
        idx++  ;
        for (int i = 83; i < 94; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1276157525) break;
        }
        idx++  ;
        for (int i = -101; i < -75; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 50129866) break;
        }
        idx++  ;
        for (int i = -76; i < -49; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -638359375) break;
        }
        idx++  ;
        for (int i = 38; i < 50; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -655094452) break;
        }
        idx++  ;
        for (int i = -87; i < -63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1812924807) break;
        }
        idx++  ;
        for (int i = -88; i < -82; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1597792958) break;
        }
        idx++  ;
        for (int i = -79; i < -63; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 879635256) break;
        }
        idx++  ;
        for (int i = 13; i < 23; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 451622975) break;
        }
        idx++  ;
        // Index 1238: -12 through 0, thirteen values ending on 0. That final candidate only
        // repeats index 1237's hash, and it leaves the byte at zero on a miss.
        for (int i = -12; i < 1; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1346732386) break;
        }
        idx++  ;
        for (int i = 61; i < 72; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -417668013) break;
        }
        idx++  ;
        for (int i = 69; i < 84; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -837810569) break;
        }
        idx++  ;
        for (int i = 99; i < 115; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 1420287108) break;
        }
        idx++  ;
        for (int i = 25; i < 38; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 644155428) break;
        }
        idx++  ;
        for (int i = 108; i < 125; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 500150101) break;
        }
        idx++  ;
        for (int i = -32; i < -5; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 742341101) break;
        }
        idx++  ;
        for (int i = -25; i < -10; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -1697318434) break;
        }
        idx++  ;
        for (int i = -38; i < -24; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == -836546773) break;
        }
        // The last advance, to index 1247, the final element. No zero bytes follow it, so the last
        // hash covers the fully filled buffer.
        idx++  ;
        // Index 1247: -118 through -96, 23 candidates. As with every step, a miss leaves the last
        // candidate, here -96, in place, and the method does not report it.
        for (int i = -118; i < -95; ++i) {
            data[idx] = (byte) i;
            if (sha1_32(data) == 933532318) break;
        }
        // Returns the filled array itself. The class keeps no copy, so each call repeats all 1248
        // searches and hands back a new array.
        return data;
    }

}
