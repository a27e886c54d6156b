/*
 * Holds the About page's title, content and service phone as plain strings. Each field stays null
 * until it is set, so readers must handle a missing value.
 */
package cn.velvator.lw.home.bean;

/**
 * 关于APP
 * title(标题)  content(内容)  tel(客服电话)
 */

public class AboutVO {

    private String title;
    private String content;
    private String tel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
