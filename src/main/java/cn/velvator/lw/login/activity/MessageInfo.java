package cn.velvator.lw.login.activity;

/**
 * 消息查询返回信息（目前没有调用方读取其中的字段）
 */

public class MessageInfo {
}
