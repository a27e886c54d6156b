/*
 * Static helpers that build integer ranges, give null-tolerant size and emptiness checks, copy
 * between arrays and lists, find an element's index and repeat a string.
 */
package com.lanrotro.baselibrary.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArrayUtils {

    /**
     * 新建数组,值只能在start~end之间，生成的数组内只能每次+1;
     *
     * @param start 数组的开始数
     * @param end 数组的结束数
     * @return
     */
    public static List<Integer> newIntArray(int start, int end) {
        return newIntArray(start, end, 1);
    }

    /**
     * 新建数组
     *
     * @param start 开始数
     * @param end 结束数(包含)
     * @param inc 每次增加的大小
     * @return
     */
    public static List<Integer> newIntArray(int start, int end, int inc) {
        List<Integer> nums = new ArrayList<Integer>();
        // end is inclusive, so newIntArray(2, 8, 3) gives [2, 5, 8]; inc must be positive, and
        // start greater than end gives an empty list.
        for (int i = start; i <= end; i += inc) {
            nums.add(i);
        }
        return nums;
    }

    /**
     * 获取集合大小
     *
     * @param collection
     * @return
     */
    public static int getCollectionSize(Collection collection) {
        return null == collection ? 0 : collection.size();
    }

    /**
     * @param data
     * @return 如果传入为null或没有元素,则返回true
     */
    public static <T> boolean isEmpty(List<T> data) {
        return data == null || data.size() == 0;
    }

    public static <T> ArrayList<T> transArrayToList(T[] resources) {
        ArrayList<T> res = new ArrayList<>();
        // A null array gives an empty list.
        if (resources != null) {
            for (T item : resources) {
                res.add(item);
            }
        }
        return res;
    }

    public static <T> ArrayList<T> copyArrays(final List<T> resources) {
        ArrayList<T> result = new ArrayList<T>();
        // The new list holds the same element references, so a change to an element object shows
        // in both lists.
        for (T item : resources) {
            result.add(item);
        }
        return result;
    }

    public static String[] list2Array(List<String> strs) {
        // Null or empty input gives null, not an empty array.
        if (ArrayUtils.isEmpty(strs)) {
            return null;
        } else {
            String[] result = new String[strs.size()];
            int i = 0;
            for (String item : strs) {
                result[i] = item;
                i++;
            }
            return result;
        }
    }

    /**
     * 在集合中查找该成员第一次出现的位置
     * @param obj 要找的成员
     * @return 该成员所在数组的下标,如果成员不存在返回-1
     */
    public static <T> int firstIndex(List<T> data ,T obj){
    	
    	int index=-1;
    	// contains is checked first, so an absent object returns -1 without the loop. The loop
    	// compares with equals and matches null to null; for example, [a, b, b] searched for b
    	// gives 1.
    	if(data!=null&&data.contains(obj)){
    		for(T item:data){
    			index++;
    			if(item == null ? obj == null : item.equals(obj)){
    				return index;
    			}
    		}
    	}
    	return index;
    }
    
    /**
     * String重复
     * 
     * @param unit
     *            要重复的字符串
     * @param repeat
     *            重复的次数
     * @return
     */
    public static String StringRepeat(String unit, int repeat) {
		StringBuffer sb = new StringBuffer();
		// A repeat of 0 or less gives an empty string.
		for (int i = 0; i < repeat; i++) {
			sb.append(unit);
		}
		return sb.toString();
	}
}
