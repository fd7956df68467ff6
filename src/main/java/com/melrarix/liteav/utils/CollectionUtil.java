package com.melrarix.liteav.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class CollectionUtil {


    /**
     * 判断List 是否为空
     *
     * @param list
     * @return
     */
    public static boolean isEmpty(Collection<?> list) {
        // A null collection counts as empty, so callers can skip their own null check.
        return list == null || list.isEmpty();
    }


    /**
     * 判断List 是否不为空
     *
     * @param list
     * @return
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * 求 list1集合 在 list2中的交集
     *
     * @param list1
     * @param list2
     * @param <T>
     * @return
     */
    public static <T> List<T> getIntersection(List<T> list1, List<T> list2) {

        // Keeps list1's order and its duplicates; equality is by equals. Each element scans list2,
        // so cost grows with the product of the sizes. Either list being null throws.
        return list1.stream().filter(t -> list2.contains(t)).collect(Collectors.toList());
    }


    /**
     * list1 差集  list2
     *
     * @param list1
     * @param list2
     * @param <T>
     * @return
     */
    public static <T> List<T> getDifferenceSet(List<T> list1, List<T> list2) {
        // Elements of list1 not in list2, in list1's order, duplicates kept; [1,1,2] minus [2]
        // gives [1,1].
        return list1.stream().filter(t ->  !list2.contains(t)).collect(Collectors.toList());
    }

    /**
     * list1 和 list2  的并集
     *
     * @param list1
     * @param list2
     * @param <T>
     * @return
     */
    public static <T> List<T> getUnionSet(List<T> list1, List<T> list2) {
        List<T> unionList = new ArrayList<>();
        unionList.addAll(list1);
        unionList.addAll(list2);

        // distinct keeps the first occurrence, so list1's order comes first and duplicates inside
        // either list are also dropped: [1,1,2] and [2,3] give [1,2,3].
        return unionList.stream().distinct().collect(Collectors.toList());
    }


}
