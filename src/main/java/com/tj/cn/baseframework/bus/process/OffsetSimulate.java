/*
 * Builds a simulated settlement value for every blow from 1 to the design blow count when
 * constructed, stores them in tampingMap keyed by blow number, and returns them through
 * getTamping. The last three design blows are set near designOffset with random noise, the middle
 * blows fall in equal steps toward firstOffset, and blow 1 is firstOffset plus noise. Blows past
 * the design count are generated on demand from the highest stored key and added to the map.
 */
package com.tj.cn.baseframework.bus.process;

import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.HashMap;

public class OffsetSimulate {

    private static final String TAG = "OffsetSimulate";

    /**
     * 设计夯沉值
     */
    private float designOffset = 110;

    /**
     * 设计锤击数
     */
    private int designDropCount = 10;

    /**
     * 初次夯沉值
     */
    private float firstOffset = 20;

    /**
     * 最大随机误差
     */
    private int maxRandom = 20;

    /**
     * 平均随机误差
     */
    private int avgRandom = 5;

    /**
     * 存储当前夯实值
     */
    private HashMap<Integer, Float> tampingMap;

    public OffsetSimulate(float designOffset,
                          int designDropCount,
                          float firstOffset,
                          int maxRandom,
                          int avgRandom){
        // At least 4 blows are needed because the fill sets the last three blows and blow 1
        // separately; with exactly 4, the stepping loop writes nothing.
        if (designDropCount < 4){
            LogToFile.e(TAG, "当前设计锤击数小于4");
            designDropCount = 4;
        }else if (designOffset < firstOffset){
            LogToFile.e(TAG, "设计夯沉值小于初次夯沉值");
            designOffset = firstOffset;
        }
        this.designOffset = designOffset;
        this.designDropCount = designDropCount;
        this.firstOffset = firstOffset;
        this.maxRandom = maxRandom;
        this.avgRandom = avgRandom;
        this.tampingMap = new HashMap<>();
        caculateTamping();

    }

    /**
     * 基于当前设计值生产每一锤击数对应的夯沉值
     */
    private void caculateTamping(){

        // 设计锤数对应的夯沉值
        float lastOffset = (float) (designOffset + Math.random() * maxRandom);
        tampingMap.put(designDropCount, lastOffset);

        // 设计锤数-1.对应夯沉量
        float lastSencodOffset = (float) (lastOffset - (Math.random() * avgRandom));
        tampingMap.put(designDropCount - 1, lastSencodOffset);

        // 设计锤数-2对应夯沉量
        float lastThirdOffset = (float) (lastSencodOffset - (Math.random() * avgRandom));
        tampingMap.put(designDropCount - 2, lastThirdOffset);

        // 初次夯沉值至前三锤
        float dltaOffset = lastThirdOffset - firstOffset;
        // 每次夯沉量
        int count = designDropCount - 4;
        // Example: 10 blows gives count 6 and a step of dlta/7, so the loop writes keys 7 down to
        // 2, with key 2 ending one step above firstOffset.
        float avgOffset = dltaOffset / (count + 1);
        float currentOffset = lastThirdOffset;
        for (int i = count; i > 0; i --){
            float offset = currentOffset - avgOffset;
            tampingMap.put(i + 1, offset);
            currentOffset = currentOffset - avgOffset;
        }

        float first = (float) (firstOffset + Math.random() * avgRandom);
        // Blow 1 holds firstOffset plus noise. For example, 20 + 0..5 gives 20..25.
        tampingMap.put(1, first);

    }

    /**
     * 获得某次锤击数对应的夯沉量
     * @param number 锤击数
     * @return 夯沉量(负值)
     */
    public float getTamping(int number){
        if (number <= 0){
            return -0;
        }else if (number > designDropCount){
            // 以当前最后一个夯沉量浮动
            int size = tampingMap.size();
            // Reads the entry whose key equals the map size, which is the highest blow while the
            // keys run from 1 without gaps.
            float lastOffset = tampingMap.get(size);
            float offset = (float) (lastOffset + Math.random() * avgRandom);
            tampingMap.put(number, offset);
            // Stored values are negated and divided by 100, so 120 becomes -1.2.
            return ((offset * (-1)) / 100);
        }else {
            if (tampingMap.size() > 0){
                return tampingMap.get(number) * (-1) / 100;
            }else {
                return (float) (firstOffset + Math.random() * avgRandom) * (-1) /100;
            }

        }
    }
}
