package cn.velvator.lw.home.view;

/**
 * 网点查询
 */

public interface DotQueryView {
}
