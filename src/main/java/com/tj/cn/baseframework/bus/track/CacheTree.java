/*
 * Indexes pile points in a JSI R-tree for nearest-pile lookup. buildRTree appends the piles to a
 * list and stores, for each, a small square box around its design position keyed by its index in
 * the given list, with all coordinates shifted by the smallest north and east seen so far. The
 * find methods shift the query point the same way, ask the tree for the nearest boxes and map the
 * returned ids back to the list; find2 instead scans every pile. init empties both the tree and
 * the list before a new build.
 */
package com.tj.cn.baseframework.bus.track;

import android.util.Log;

import com.infomatiq.jsi.Point;
import com.infomatiq.jsi.Rectangle;
import com.infomatiq.jsi.SpatialIndex;
import com.infomatiq.jsi.rtree.RTree;
import com.tj.cn.baseframework.po.PilePointModel;

import gnu.trove.TIntProcedure;

import java.util.ArrayList;
import java.util.List;

public class CacheTree {
    private static final String TAG = "CacheTree";
    /**
     * Holds boxes whose integer ids are positions in the list passed to buildRTree; the query
     * callbacks use these ids to index piles.
     */
    private SpatialIndex si;
    /**
     * Appended to by each build and emptied only by init; queries read it by the ids the tree
     * returns.
     */
    private List<PilePointModel> piles ;

    /**
     * Origin subtracted from every stored box and every query; seeded by the first pile after
     * construction or init and lowered by later ones.
     */
    private double  minNorth;
    private double  minEast;
    private boolean isInit = false;

    public CacheTree() {
        si = new RTree();
        si.init(null);
        piles = new ArrayList<>();
    }

    public void buildRTree(List<PilePointModel> list) {

        try {
            long start = System.currentTimeMillis();
            piles.addAll(list);
            // The origin pass must finish before any box is built, because buildMBB subtracts
            // minNorth and minEast.
            for (PilePointModel pt : list) {

                double n = pt.getDesignX(); //北
                double e = pt.getDesignY(); //东
                if (isInit) {
                    if (n < minNorth) minNorth = n;
                    if (e < minEast) minEast = e;
                } else {
                    // The first pile after a reset seeds the origin instead of being compared with
                    // old values.
                    minEast = e;
                    minNorth = n;
                    isInit = true;
                }

            }
            for (int index = 0; index < list.size(); index++) {
                PilePointModel pt = list.get(index);
                Rectangle rt = buildMBB(pt);
                si.add(rt, index);
            }
            Log.d(TAG, "Node数量:" + list.size() + " 构建R树耗时:" + (System.currentTimeMillis() - start));
        }catch (Exception ex){
            // Failures are only logged, so the tree may hold just the boxes added before the
            // exception.
            Log.e(TAG,"buildRTree:"+ex.getMessage());
        }
    }

    /**
     * Returns a square whose side equals the pile diameter, centred on the shifted design point;
     * subtracting in double before the float cast keeps the stored values small so less precision
     * is lost. A diameter of 800 gives r = 0.4, so a pile at north 1005, east 2010 with origin
     * (1000, 2000) becomes the box 4.6 to 5.4 by 9.6 to 10.4.
     */
    private Rectangle buildMBB(PilePointModel pt) {

        // 参考系定为最小北坐标和最小东坐标
        float r = pt.getPileDiameter() / 2000.0F;  //米
        float cx = (float) (pt.getDesignX() - minNorth);
        float cy = (float) (pt.getDesignY() - minEast);

        float MinX = cx-r, MaxX = cx+r, MinY = cy-r , MaxY =  cy+r;
        Rectangle mbb = new Rectangle(MinX,MinY,MaxX,MaxY);
        return mbb;
    }

    /**
     * 回调查询
     * @param n
     * @param e
     * @param callback
     */
    public void find(double n, double e,RtreeCallback callback) {
        if(si==null){
            Log.e(TAG,"SpatialIndex init error!!!");
        }
        // The query is shifted by the same origin as the stored boxes.
        Point p = new Point((float) (n - minNorth), (float) (e - minEast));
        // Calls the callback once for each pile the tree reports as nearest; returning true from
        // execute lets the tree continue, so tied piles all reach the callback.
        si.nearest(p, new TIntProcedure() {
            @Override
            public boolean execute(int vale) {
                PilePointModel item = piles.get(vale);
                boolean exeRst = false;
                if(item!=null){
                    callback.search(item);
                    exeRst = true;
                }

                return exeRst;
            }
        }, Float.MAX_VALUE);
    }

    /**
     * Receives each pile found by the callback form of find.
     */
    public interface RtreeCallback {
        void search(PilePointModel model);
    }

    /**
     * Returns the pile whose design point is closest in double Euclidean distance among those the
     * tree reports nearest, or null if it reports none. The tree ranks by distance to each box, so
     * candidates are re-checked by centre distance: with candidates 3.0 and 2.5 away, the second
     * wins.
     */
    public PilePointModel find(double n, double e) {
        final PilePointModel[] nearest = {null};
        PilePointModel  find = null;
        if(si==null){
            Log.e(TAG,"SpatialIndex init error!!!");
        }else{
            float corx = (float) (n - minNorth);
            float cory = (float) (e - minEast);

            Point p = new Point(corx , cory);

            List<PilePointModel> allPt = new ArrayList<PilePointModel>();
            si.nearest(p, new TIntProcedure() {
                @Override
                public boolean execute(int vale) {
                    nearest[0] = piles.get(vale);
                    boolean exeRst = false;
                    if(piles.get(vale)!=null){
                        allPt.add(piles.get(vale));
                        exeRst = true;
                    }
                    return exeRst;
                }
            }, Float.MAX_VALUE);
            if(allPt.size()!=0) {
                double d1=-1;
                for(PilePointModel pt :allPt){
                    double i = n - pt.getDesignX();
                    double j = e - pt.getDesignY();

                    // A negative d1 marks that no candidate has been measured yet.
                    if(d1<0) {
                        d1 =  Math.sqrt( Math.pow(i,2) + Math.pow(j,2));
                        find = pt;
                    }else{

                        double d = Math.sqrt( Math.pow(i,2) + Math.pow(j,2));
                        // Only a strictly smaller distance replaces the current choice, so the
                        // earlier candidate wins a tie.
                        if(d<d1){
                            d1=d;
                            find = pt;
                        }
                    }
                }
            }
        }

        return find;
    }
    /**
     * Linear scan over every stored pile, without the tree, using the same Euclidean distance;
     * returns null when no piles are stored and keeps the earliest pile on a tie.
     */
    public PilePointModel find2(double n, double e) {
        PilePointModel  find = null;
        double d=-1;
        for(PilePointModel pt :piles){
          double f_n = pt.getDesignX();
          double f_e = pt.getDesignY();
          double i = n - f_n;
          double j = e - f_e;
          if(d<0) {
              d =  Math.sqrt( Math.pow(i,2) + Math.pow(j,2));
              find = pt;
          }else{
              double c = Math.sqrt( Math.pow(i,2) + Math.pow(j,2));
              if(c<d){
                  d=c;
                find = pt;
              }
          }
        }

        return find;
    }

    /**
     * Resets the tree, the piles list and the origin, so the next build starts afresh.
     */
    public void init(){
        si.init(null);
        piles.clear();
        // minNorth and minEast keep their values, but clearing isInit makes the next build
        // overwrite them from its first pile.
        isInit = false;
    }



}
