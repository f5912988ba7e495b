/*
 * Builds a three-value list by passing an array to Lists.toImmutableList.
 */
package app.beacon2;

import java.util.List;

import util.Lists;

public final class ObjectLists {

    public static List listOf(Object i1, Object i2, Object i3) {
        return Lists.toImmutableList(new Object[]{i1, i2, i3});
    }

}
