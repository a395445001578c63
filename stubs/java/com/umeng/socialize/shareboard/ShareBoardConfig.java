/*
 * Stand-in for Umeng share's share board settings (com.umeng.socialize is not served here): the
 * board's title, and the shape behind each platform item (the stand-in's plain list draws none).
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    private String titleText;
    private int menuItemBackgroundShape = BG_SHAPE_NONE;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
    }
}
