/*
 * Declares one method that gives a String key for each implementing object.
 */
package cn.velvator.lw.util.pinyin;

public interface IFilterModel {
    String getFilterKey();
}
