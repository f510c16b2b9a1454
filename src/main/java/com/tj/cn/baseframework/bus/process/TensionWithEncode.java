/*
 * Holds one pair of float values, t and e, which is the sample type buffered by
 * TensionEncodeQueue.
 */
package com.tj.cn.baseframework.bus.process;

import android.support.annotation.NonNull;

    public class TensionWithEncode implements Comparable{
        private float t;
        private float e;

        public float getT() {
            return t;
        }

        public void setT(float t) {
            this.t = t;
        }

        public float getE() {
            return e;
        }

        public void setE(float e) {
            this.e = e;
        }

        public TensionWithEncode(float t, float e){
            this.t = t;
            this.e = e;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            TensionWithEncode next = (TensionWithEncode)o;
            // Compares the other object's t against this one's, so sorting puts larger t first; an
            // argument that is not a TensionWithEncode throws ClassCastException.
            return Float.compare(next.getT(), this.getT());
        }
    }
