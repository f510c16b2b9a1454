/*
 * Fixed-size ring buffer of TensionWithEncode samples that drops the oldest entry when a new one
 * arrives while it is full. avgEncode takes a snapshot of the contents oldest first, picks one
 * adjacent pair by comparing the relative changes of t and e, returns that pair's first e, and
 * always empties the queue afterwards.
 */
package com.tj.cn.baseframework.bus.process;

public class TensionEncodeQueue {

    private static final String TAG = "TensionEncodeQueue";

    private int maxSize;
    private int front = 0;
    private int rear = 0;
    private TensionWithEncode[] vector;

    public TensionEncodeQueue(int size){
        // One slot stays unused so full and empty can be told apart: size 3 gives 4 slots, and
        // after 3 adds rear is 3, front is 0, and (3+1)%4 equals front.
        this.maxSize = size + 1;
       this.vector = new TensionWithEncode[maxSize];
       front = 0;
       rear = 0;
    }

    public float avgEncode(){

        try {
            TensionWithEncode[] tmpTwes = toArray();
            int length = tmpTwes.length;
            if (length == 0){
                return 0;
            }
            TensionWithEncode tmpFirst = null;
            TensionWithEncode tmpSecond = null;
            float tmpSecode = 0;

            float result = 0;
            for (int index = 0; index < length - 1; index ++){
                TensionWithEncode first = tmpTwes[index];
                TensionWithEncode second = tmpTwes[index + 1];
                float deltaEncode = first.getE() - second.getE();
                float deltaTension = second.getT() - first.getT();
                // Only pairs where e rises from first to second are considered.
                if (deltaEncode >= 0){
                    continue;
                }
                float rateEncode = deltaEncode / first.getE();
                float rateTension = deltaTension / first.getT();
                // Example: (t 10, e 100) then (t 8, e 110) gives rateEncode -0.1 and rateTension
                // -0.2, so the ratio is 2, the pair qualifies and 100 would be returned.
                if (rateTension / rateEncode > 1){
                    // A held pair is replaced outright when the new pair's t change is larger;
                    // otherwise the pair with the larger ratio wins.
                    if (tmpFirst != null){
                        float deltaTmp = tmpSecond.getT() - tmpFirst.getT();
                        if (deltaTmp < deltaTension){
                            tmpSecond = second;
                            tmpFirst = first;
                            tmpSecode = rateTension / rateEncode;
                            continue;
                        }
                    }
                    if (tmpSecode < (rateTension / rateEncode)){
                        tmpSecode = rateTension / rateEncode;
                        tmpFirst = first;
                        tmpSecond = second;
                    }
                }
            }
            if (tmpFirst != null){
                result = tmpFirst.getE();
            }
            return result;
        }catch (Exception ex){
            System.out.println("" + ex.getMessage());
        }finally {
            // Runs on every path, so each call uses up the buffered samples; an empty queue makes
            // toArray throw, and the catch prints the message before 0 is returned.
            clear();
        }
        return 0;
    }

    public boolean EnQueue(TensionWithEncode element){
        // EnQueue never rejects an element; it evicts the oldest sample to make room.
        if (isFull()){
            DeQueue();
        }
        vector[rear % maxSize] = element;
        rear = (++rear) % maxSize;
        return true;
    }

    public TensionWithEncode DeQueue(){
        if (isEmpty()){
            throw new IllegalStateException("RecycleQueue is Empty");
        }
        TensionWithEncode value = vector[front % maxSize];
        vector[front % maxSize] = null;
        front = (++front) % maxSize;//推进一个位置并与长度取余
        return value;
    }

    public void clear(){
        for (int i = 0; i < maxSize; i ++){
            vector[i] = null;
        }
        front = 0;
        rear = 0;
    }

    public int capicity(){
        return maxSize - 1;
    }

    public int count(){
        return (rear - front + maxSize) % maxSize;
    }

    public TensionWithEncode[] toArray(){
        if (isEmpty()){
            throw new IllegalStateException("RecycleQueue is Empty");
        }
        int length;
        if (this.isFull()){
            length = this.capicity();
        }else {
            length = this.count();
        }
        TensionWithEncode[] dst = new TensionWithEncode[length];
        for (int i = this.front; i < this.front + length; i++){
            dst[i-this.front]=this.vector[i % this.maxSize];
        }
        return dst;
    }

    public boolean isFull(){
        return front == (rear + 1) % maxSize;
    }

    public boolean isEmpty(){
        return front == rear;
    }
}
