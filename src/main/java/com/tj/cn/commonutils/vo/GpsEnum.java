/*
 * Groups GNSS enums; Gps1PositionType maps GGA quality numbers to display labels.
 */
package com.tj.cn.commonutils.vo;

public class GpsEnum {
    /**
     * The GGA fix quality: the index is the value of GGA field 6.
     */
    public enum Gps1PositionType {
        INVALID(0,"无效解"),
        SINGLE(1,"单点解"),
        DGPS(2,"差分解"),
        PPS(3,"PPS"),
        RTK_FIXED(4,"固定解"),
        RTK_FLOAT(5,"浮点解"),
        ESTIMATED(6,"推算"),
        MANUAL(7,"手动输入"),
        SIMULATION(8,"模拟");

        private int index;
        private String name;

        Gps1PositionType(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        /**
         * Unknown values, such as 9, give INVALID.
         */
        public static Gps1PositionType fromInt(int index) {
            for (Gps1PositionType c : values()) {
                if (c.index == index) {
                    return c;
                }
            }
            return INVALID;
        }

        /**
         * Builds the labels in index order, so toArray()[4] is RTK_FIXED's name. Every index must
         * lie in 0 to count-1 with none repeated; otherwise a slot stays null or the write throws.
         */
        public static String[] toArray() {
            Gps1PositionType[] all = values();
            String[] value = new String[all.length];
            for (int i = 0; i < all.length; i++) {
                value[all[i].index] = all[i].name;
            }
            return value;
        }
    }
}
