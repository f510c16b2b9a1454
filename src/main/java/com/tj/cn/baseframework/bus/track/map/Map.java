/*
 * Keeps a map viewport over world coordinates and paints piling data into Android bitmaps. The
 * viewport is a center, a zoom equal to the visible world width, and pixelSize, which is zoom
 * divided by the view width in pixels. leftTop and envelope are rebuilt from center, zoom and size
 * on every location or size change, so center must exist before setSize, and setZoom must follow a
 * size change to refresh pixelSize. RenderMapV and draw paint the piles inside the envelope, the
 * machine marker and a guide line; RenderMapS paints CAD lines onto a transparent layer and clears
 * the changed flag. Piles are always placed with design Y as map X and design X as map Y, and
 * SysOperator.isBeiDou decides whether the current point or the selected pile drives the view.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.track.RegonData;
import com.tj.cn.baseframework.bus.track.base.PileDriver;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.base.CADLineData;
import com.tj.cn.commonutils.track.base.base.IDrawCar;
import com.tj.cn.commonutils.track.base.module.BoundingBox;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.ScreenConvertUtils;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.utils.geo.CutToRid;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;
import com.tj.cn.commonutils.vo.PileOpenStateEnum;

import java.util.ArrayList;
import java.util.List;

public class Map {
    private static final String TAG = "Map";

    /**
     * 缩放的视野范围
     **/
    private int R_LEN = 20;

    /**
     * 设计图数据源
     **/
    private IDataSource dataSource;

    /** 当前点 **/
    private Point2D curPoint = new Point2D();

    /**
     * Receives selected(null) on every render that runs with no selected pile.
     */
    private MapViewCallBack callBack;

    /**
     * Starts true so the first static render runs; set again by location, size and colour changes,
     * and cleared only by drawStatic after it has drawn the CAD lines.
     */
    private boolean bMapChanged = true;

    /**画笔默认**/
    private Paint curPaint = new Paint();
    /**
     * Stroke paint for the line from the current point to the selected pile, configured in the
     * constructor.
     */
    private Paint guidePaint = new Paint();
    /**
     * Centered, anti-aliased fill paint for pile names; its text size is reset for each pile from
     * the drawn radius.
     */
    private Paint textPaint = new Paint();

    /**
     * Draws the machine marker; a PileDriver unless replaced by setMachineCar.
     */
    private IDrawCar mMachineCar = new PileDriver();

    /**
     * Heading handed to drawRollingCar in RenderMapV and in BeiDou mode of draw.
     */
    private float mDegress = 0f;

    /**
     * When set, draw highlights this pile, the guide line ends at it, and outside BeiDou mode it
     * decides getCurPoint.
     */
    private PilePointModel mSelectedPile = null;

    /**
     * 屏幕上显示的桩点
     */
    private List<PilePointModel> showPiles = new ArrayList<>();

    /**
     * Scratch value reused by both render loops for the current pile's radius in world units.
     */
    private float radius = 0;

    /**
     * Outside BeiDou mode a selected pile recenters the view and becomes the current point, so
     * center and curPoint then hold the same Point2D instance. A null pile only clears the
     * selection and leaves the view where it is.
     */
    public void setSelectedPile(PilePointModel mSelectedPile) {
        this.mSelectedPile = mSelectedPile;
        if (mSelectedPile!=null) {
            if (!SysOperator.isBeiDou) {
                Point2D pt = new Point2D();
                pt.setX(mSelectedPile.getDesignY());
                pt.setY(mSelectedPile.getDesignX());
                setLocation(pt);
                setCurPoint(pt);
            }
        }
    }

    public void setCallBack(MapViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * True when location, size or colours have changed since drawStatic last drew the CAD layer.
     */
    public boolean getMapChanged() {
        return bMapChanged;
    }

    public void setMachineCar(IDrawCar machineCar) {
        mMachineCar = machineCar;
    }

    public IDrawCar getMachineCar() {
        return mMachineCar;
    }

    /**
     * Outside BeiDou mode a new source also moves the view center and the current point to the
     * source's center; in BeiDou mode only the reference is stored.
     */
    public void setDataSource(IDataSource source) {
        dataSource = source;
        if(source!=null) {
            if (!SysOperator.isBeiDou) {
                setLocation(source.getCenter());
                setCurPoint(source.getCenter());
            }
        }
    }

    /**
     * Acts only in BeiDou mode with a source set: Y goes through north2High and X through east2Low
     * to two integer keys, the source reloads its data for them with false as first argument, and
     * a clone of the position becomes the current point. The view center is not moved here.
     */
    public void nearRegon(Point2D position) {
        if (dataSource != null) {
            if (SysOperator.isBeiDou) {
                int x = CutToRid.north2High(position.Y);
                int y = CutToRid.east2Low(position.X);
                dataSource.loadAllData(false, x, y);
                setCurPoint(position.clone());
            }
        }
    }

    /**************
     * 坐标转换
     ********************/

    final float[] getPixelPoint(float[] ret, double x, double y) {
        // World to pixel with the origin at leftTop; y is flipped because world Y grows upward and
        // bitmap Y downward. Example: leftTop (100, 200), pixelSize 0.1, world (105, 190) gives
        // pixel (50, 100). The caller supplies ret, so no array is allocated.
        ret[0] = (float) ((x - leftTop.getX()) / pixelSize);
        ret[1] = (float) ((leftTop.getY() - y) / pixelSize);
        return ret;
    }

    /**************
     * 包含检测
     ********************/

    /**
     * 包含以现有的兴趣区为参考
     * @param pt
     * @return
     */
    public boolean contains(Point2D pt) {
        // Tests against envelope, which setLocation, setCenter and setSize rebuild.
        return envelope.Contains(pt);
    }

    /***********************
     * draw Bitmap mode填充逻辑渲染
     *****************************/


    public final void RenderMapV(Bitmap bmp) {
        // The whole render is wrapped so any exception is logged rather than thrown, leaving the
        // bitmap partly drawn.
        try {
            // Rebuilt from scratch each pass so it holds only the piles drawn this time.
            showPiles.clear();
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(backgroundColor);
            if (dataSource != null) {

                Point2D tmpLeftTop = leftTop;
                // Pixel position of the current point, used only to decide whether the marker is
                // on screen.
                PointF car = Transform.WorldtoMap(curPoint, this);
                List<RegonData> list = dataSource.getWorkPilingZone();
                // With no zones the marker, guide line and callback are skipped too, leaving only
                // the background.
                if(list == null || list.size() == 0){
                    return;
                }
                PilePointModel pile;
                PointF pointF;
                // One Point2D reused for every pile's envelope test instead of allocating per
                // pile.
                Point2D point2D = new Point2D();
                for (RegonData regonData:list){
                    /**桩点渲染**/
                    List<PilePointModel> modes = regonData.lregon;
                    if(modes == null){
                        continue;
                    }
                    for (int i = 0; i < modes.size(); i++) {
                        pile = regonData.lregon.get(i);
                        // Pile design Y is the map X and design X the map Y.
                        point2D.setX(pile.getDesignY());
                        point2D.setY(pile.getDesignX());

                        /**地图包含校验**/
                        if (envelope.Contains(point2D)) {
                            /**地图中心转换**/
                            pointF = Transform.WorldtoMap(pile.getDesignY(), pile.getDesignX(), this);

                            /**绘制配色**/
                            if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                                // Finished piles are filled in finishColor. Otherwise the pile is
                                // outlined in tipColor when getIsFirst matches ISFIRST, filled in
                                // finishColor when it matches UNFIRST, and outlined in blue for
                                // any other value.
                                curPaint.setStyle(Paint.Style.FILL);
                                curPaint.setColor(finishColor);
                            } else {
                                curPaint.setStyle(Paint.Style.STROKE);
                                if (pile.getIsFirst() == PileOpenStateEnum.ISFIRST.getMode()) {
                                    curPaint.setColor(tipColor);
                                } else if (pile.getIsFirst() == PileOpenStateEnum.UNFIRST.getMode()) {
                                    curPaint.setStyle(Paint.Style.FILL);
                                    curPaint.setColor(finishColor);
                                } else {
                                    curPaint.setColor(Color.BLUE);
                                }
                            }

                            /**两像素线宽**/
                            curPaint.setStrokeWidth(2);

                            /**桩径绘制**/
                            radius = pile.getPileDiameter() / 2000f;
                            // Diameter / 2000 halves the diameter and divides by 1000, e.g. 800
                            // gives 0.4 world units; a zero diameter falls back to 0.5 so the pile
                            // still shows.
                            if (radius == 0)
                                radius = 0.5f;
                            // Piles with a negative pixel coordinate are skipped even though the
                            // envelope test passed, and they are not added to showPiles.
                            if(pointF.x < 0 || pointF.y < 0){
                                continue;
                            }
                            // A circle is drawn only when one pixel covers no more than the
                            // radius: radius 0.4 at pixelSize 0.05 gives an 8-pixel circle, while
                            // at pixelSize 0.5 a single point is drawn instead.
                            if (pixelSize <= radius) {
                                canvas.drawCircle(pointF.x, pointF.y, (radius / pixelSize), curPaint);
                            } else {
                                canvas.drawPoint(pointF.x, pointF.y, curPaint);
                            }
                            /**显示桩名，桩径自适应**/
                            if (pixelSize < 1) {
                                // Names appear only when one pixel is under one world unit; text
                                // size is the on-screen radius converted from pixels to sp.
                                int sp = ScreenConvertUtils.px2sp((radius / pixelSize));
                                textPaint.setTextSize(sp);
                                textPaint.setColor(tipColor);
                                canvas.drawText(pile.getPileName(),
                                        pointF.x, pointF.y, textPaint);
                            }
                            showPiles.add(pile);
                        }
                    }
                }

                /**绘制当前打桩机位置**/
                if (car.x > 0 && car.x < bmp.getWidth() && car.y > 0 && car.y < bmp.getHeight()) {
                    // Drawn only when the current point is strictly inside the bitmap; the marker
                    // gets world-unit offsets from leftTop, with y flipped, plus pixelSize, not
                    // pixel coordinates.
                    mMachineCar.drawRollingCar(canvas,
                            curPoint.getX() - tmpLeftTop.getX(),
                            tmpLeftTop.getY() - curPoint.getY(),
                            mDegress, pixelSize);
                }

                // With a selected pile, a line in unFinishColor joins the current point to it;
                // without one, the callback receives selected(null) on each render.
                if(mSelectedPile!=null){
                    PointF start = Transform.WorldtoMap(curPoint.getX(), curPoint.getY(), this);
                    PointF stop = Transform.WorldtoMap(mSelectedPile.getDesignY(), mSelectedPile.getDesignX(), this);
                    guidePaint.setColor(unFinishColor);
                    canvas.drawLine(start.x,start.y,stop.x,stop.y,guidePaint);
                }else {
                    if(callBack!=null){
                        callBack.selected(null);
                    }
                }
            }
        } catch (Exception e) {
            LogToFile.e(TAG,"RenderMapV:"+e.getMessage());
        }
    }
    /*********************
     * end
     ***************************/


    public void draw(Bitmap bmp) {
        // Same pass as RenderMapV, except that null regions are skipped, the selected pile is
        // highlighted, every pile in the envelope is drawn as a circle with its name, and marker
        // and guide line depend on BeiDou mode. Exceptions here are not caught.
        showPiles.clear();
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(backgroundColor);
        if (dataSource != null) {
            /**临时坐标**/
            Point2D tmpLeftTop = leftTop;
            PointF car = Transform.WorldtoMap(curPoint, this);
            List<RegonData> list = dataSource.getWorkPilingZone();
            // A null or empty zone list returns after only the background is painted.
            if (list == null || list.size() == 0) {
                return;
            }
            for (RegonData regonData:list){
                if (regonData == null) {
                    continue;
                }
                /**桩点渲染**/
                List<PilePointModel> modes = regonData.lregon;
                if (modes == null) {
                    continue;
                }
                // One Point2D per region, reused for each pile's envelope test.
                Point2D point2D = new Point2D();
                for (int i = 0; i < modes.size(); i++) {
                    PilePointModel pile = modes.get(i);
                    point2D.setX(pile.getDesignY());
                    point2D.setY(pile.getDesignX());

                    /**地图包含校验**/
                    if (envelope.Contains(point2D)) {
                        /**地图中心转换**/
                        PointF pointF = Transform.WorldtoMap(pile.getDesignY(), pile.getDesignX(), this);

                        /**桩径绘制**/
                        radius = pile.getPileDiameter() / 2000f;
                        if (radius == 0)
                            radius = 0.5f;
                        if(pointF.x < 0 || pointF.y < 0){
                            continue;
                        }

                        /**是否选中打桩点等态渲染**/
                        if (mSelectedPile != null && pile.getUUID().equals(mSelectedPile.getUUID())) {
                            // The selected pile, matched by UUID, is drawn as a green circle with
                            // crosshairs reaching two radii from its center, e.g. an 8-pixel
                            // radius gives 16-pixel arms. No style is set here, so it keeps the
                            // style left by the previous pile.
                            curPaint.setStrokeWidth(3);
                            curPaint.setColor(Color.GREEN);
                            canvas.drawCircle(pointF.x, pointF.y, (radius / pixelSize), curPaint);
                            canvas.drawLine(pointF.x - (radius / pixelSize) * 2, pointF.y,
                                    pointF.x + (radius / pixelSize) * 2, pointF.y, curPaint);
                            canvas.drawLine(pointF.x, pointF.y - (radius / pixelSize) * 2,
                                    pointF.x, pointF.y + (radius / pixelSize) * 2, curPaint);
                        } else {

                            /**绘制配色**/
                            if (pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode()) {
                                // Finished and UNFIRST piles are filled in finishColor and ISFIRST
                                // piles outlined in tipColor; the blue branch sets no style, so it
                                // reuses the previous pile's style. Stroke width carries over from
                                // earlier draws, including the 3 set for a selected pile.
                                curPaint.setStyle(Paint.Style.FILL);
                                curPaint.setColor(finishColor);
                            } else if (pile.getIsFirst() == PileOpenStateEnum.ISFIRST.getMode()) {
                                curPaint.setStyle(Paint.Style.STROKE);
                                curPaint.setColor(tipColor);
                            } else if (pile.getIsFirst() == PileOpenStateEnum.UNFIRST.getMode()) {
                                curPaint.setStyle(Paint.Style.FILL);
                                curPaint.setColor(finishColor);
                            } else {
                                curPaint.setColor(Color.BLUE);
                            }
                            canvas.drawCircle(pointF.x, pointF.y, (radius / pixelSize), curPaint);
                        }

                        /**显示桩名，桩径自适应**/
                        int sp = ScreenConvertUtils.px2sp((radius / pixelSize));
                        // Unlike RenderMapV, names are drawn at every zoom level, sized from the
                        // on-screen radius.
                        textPaint.setTextSize(sp);
                        textPaint.setColor(tipColor);
                        String name = pile.getPileName();
                        canvas.drawText(name, pointF.x, pointF.y,
                                textPaint);
                        showPiles.add(pile);
                    }
                }
            }

            // In BeiDou mode the marker follows the current point and mDegress; otherwise it is
            // drawn only when a pile is selected, placed at that pile's position.
            if (SysOperator.isBeiDou) {
                /**绘制当前打桩机位置**/
                if (car.x > 0 && car.x < bmp.getWidth() && car.y > 0 && car.y < bmp.getHeight()) {
                    mMachineCar.drawRollingCar(canvas,
                            curPoint.getX() - tmpLeftTop.getX(),
                            tmpLeftTop.getY() - curPoint.getY(),
                            mDegress, pixelSize);
                }
            } else {
                if (mSelectedPile != null) {
                    if (car.x > 0 && car.x < bmp.getWidth() && car.y > 0 && car.y < bmp.getHeight()) {
                        mMachineCar.drawRollingCar(canvas,
                                mSelectedPile.getDesignY() - tmpLeftTop.getX(),
                                tmpLeftTop.getY() - mSelectedPile.getDesignX(),
                                0 + (float) Math.random(), pixelSize);
                    }
                }
            }

            // The guide line is drawn only in BeiDou mode, so outside it a selected pile gets no
            // line. Without a selection the callback receives selected(null) on each draw.
            if (mSelectedPile != null) {
                if (SysOperator.isBeiDou) {
                    PointF start = Transform.WorldtoMap(curPoint.getX(), curPoint.getY(), this);
                    PointF stop = Transform.WorldtoMap(mSelectedPile.getDesignY(), mSelectedPile.getDesignX(), this);
                    guidePaint.setColor(unFinishColor);
                    canvas.drawLine(start.x, start.y, stop.x, stop.y, guidePaint);
                }
            } else {
                if (callBack != null) {
                    callBack.selected(null);
                }
            }
        }
    }

    /***********************
     * draw Bitmap mode填充静态渲染
     *****************************/

    public final void RenderMapS(Bitmap bmp) {
        // A null bitmap is ignored.
        if (bmp != null) {
            drawStatic(bmp);
        }
    }

    private void drawStatic(Bitmap bmp) {
        Canvas canvas = new Canvas(bmp);
        // CLEAR mode erases the bitmap to fully transparent pixels instead of painting a colour.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if(dataSource!=null) {

            // A fresh paint per call; each line sets its own colour and all share stroke width 3.
            Paint paint = new Paint();
            paint.setStrokeWidth(3);
            float x, y;
            CADLineData line;
            PointF pts, pte;
            ArrayList<CADLineData> lscad = dataSource.getCadData();
            // Each CAD line is a polyline whose consecutive points are joined, so n points give
            // n-1 segments. Every line needs at least one point, since get(0) throws on an empty
            // list. CAD points are mapped as stored, without the swap used for piles.
            for (int i = 0; i < lscad.size(); i++) {
                line = lscad.get(i);
                paint.setColor(line.color);
                x = line.points.get(0).x;
                y = line.points.get(0).y;
                pts = Transform.WorldtoMap(x, y, this);
                for (int j = 1; j < line.points.size(); j++) {
                    x = line.points.get(j).x;
                    y = line.points.get(j).y;
                    pte = Transform.WorldtoMap(x, y, this);
                    canvas.drawLine(pts.x, pts.y, pte.x, pte.y, paint);
                    pts = pte;
                }
            }
            // Cleared only after drawing with a source, so without a source the flag stays set.
            bMapChanged = false;
        }
    }
    /*********************
     * end
     ***************************/

    /**
     * 复制地图
     * @return
     */
    @Override
    public final Map clone() {
        // Copies only view settings: colours, center, transform, zoom limits, aspect ratio, size
        // and zoom. Data source, current point, selection, callback, marker and heading are not
        // carried over. The center Point2D and Size object are shared with this map, while the
        // transform is copied into a new Matrix.
        Map copy = new Map();
        copy.setBackColor(backgroundColor, tipColor, finishColor, unFinishColor);//复制背景颜色
        copy.setLocation(getCenter());//复制中心点
        copy.setMapTransform(new Matrix(getMapTransform()));//复制转换
        copy.setMaximumZoom(getMaximumZoom());//复制最大的缩放级别
        copy.setMinimumZoom(getMinimumZoom());//复制最小的缩放级别
        copy.setPixelAspectRatio(getPixelAspectRatio());//复制像素高宽比
        copy.setSize(getSize());//复制大小
        // Zoom is set last, so setZoom clamps against the copied limits and recomputes pixelSize
        // and leftTop for the copied size.
        copy.setZoom(getZoom(), false);//复制缩放级别
        Map clone = copy;
        return clone;
    }

    /**
     * Change Center & Zoom So It Rest in NewEnvrionment
     *
     * @param bbox
     *            New Envrionment
     */
    public final void ZoomToBox(BoundingBox bbox) {
        if (bbox != null) {
            // Zoom becomes the box width, scaled by the height ratio when the box is taller than
            // the current envelope; e.g. a 40 by 60 box with envelope height 30 gives 40 * 60 / 30
            // = 80. The zoom limits are not applied here, unlike setZoom(value, false).
            zoom = bbox.getWidth();
            if (getEnvelope().getHeight() < bbox.getHeight()) {
                zoom *= bbox.getHeight() / getEnvelope().getHeight();
            }
            // the scale follows the new zoom, as in setZoom
            pixelSize = (float) (zoom / this.size.getWidth());
            // Recentering on the box centroid also rebuilds leftTop and envelope for the new zoom.
            setLocation(bbox.GetCentenid());
        }
    }

    public final PointF WorldToImage(Point2D p) {
        return WorldToImage(p, false);
    }

    public final PointF WorldToImage(Point2D p, boolean careAboutMapTransform) {
        PointF pTmp;
        // Base conversion comes from Transform; the view matrix is applied on top only when asked
        // for and not identity.
        pTmp = Transform.WorldtoMap(p, this);
        // Holds the matrix instance's lock while reading and applying it.
        synchronized (getMapTransform()) {
            if (careAboutMapTransform && !getMapTransform().isIdentity()) {
                PointF[] pts = { pTmp };
                // mapPoints takes interleaved x,y floats, so the single point is packed into a
                // two-element array and read back.
                float[] fpts = new float[pts.length * 2];
                for (int i = 0; i < pts.length; i++) {
                    fpts[i * 2] = pts[i].x;
                    fpts[i * 2 + 1] = pts[i].y;
                }
                getMapTransform().mapPoints(fpts);
                pTmp = new PointF(fpts[0], fpts[1]);
            }
        }
        return pTmp;
    }

    public final Point2D ImageToWorld(PointF p) {
        return ImageToWorld(p, false);
    }

    public final Point2D ImageToWorld(PointF p, boolean careAboutMapTransform) {
        PointF pTmp = p;
        // Reverses WorldToImage: the inverse matrix undoes the view transform first, then
        // Transform maps pixels back to world. No lock is taken here.
        if (careAboutMapTransform && !getMapTransform().isIdentity()) {
            PointF[] pts = { pTmp };

            float[] fpts = new float[pts.length * 2];
            for (int i = 0; i < pts.length; i++) {
                fpts[i * 2] = pts[i].x;
                fpts[i * 2 + 1] = pts[i].y;
            }
            mapTransformInverted.mapPoints(fpts);
            pTmp = new PointF(fpts[0], fpts[1]);
        }
        return Transform.MapToWorld(pTmp, this);
    }

    /**
     * 标记地图需要重绘
     */
    private void TellMapViewOnChange() {
        bMapChanged = true;
    }

    /** 设计图包含范围 **/
    private BoundingBox envelope;

    /**
     * 地图包含范围随地图推移而进行更新包含范围
     */
    private void TellMapEnvelopeChange() {
        // Spans zoom along X and map height along Y around the center. Example: center (0,0), zoom
        // 100, size 613 by 853, ratio 1 gives map height about 139.15, so X from -50 to 50 and Y
        // from about -69.58 to 69.58. Map height includes pixelAspectRatio while leftTop does not,
        // so the two agree only at ratio 1.
        double h = this.getMapHeight();
        Point2D ll = new Point2D(center.getX() - zoom * 0.5, center.getY() - h * 0.5);
        Point2D ur = new Point2D(center.getX() + zoom * 0.5, center.getY() + h * 0.5);
        envelope = new BoundingBox(ll, ur);
    }

    public final BoundingBox getEnvelope() {
        return envelope;
    }

    /***********
     * 上下左右四个分屏矩阵
     *******************/
    /**
     * 上分屏
     * @return
     */
    public final BoundingBox getEnvelopeTop() {
        BoundingBox envelope;
        // An empty box at the origin is returned when map height is NaN, e.g. when zoom times view
        // height and view width are both zero; the other splits below do the same.
        if (Double.isNaN(this.getMapHeight())) {
            envelope = new BoundingBox(0, 0, 0, 0);
            return envelope;
        }
        // X runs from the center to half the map height to its right; Y spans half the zoom on
        // each side of the center.
        Point2D ll = new Point2D(this.getCenter().getX(), this.getCenter().getY() - this.getZoom() * 0.5);
        Point2D ur = new Point2D(this.getCenter().getX() + this.getMapHeight() * 0.5,
                this.getCenter().getY() + this.getZoom() * 0.5);
        envelope = new BoundingBox(ll, ur);
        return envelope;
    }

    /**
     * 下分屏
     * @return
     */
    public final BoundingBox getEnvelopeLow() {
        BoundingBox envelope;
        if (Double.isNaN(this.getMapHeight())) {
            envelope = new BoundingBox(0, 0, 0, 0);
            return envelope;
        }
        // X runs from half the map height left of the center to the center; Y spans half the zoom
        // on each side.
        Point2D ll = new Point2D(this.getCenter().getX() - this.getMapHeight() * 0.5,
                this.getCenter().getY() - this.getZoom() * 0.5);
        Point2D ur = new Point2D(this.getCenter().getX(), this.getCenter().getY() + this.getZoom() * 0.5);
        envelope = new BoundingBox(ll, ur);
        return envelope;
    }

    /**
     * 左上分屏
     * @return
     */
    public final BoundingBox getEnvelopeTopLeft() {
        BoundingBox envelope;
        if (Double.isNaN(this.getMapHeight())) {
            envelope = new BoundingBox(0, 0, 0, 0);
            return envelope;
        }
        // X runs from the center to half the map height right of it; Y from half the zoom below
        // the center up to the center.
        Point2D ll = new Point2D(this.getCenter().getX(), this.getCenter().getY() - this.getZoom() * 0.5);
        Point2D ur = new Point2D(this.getCenter().getX() + this.getMapHeight() * 0.5, this.getCenter().getY());
        envelope = new BoundingBox(ll, ur);
        return envelope;
    }

    /**
     * 右上分屏
     * @return
     */
    public final BoundingBox getEnvelopeTopRigth() {
        BoundingBox envelope;
        if (Double.isNaN(this.getMapHeight())) {
            envelope = new BoundingBox(0, 0, 0, 0);
            return envelope;
        }
        // X runs from the center to half the map height right of it; Y from the center up by half
        // the zoom.
        Point2D ll = new Point2D(this.getCenter().getX(), this.getCenter().getY());
        Point2D ur = new Point2D(this.getCenter().getX() + this.getMapHeight() * 0.5,
                this.getCenter().getY() + this.getZoom() * 0.5);
        envelope = new BoundingBox(ll, ur);
        return envelope;
    }

    /**
     * 右下分屏
     * @return
     */
    public final BoundingBox getEnvelopeLowRigth() {
        BoundingBox envelope;
        if (Double.isNaN(this.getMapHeight())) {
            envelope = new BoundingBox(0, 0, 0, 0);
            return envelope;
        }
        // X runs from half the map height left of the center to the center; Y from the center up
        // by half the zoom.
        Point2D ll = new Point2D(this.getCenter().getX() - this.getMapHeight() * 0.5, this.getCenter().getY());
        Point2D ur = new Point2D(this.getCenter().getX(), this.getCenter().getY() + this.getZoom() * 0.5);
        envelope = new BoundingBox(ll, ur);
        return envelope;
    }

    /**
     * 左下分屏
     * @return
     */
    public final BoundingBox getEnvelopeLowLeft() {
        BoundingBox envelope;
        if (Double.isNaN(this.getMapHeight())) {
            envelope = new BoundingBox(0, 0, 0, 0);
            return envelope;
        }
        // X runs from half the map height left of the center to the center; Y from half the zoom
        // below the center up to the center.
        Point2D ll = new Point2D(this.getCenter().getX() - this.getMapHeight() * 0.5,
                this.getCenter().getY() - this.getZoom() * 0.5);
        Point2D ur = new Point2D(this.getCenter().getX(), this.getCenter().getY());
        envelope = new BoundingBox(ll, ur);
        return envelope;
    }

    /*************
     * public 参数设置
     ****************************/
    /** 图形转换矩阵 **/
    private Matrix mapTransform = new Matrix();

    /** 图形逆向转换矩阵 **/
    private Matrix mapTransformInverted = new Matrix();

    public final Matrix getMapTransform() {
        return mapTransform;
    }
    public final void setMapTransform(Matrix value) {
        // The given matrix is kept by reference. Its inverse is rebuilt for ImageToWorld; if
        // invert fails on a singular matrix, Android leaves the fresh Matrix untouched, so the
        // inverse stays identity.
        mapTransform = value;
        if (!mapTransform.isIdentity()) {
           mapTransformInverted = new Matrix(value);
            Matrix inverse = new Matrix();
            mapTransformInverted.invert(inverse);
            mapTransformInverted = inverse;
        } else {
            // For identity, the existing inverse is reset to identity in place.
            mapTransformInverted.reset();
        }
    }

    /** 图形背景色 **/
    private int backgroundColor = Color.WHITE;
    /** 当前空闲状态的桩的颜色 **/
    private int tipColor = Color.BLACK;
    /** 当前施工完成的桩的颜色 **/
    private int finishColor = Color.GREEN;
    /** 当前施工未完成的桩的颜色 **/
    private int unFinishColor = Color.RED;
    /**
     * tipColor colours ISFIRST outlines and names, finishColor finished and UNFIRST piles, and
     * unFinishColor the guide line; the map is then marked as changed.
     */
    public final void setBackColor(int backColor, int tipColor, int finishPile, int unFinishPile) {
        this.backgroundColor = backColor;
        this.tipColor = tipColor;
        this.finishColor = finishPile;
        this.unFinishColor = unFinishPile;
        TellMapViewOnChange();
    }

    /*******************************************************************
     * IMap 参数定义
     *************************************************************/
    /** 兴趣区中心坐标 **/
    private Point2D center;

    /** 兴趣区宽度（缩放级别） **/
    private double zoom = R_LEN;

    /** 兴趣区最大缩放级别 **/
    private double maximumZoom = 100;

    /** 兴趣区最小缩放级别 **/
    private double minimumZoom = 20;

    /** 像素高宽比 **/
    private double pixelAspectRatio = 1;

    /**
     * 兴趣区中心坐标
     *
     * @return
     */
    public final Point2D getCenter() {
        return center;
    }

    public final Point2D getLeftTop() {
        // World point at the bitmap's top-left corner, the origin of every world-to-pixel
        // conversion.
        return leftTop;
    }

    public void setCenter(Point2D value) {
        // Acts only in BeiDou mode and is ignored otherwise; the steps match setLocation.
        if (SysOperator.isBeiDou) {
            center = value;

            double highCenter = zoom * this.size.getHeight() / this.size.getWidth();

            double left = center.getX() - zoom * 0.5;//中心点向左扩展0.5
            double top = center.getY() + highCenter * 0.5;//中心点向上扩展0.5
            leftTop = new Point2D(left, top);
            TellMapViewOnChange();
            TellMapEnvelopeChange();
        }
    }

    /**
     * 设置中心点
     *
     * @param value
     */
    public void setLocation(Point2D value) {

        // Stores value by reference and derives leftTop half the zoom to the left and half the
        // visible height up. Example: center (1000, 2000), zoom 100, size 613 by 853 gives height
        // about 139.15 and leftTop about (950, 2069.58). value must not be null.
        center = value;

        double highCenter = zoom * this.size.getHeight() / this.size.getWidth();

        double left = center.getX() - zoom * 0.5;//中心点向左扩展0.5
        double top = center.getY() + highCenter * 0.5;//中心点向上扩展0.5
        leftTop = new Point2D(left, top);
        TellMapViewOnChange();
        TellMapEnvelopeChange();
    }

    /**
     * 设置当前点
     *
     * @param value 当前点作为中心点
     */
    public void setCurPoint(Point2D value) {
        // Stored by reference; unlike setLocation it does not move the view.
        curPoint = value;
    }

    /**
     * 获得当前点
     *
     * @return
     */
    public Point2D getCurPoint() {
        // Outside BeiDou mode the point is recomputed on each call: the selected pile's position
        // when its site interval id equals SysOperator's, otherwise the source's center, or left
        // as is with no source. In BeiDou mode the stored point is returned. Renders read the
        // field directly, so they see the result of the last call.
        if(!SysOperator.isBeiDou){
            if (mSelectedPile != null) {
                String pileSiteIntervalId = mSelectedPile.getSiteIntervalId();
                String siteIntervalId = SysOperator.getSiteIntervalId();
                if (pileSiteIntervalId != null && siteIntervalId != null) {
                    if (pileSiteIntervalId.equals(siteIntervalId)) {
                        Point2D pt = new Point2D();
                        pt.setX(mSelectedPile.getDesignY());
                        pt.setY(mSelectedPile.getDesignX());
                        curPoint = pt;
                    } else {
                        if (dataSource != null) {
                            curPoint = dataSource.getCenter();
                        }
                    }
                } else {
                    if (dataSource != null) {
                        curPoint = dataSource.getCenter();
                    }
                }
            } else {
                if (dataSource != null) {
                    curPoint = dataSource.getCenter();
                }
            }
        }
        return curPoint;
    }

    /**
     * 如果被打桩点存在，则以被打桩点为中心
     * 如果不存在，则以当前设计图为中心
     */
    public void changePileShowMode() {
        // Does nothing without a data source; current point and view center receive the same
        // Point2D.
        if (dataSource != null) {
            Point2D center = new Point2D();
            if (mSelectedPile == null) {
                center = dataSource.getCenter();
            } else {
                center.setX(mSelectedPile.getDesignY());
                center.setY(mSelectedPile.getDesignX());
            }
            setCurPoint(center);
            setLocation(center);
        }
    }

    /** 左上角坐标 **/
    private Point2D leftTop;

    /**
     * 兴趣区域缩放级别
     *
     * @return
     */
    public final double getZoom() {
        return zoom;
    }

    /**
     * 调整兴趣区域缩放级别，不能被小于最小兴趣区缩放级别，也不能大于最大兴趣区缩放级别
     *
     * @param value 缩放级别
     */
    public final void setZoom(double value, boolean force) {
        // A NaN current zoom blocks any change. force skips the clamp; otherwise value is limited
        // to the minimum and maximum, e.g. 150 with limits 20 and 100 becomes 100.
        if (!Double.isNaN(zoom)) {
            if (force) {
                zoom = value;
            } else {
                if (value < minimumZoom) {
                    zoom = minimumZoom;
                } else if (value > maximumZoom) {
                    zoom = maximumZoom;
                } else {
                    zoom = value;
                }
            }
            // World units per pixel along the width, e.g. zoom 100 on 613 pixels gives about
            // 0.163; recentering then rebuilds leftTop and envelope for the new zoom.
            pixelSize = (float) (zoom / this.size.getWidth());
            setLocation(center);
        }
    }

    /**
     * 实际比例尺
     */
    private float pixelSize = 0.05f;

    /**
     * Starts at 0.05 but is replaced when the constructor calls setZoom.
     */
    public final float getPixelSize() {
        return pixelSize;
    }

    public final double getPixelWidth() {
        return pixelSize;
    }

    public final double getPixelHeight() {
        // Height scales the width by the aspect ratio; pixelSize and leftTop do not use the ratio.
        return pixelSize * pixelAspectRatio;
    }

    /**
     * 像素高宽比
     *
     * @return
     */
    public final double getPixelAspectRatio() {
        return pixelAspectRatio;
    }

    public final void setPixelAspectRatio(double value) {
        if (pixelAspectRatio <= 0) {
            throw new IllegalArgumentException("Invalid Pixel Aspect Ratio");
        }
        pixelAspectRatio = value;
    }

    /** 地图高度 **/
    public final double getMapHeight() {
        // Zoom scaled by view height over width and by the aspect ratio, e.g. 100 * 853 / 613 * 1
        // is about 139.15.
        return this.getZoom() * this.getSize().getHeight() / this.getSize().getWidth() * this.getPixelAspectRatio();
    }

    /** 视图大小 **/
    private Size size = new Size(100, 100);

    public final Size getSize() {
        return size;
    }

    public final void setSize(Size value) {
        Log.e(TAG,"Width:"+value.getWidth() + " Height:" + value.getHeight());
        // Stored by reference. pixelSize is not recomputed here and reflects the old width until
        // setZoom runs, as reSize does; center must already be set.
        size = value;
        double highCenter = zoom * this.size.getHeight() / this.size.getWidth();

        double left = center.getX() - zoom * 0.5;//中心点向左扩展0.5
        double top = center.getY() + highCenter * 0.5;//中心点向上扩展0.5
        leftTop = new Point2D(left, top);
        TellMapEnvelopeChange();
        TellMapViewOnChange();
    }

    /**
     * 重置大小/初始化工作窗口
     *
     * @param size
     */
    public void reSize(Size size) {
        // The size must be set first so setZoom, reclamping the current zoom, computes pixelSize
        // for the new width.
        setSize(size);
        setZoom(this.zoom, false);
    }

    /**
     * 兴趣区域最小缩放级别
     *
     * @return
     */
    public double getMinimumZoom() {
        return this.minimumZoom;
    }

    public void setMinimumZoom(double value) {
        // The new minimum takes effect on the next setZoom; the current zoom is not reclamped.
        if (value < 0) {
            throw new IllegalArgumentException("Minimum zoom must be 0 or more");
        }
        this.minimumZoom = value;
    }

    /**
     * 兴趣区域最大缩放级别
     *
     * @return
     */
    public double getMaximumZoom() {
        return this.maximumZoom;
    }

    public final void setMaximumZoom(double value) {
        // The new maximum takes effect on the next setZoom; the current zoom is not reclamped.
        if (value <= 0) {
            throw new IllegalArgumentException("Maximum zoom must larger than 0");
        }
        this.maximumZoom = value;
    }

    /*******************************************************************
     * end
     *************************************************************/

    public Map(Size size) {
        // Field initializers have already run, so zoom is R_LEN. center is set before setSize,
        // which reads it, and setZoom(maximumZoom) then sets zoom to 100 and pixelSize to 100 over
        // the width.
        mapTransform = new Matrix();
        mapTransformInverted = new Matrix();
        pixelAspectRatio = 1;
        center = new Point2D(0, 0);
        setSize(size);
        setZoom(this.maximumZoom, false);
        // Guide line paint: round-capped, anti-aliased stroke of 2 pixels.
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setDither(true);
        guidePaint.setStrokeWidth(2);
        guidePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint.setAntiAlias(true);

        // Names are centered horizontally on the pile's pixel x with their baseline at the pile's
        // y.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setPathEffect(null);
        textPaint.setStrokeWidth(1);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setAntiAlias(true);
    }

    public Map() {
        // A 613 by 853 pixel view, giving pixelSize 100 / 613 after the constructor's setZoom.
        this(new Size(613, 853));
    }

    public void setDegress(float degress) {
        // Heading passed to the marker when it follows the current point.
        this.mDegress = degress;
    }

}
