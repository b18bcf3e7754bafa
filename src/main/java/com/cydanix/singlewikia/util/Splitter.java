/*
 * Parses a comma-separated string into a set of integers, dropping entries that are not plain
 * integers and collapsing duplicates; null gives an empty set.
 */
package com.cydanix.singlewikia.util;

import com.google.common.collect.ImmutableSet;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class Splitter {

    private Splitter() {
    }

    public static Set<Integer> splitStringToIntSet(@Nullable String inputString) {
        if(inputString == null) {
            return Collections.emptySet();
        } else {
            ImmutableSet.Builder<Integer> builder = ImmutableSet.builder();
            Iterable<String> split = com.google.common.base.Splitter.on(',').split(inputString);
            for (String string : split) {
                try {
                    // Entries are not trimmed, so "1, 2,x,1" yields {1}: " 2" and "x" fail to
                    // parse, and the repeated 1 is kept once.
                    builder.add(Integer.parseInt(string));
                } catch (NumberFormatException e) {
                    //do nothing just skip it
                }
            }
            return builder.build();
        }
    }
}
