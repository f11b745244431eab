/*
 * Holds a pushed message as plain fields with getters only: no setters and no logic. The type
 * value decides which other fields matter, and numbers and switches stay strings that readers must
 * parse. The nested Style, Text, Font, Background, click and button objects mirror the payload's
 * nesting. Reference fields start null and nothing here assigns them, so readers must check each
 * getter before parsing.
 */
package com.lorlenix.sdk.subscribe.MqttMessage;

import java.util.List;

/**
 * 推送消息. type 为 offline, alert, system, ucenter, red_dot, popup 或 marquee, 其余字段按类型使用.
 * 数值和开关 ("1"/"0") 都按字符串保存.
 */
public class MqttMessageBody {

    private String type;
    private String action;
    private String url;
    /**
     * Numeric values such as retry, speed and count arrive as text like "3" and need parsing; null
     * means unset.
     */
    private String retry;
    private String speed;
    private String count;
    private String position;
    private String direction;
    private Style style;
    private String offset_screen;
    /**
     * Both click and each button carry an MqttMessageClick with an action and url, so the same
     * click handling applies to either.
     */
    private MqttMessageClick click;
    private String message;
    /**
     * Switches from is_alpha to is_can_back are strings, so a check like "1".equals(getIs_alpha())
     * tests the value and also tolerates null without throwing.
     */
    private String is_alpha;
    private String close_button;
    private String close_docker;
    private String shade_close;
    private String is_can_back;
    private String icon_url;
    private String title;
    /**
     * May be null as well as empty, so check for null before iterating.
     */
    private List<MqttMessageButtons> buttons;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getRetry() {
        return retry;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCount() {
        return count;
    }

    public String getPosition() {
        return position;
    }

    public String getDirection() {
        return direction;
    }

    public Style getStyle() {
        return style;
    }

    public String getOffset_screen() {
        return offset_screen;
    }

    public MqttMessageClick getClick() {
        return click;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getClose_docker() {
        return close_docker;
    }

    public String getShade_close() {
        return shade_close;
    }

    public String getIs_can_back() {
        return is_can_back;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }

    public List<MqttMessageButtons> getButtons() {
        return buttons;
    }

    /**
     * 跑马灯的文字和背景, 弹窗的横竖屏和宽高(dp)
     */
    public static class Style {
        /**
         * Width and height are dp text. For example, "300" becomes 600 px on a density-2 screen
         * once it is parsed and converted.
         */
        private Text text;
        private Background background;
        private String landscape;
        private String width;
        private String height;

        public Text getText() {
            return text;
        }

        public Background getBackground() {
            return background;
        }

        public String getLandscape() {
            return landscape;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }

    public static class Text {
        private String color;
        private Font font;

        public String getColor() {
            return color;
        }

        public Font getFont() {
            return font;
        }
    }

    public static class Font {
        private String size;

        public String getSize() {
            return size;
        }
    }

    /**
     * Color, alpha and bg_img sit side by side, so one background can carry all three at once,
     * each as text.
     */
    public static class Background {
        private String color;
        private String alpha;
        private String bg_img;

        public String getColor() {
            return color;
        }

        public String getAlpha() {
            return alpha;
        }

        public String getBg_img() {
            return bg_img;
        }
    }
}
