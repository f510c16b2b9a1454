/*
 * Keeps recent readings in a ring buffer and returns the last accepted value, which autoFilter
 * replaces only when the newest reading is common enough.
 */
package com.tj.cn.commonutils.utils.filter;

/**
 * The last size readings of a signal; autoFilter switches to a value only once it stands at
 * least threshold times among them.
 */
public class RecycleQueue {
    private final double[] values;
    private final int threshold;
    private int count;
    private int head;
    private double output;

    public RecycleQueue(int size, int threshold) {
        this.values = new double[size];
        this.threshold = threshold;
    }

    /**
     * With size 5 and threshold 3, readings 1, 2, 2, 2 return 1, 1, 1, 2: the first reading is
     * taken as it is, and 2 is accepted on its third copy. Readings are compared by exact
     * equality.
     */
    public double autoFilter(double value) {
        values[head] = value;
        // head wraps to 0 after the last slot, so the oldest reading is overwritten; size must be
        // at least 1.
        head = (head + 1) % values.length;
        if (count < values.length) {
            count++;
        }
        if (count == 1) {
            output = value;
            return output;
        }
        int same = 0;
        // Slots fill from 0 upward, so the first count slots always hold every reading kept.
        for (int i = 0; i < count; i++) {
            if (values[i] == value) {
                same++;
            }
        }
        if (same >= threshold) {
            output = value;
        }
        return output;
    }
}
