/*
 * Searches for a proof-of-work string by appending increasing hex counters to a message until the
 * lowercase hex SHA-1 of the result starts with enough '0' digits. It gives up and returns null
 * once counter 2^20 has been tried.
 */
package com.cydanix.api.util;

import com.google.common.base.Charsets;
import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;

import java.util.Arrays;

public class ProofOfWork {
    private static final int MAX_COUNTER = (int) Math.pow(2, 20);

    private ProofOfWork() {
    }

    public static String proof(int difficulty, String message) {
        // Each hex digit covers 4 bits, so difficulty is rounded down to whole digits: difficulty
        // 10 needs the prefix "00". Any difficulty from 0 to 3 gives an empty prefix, which
        // counter 0 already satisfies.
        String zerosStr = getZerosString((int) Math.floor(difficulty / 4.0));
        for (int counter = 0; counter <= MAX_COUNTER; counter++) {
            String counterHex = Integer.toHexString(counter);
            String hash = sha1(message + counterHex);
            if (hash.startsWith(zerosStr)) {
                return message + counterHex;
            }
        }
        return null;
    }

    private static String sha1(String input) {
        @SuppressWarnings("deprecation")
        HashCode hashCode = Hashing.sha1().newHasher().putString(input, Charsets.UTF_8).hash();
        return BaseEncoding.base16().lowerCase().encode(hashCode.asBytes());
    }

    private static String getZerosString(int size) {
        char[] zeros = new char[size];
        Arrays.fill(zeros, '0');
        return new String(zeros);
    }
}
