/*
 * Pile types, each with an index, an id and a display label, resolved from an int through a map
 * built from values().
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

public enum PilingZonePileTypeEnum {
    NULL(0,0,"未知"),
    CFG(1,1,"CFG"),
    GRAVELPILE(2,2,"碎石桩"),
    OTHER(3,3,"其他"),
    DEEPPIEL(4,4,"深大桩"),
    PHOTOVOLTAIC(5,5,"光伏桩"),
    DROP(6,6,"强夯"),
    LIMIESOIL(7,10,"挤密桩"),
    ECCENTRIC(8,11,"偏心轮夹杆锤"),
    CEMENTMIXING(9,12,"水泥搅拌桩");

    private static HashMap<Integer, PilingZonePileTypeEnum> intToEnum = new HashMap<>();
    static {
        for ( PilingZonePileTypeEnum c : PilingZonePileTypeEnum.values()) {
            // Keyed by id, not index; from LIMIESOIL on the two differ, 7 against 10.
            intToEnum.put(c.id, c);
        }
    }
    public String getValue() {
        return value;
    }

    private int index;
    private int id;
    private String value;
    public int getIndex() {return index;}
    PilingZonePileTypeEnum(int index, int id,String value) {
        this.index=index;
        this.id=id;
        this.value=value;
    }
    public static PilingZonePileTypeEnum fromInt(int index) {
        // The argument is matched against id: fromInt(10) gives LIMIESOIL, while fromInt(7) gives
        // NULL because no id is 7.
        if(intToEnum.containsKey(index)){
            return intToEnum.get(index);
        }
        else{
            return NULL;
        }
    }
}
