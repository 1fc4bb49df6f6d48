/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, not served here): the title bar look of the
 * gallery screen; the stand-in's screen uses it while it hands over to the system picker. Own code
 * written from the app's callers; only the members they call.
 */
package cn.finalteam.galleryfinal;

public class GalleryTheme {

    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int iconBack;

    private GalleryTheme(Builder builder) {
        this.titleBarBgColor = builder.titleBarBgColor;
        this.titleBarTextColor = builder.titleBarTextColor;
        this.iconBack = builder.iconBack;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getIconBack() {
        return iconBack;
    }

    public static class Builder {
        private int titleBarBgColor = 0xFF3F51B5;
        private int titleBarTextColor = 0xFFFFFFFF;
        private int iconBack;

        public Builder setTitleBarBgColor(int color) {
            this.titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            this.titleBarTextColor = color;
            return this;
        }

        public Builder setIconBack(int iconRes) {
            this.iconBack = iconRes;
            return this;
        }

        public GalleryTheme build() {
            return new GalleryTheme(this);
        }
    }
}
