/*
 * Holds one region's pile list together with the centre of its bounding box and a CacheTree built
 * from the same piles, so search can answer nearest-pile queries. setLregon sets all three; clear
 * empties the list and the tree. Two regions are equal when their rid strings match.
 */
package com.tj.cn.baseframework.bus.track;

import android.util.Log;

import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.module.Point2D;

import java.util.ArrayList;
import java.util.List;

public class RegonData {
    private static final String TAG="RegonData";
    public String rid = "0";
    public boolean invaild;
    public boolean isWork;
    public List<PilePointModel> lregon = new ArrayList<PilePointModel>();

    private CacheTree cacheTree;
    /**
     * Starts at (0, 0) and is recomputed only by setLregon.
     */
    private Point2D center ;
    public Point2D getCenter(){
        return center;
    }

    public RegonData(){
        cacheTree = new CacheTree();
        center = new Point2D(0.0,0.0);
    }

    /**
     * Takes the midpoint of the smallest and largest design X and Y over non-null piles, putting
     * east in X and north in Y: piles at north 10 and 20, east 100 and 140 give (120, 15). An
     * empty list yields (0, 0).
     */
    private Point2D caculateCenter(){
        double maxN =0 ;
        double minN =0;
        double minE = 0;
        double maxE=0;
        for(int i=0;i<lregon.size();i++){
            PilePointModel pt = lregon.get(i);
            if(pt!=null){

                if(i==0) {
                    minN = pt.getDesignX();
                    maxN = pt.getDesignX();
                    minE = pt.getDesignY();
                    maxE = pt.getDesignY();
                }else{
                    if(minN>pt.getDesignX()){
                        minN = pt.getDesignX();
                    }
                    if(maxN<pt.getDesignX()){
                        maxN = pt.getDesignX();
                    }
                    if(minE>pt.getDesignY()){
                        minE = pt.getDesignY();
                    }
                    if(maxE<pt.getDesignY()){
                        maxE = pt.getDesignY();
                    }
                }
            }

        }
        double x = (minN+maxN)/2;
        double y = (maxE+minE)/2;
        Point2D center = new Point2D(y,x);
        return center;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it, or clear() here, act on that
     * same list; the centre and tree reflect its contents at this call.
     */
    public void setLregon(List<PilePointModel> lregon){
        this.lregon=lregon;
        this.center = caculateCenter();
        cacheTree.buildRTree(lregon);
    }
    public List<PilePointModel> getLregon(){
        return lregon;
    }
    public int size(){
        return lregon!=null? lregon.size():0;
    }
    /**
     * Copies the id, the flags and the pile entries into copyData's existing list; copyData's
     * centre and tree are left as they were.
     */
    public void clone(RegonData copyData){
        copyData.rid  =   this.rid;
        copyData.invaild = this.invaild;
        copyData.isWork  = this.isWork;
        copyData.lregon.clear();
        boolean b = copyData.lregon.addAll(this.lregon);
        Log.d(TAG,"RegonData Copy is "+b);
    }
    public void clear(){
        lregon.clear();
        cacheTree.init();
    }
    @Override
    public boolean equals(Object obj) {


        boolean b = false;
        RegonData compare = (RegonData)obj;
        if(compare!=null && compare.rid!=null && this.rid!=null) {
            b = compare.rid.equals(this.rid);
        }

        return b;
    }


    /**
     * 最邻近查找
     * @param n
     * @param e
     * @return
     */
    public PilePointModel search(double n,double e){
        // Null when the tree holds no piles.
        PilePointModel find = null;
        //从R树查询
        if(cacheTree!=null){
            find = cacheTree.find(n,e);
        }

        return find;
    }

}
