/*
 * Displays a Map on a SurfaceView and turns touches into map actions: a one-finger drag pans the
 * map on release, a two-finger pinch changes the zoom, and a second tap within a second looks up
 * the nearest pile and hands it to the callback. A background thread started in surfaceCreated
 * draws the map into an offscreen bitmap and copies it to the surface. It wakes every 200 ms, or
 * sooner when Refresh notifies the shared monitor; surfaceDestroyed stops the thread and joins it.
 * Zoom and location changes call Refresh so they show at once.
 */
package com.tj.cn.baseframework.bus.track.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tj.cn.baseframework.R;
import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.strategy.IDataSource;
import com.tj.cn.baseframework.bus.track.callback.MapViewCallBack;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

public class MapView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Largest gap in milliseconds between two taps for them to count as a double tap.
     */
    private static final long INTERVAL=1000			;
    private static String TAG = "MapView";
    private PointF dragStartPoint;
    private boolean dragging;
    private SurfaceHolder holder; //定义 SurfaceHolder
    private Thread drawThread; //画图线程
    /**
     * Monitor shared by Refresh and the draw thread; the thread waits on it and also draws while
     * holding it.
     */
    private Object RefreshSignal = new Object();
    /**
     * Offscreen frame the map renders into, sized to the surface when it is created.
     */
    private Bitmap imageVariable;
    /**
     * Volatile because the UI thread clears it while the draw thread polls it.
     */
    private volatile boolean isDraw;
    private Map map;
    private Point2D lastEvent;

    private MapViewCallBack callBack;

    public MapView(Context context) {
        super(context);
        isDraw = false;
        init();

    }

    /**
     * Forwards the map's own selections to this view's callback field; the forwarder is attached
     * to the map current at this call, so a map installed later through setMap does not get it.
     */
    public void setCallBack(MapViewCallBack callBack){
        this.callBack = callBack;
        map.setCallBack(new MapViewCallBack() {
            @Override
            public void selected(PilePointModel searchNode) {
                MapView.this.callBack.selected(searchNode);
            }
        });
    }

 /**
  * Finger spacing at the last applied pinch step; -1 means no baseline yet, and ACTION_UP resets
  * it.
  */
 private float oldDist = -1;



    /**
     * Defaults used when no attributes are given; the colour fields must be set before init passes
     * them to the map.
     */
    private int backgroundColor = Color.argb(255, 255, 255, 255);
    private int tipColor = Color.argb(255, 0, 0, 0);
    private int finishPileColor = Color.argb(255, 0, 255, 0);
    private int unFinishPileColor = Color.argb(255, 255, 0, 0);

    /**
     * Reads the four colours from the MapView styleable, falling back to white, black, green and
     * red, and recycles the TypedArray as Android requires.
     */
    private void initTypeAttr(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MapView);
        backgroundColor = ta.getColor(R.styleable.MapView_BackGround,Color.WHITE);
        tipColor =ta.getColor(R.styleable.MapView_Tip,Color.BLACK);
        finishPileColor = ta.getColor(R.styleable.MapView_FinishPile, Color.GREEN);
        unFinishPileColor = ta.getColor(R.styleable.MapView_UnFinishPile,Color.RED);
        ta.recycle();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so that the map receives the XML colours.
        initTypeAttr(context,attrs);
        isDraw = false;
        init();

    }

    public MapView(Context context, AttributeSet attrs,
                   int defStyle) {
        super(context, attrs, defStyle);
        isDraw = false;
        initTypeAttr(context,attrs);
        init();

    }

    private void init() {
        holder = this.getHolder();
        // Registers this view for surface lifecycle callbacks, which start and stop the draw
        // thread.
        holder.addCallback(this);
        map = new Map();
        map.setBackColor(backgroundColor,tipColor,finishPileColor,unFinishPileColor);
    }
    //刷新
    public void Refresh() {
        // Wakes the draw thread early; while a frame is being drawn this call blocks until it
        // ends, and a notify with no waiter only delays the next frame to the 200 ms timeout.
        synchronized (RefreshSignal) {
            RefreshSignal.notify();
        }
    }

    public final Map getMap() {
        return map;
    }

    public final void setMap( Map value) {

            map=value;
    }

    //双击相关

    private float spacing(MotionEvent event) {
        // Distance in pixels between the first two pointers; callers must make sure two pointers
        // are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    private long doubleClicks=0;
    private boolean isDoubleClick=false;
    /**
     * A tap more than INTERVAL after the stored time starts a new pair: taps at 0 and 600 ms
     * trigger a search at the second tap's position, while taps at 0 and 1500 ms make the second
     * tap the new first tap. The flag is cleared after each pair, so a third quick tap starts
     * over.
     */
    private void judgeDoubleClick(MotionEvent event){
        try {
            long dis = System.currentTimeMillis() - doubleClicks;

            if(dis>INTERVAL) {
                isDoubleClick = false;  //超时
            }
                if (!isDoubleClick) {
                    doubleClicks = System.currentTimeMillis();
                    lastEvent = new Point2D(event.getX(), event.getY());
                    isDoubleClick = true;
                }else{


                    if (dis <= INTERVAL) {  //存在双击操作
                        PointF pf = new PointF(event.getX(), event.getY());
                        // Converts the screen point to world coordinates and passes its Y first
                        // and X second to the search.
                        Point2D point = Transform.MapToWorld(pf, map);
                        searchNearest(point.Y, point.X);

                    } else {
                        Log.e(TAG, "俩次间隔过大:"+dis);
                    }
                    isDoubleClick = false;
                }


        }catch (Exception ex){
            LogToFile.e(TAG,"双击错误:"+ex.getMessage());
        }

    }

    /**
     * Asks the track component's data source for the pile nearest (x, y) and reports the result
     * even when it is null; without a data source no callback fires.
     */
    public void searchNearest(double x,double y){
        IDataSource dataSource = CanBus.Instance().getTrack().getComponent().getDataSource();
        if(dataSource!=null){
            PilePointModel pile =  dataSource.searchNearest(x,y);

            if(callBack!=null){
                callBack.selected(pile);
            }
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count =  event.getPointerCount();
        int action = event.getAction();
        // One pointer: a press records the drag start and, unless auto download is on, feeds the
        // double-tap check; a release ends any drag and clears the pinch baseline.
        if(count == 1) {

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    this.OnMouseDown(event);



                        //单击

                            if(!SysOperator.isAutoDownload)
                            judgeDoubleClick(event);




                        return true;
                case MotionEvent.ACTION_MOVE:
                    this.OnMouseMove(event);
                    return true;
                case MotionEvent.ACTION_UP:
                    this.OnMouseUp(event);
                    oldDist = -1;
                    return true;

            }
        } else if(count == 2) {
            // The first two-finger event only records the baseline spacing.
            if (oldDist < 0) {
                oldDist = spacing(event);
            }
            switch (action){
                case MotionEvent.ACTION_MOVE:
                    float newDist = spacing(event);
                    // Changes of 50 px or less are ignored; otherwise zoom is scaled by 1 minus
                    // the relative change, so going from 200 to 260 px gives rate 0.3 and
                    // multiplies zoom by 0.7, and the new spacing becomes the baseline for the
                    // next step.
                    float dis = newDist - oldDist;
                    //两个手指缩放
                    if(Math.abs(dis)>50) {
                        String d = (dis > 0) ? "放大" : "缩小";
                        Log.d(TAG,d);
                        float rate = (newDist-oldDist)/oldDist;
                        double zoom = map.getZoom();
                         zoom = zoom*(1 - rate);

                        map.setZoom(zoom,false);

                        Refresh();
                        oldDist = newDist;
                    }
                    return true;
            }


        }

        // Other actions and pointer counts go to the default SurfaceView handling.
        return super.onTouchEvent(event);
    }

	//放大缩小
	public void zoomIn(boolean bReset){
		// Dividing by 1.4 shrinks the zoom value, 10 to about 7.14; zoomOut's division by 0.8
		// grows it by a factor of 1.25, 10 to 12.5.
		map.setZoom(map.getZoom()/1.4,bReset);
		Refresh();
	}
	public void zoomOut(boolean bReset){
		map.setZoom(map.getZoom()/0.8,bReset);
		Refresh();
	}

	/*
	*居中显示
	*/
	public void location(){
		// Recentres the map on the point it reports as current.
		Point2D center=map.getCurPoint();
		map.setLocation(center);
		Log.e(TAG,"当前中心点:"+center.toString());
		Refresh();
	}

	//滚轮滑动
    protected void OnMouseWheel(MotionEvent e, boolean bzoom)
    {
      if (map != null)
      {
        // Mirrors the touch point through the view centre: on an 800 px wide view, x = 600 gives a
        // new centre x of 200.
        float NewCenterX = this.getWidth() / 2 + (this.getWidth() / 2 - e.getX());
        float NewCenterY = this.getHeight() / 2 + (this.getHeight() / 2 - e.getY());
        map.setLocation(map.ImageToWorld(new PointF(NewCenterX, NewCenterY),true));
      }
    }
	//按下
    protected void OnMouseDown(MotionEvent event){
      if (map != null)
      {
        // Start point for the drag threshold and for the pan applied on release.
        dragStartPoint = new PointF(event.getX(), event.getY());
      }
    }
	//移动
    protected void OnMouseMove(MotionEvent e)
    {
      if (map != null)
      {
        PointF pt = new PointF(e.getX(), e.getY());
        // Relies on OnMouseDown having set dragStartPoint; movement over 10 px marks a drag, but
        // the map itself only moves in OnMouseUp.
        boolean bcon = Math.sqrt(Math.pow((pt.x - dragStartPoint.x),2) + Math.pow((pt.y - dragStartPoint.y),2)) > 10;
        if (bcon && !dragging)
        {
          dragging = true;
        }
      }
    }
	//松开
    protected void OnMouseUp(MotionEvent e){
      if (map != null && dragging)
      {
        // Pans by the world-space difference between press and release, moving the centre the
        // opposite way so the content follows the finger: start (100, 50), end (110, 45) and
        // centre (500, 500) give a new centre (490, 505).
        Point2D sp = map.ImageToWorld(dragStartPoint);
        Point2D ep = map.ImageToWorld(new PointF(e.getX(), e.getY()));
        double x = ep.getX() - sp.getX();
        double y = ep.getY() - sp.getY();
        Point2D cp = (map.getCenter());
        Point2D point2D = new Point2D(cp.getX() - x, cp.getY() - y);
        map.setLocation(point2D);
       dragging = false;
      }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
        // Set before the thread starts so that its loop runs.
        isDraw =  true;

        // 绘制背景色

        Canvas canvas = holder.lockCanvas();
        Rect rc = holder.getSurfaceFrame();
        // Paints the background once straight away, then replaces the bitmap with one matching the
        // surface frame, recycling the old one.
        if(canvas!=null) {
            canvas.drawColor(backgroundColor);
            holder.unlockCanvasAndPost(canvas);
            if(imageVariable!=null){
                imageVariable.recycle();
            }
            imageVariable = Bitmap.createBitmap(rc.width(), rc.height(), Bitmap.Config.ARGB_8888);
        }
        // 开启一条新线程来做
        drawThread = new Thread(new Runnable() {

            @Override
            public void run() {

                Canvas c = null;

                while (isDraw) {
                    synchronized ( RefreshSignal) {
                            try {
                                // Waits at most 200 ms for Refresh, so the map is redrawn about
                                // five times a second even without signals.
                                RefreshSignal.wait(200);
                                c = MapView.this.holder.lockCanvas();
                                if (c != null) {
                                    // The map draws into the bitmap first, then the finished frame
                                    // is copied to the surface in one call.
                                    map.draw(imageVariable);
                                    Paint p = new Paint();
                                    c.drawBitmap(imageVariable, 0, 0, p);
                                }

                            } catch (Exception e) {
                                Log.e(TAG,"drawThread Exception:"+e.getMessage());
                            } finally {
                                // Posting in finally releases the canvas lock even if drawing
                                // throws.
                                if (c != null) {
                                    MapView.this.holder.unlockCanvasAndPost(c);
                                }
                            }
                    }
                }
            }
        });
        drawThread.start();
        } catch(Exception ex){
            Log.e(TAG,"surfaceCreated fun Exception:"+ex.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // 如果手机横竖屏切换就会进来；
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends the loop after the current wait of at most 200 ms; join makes
        // sure no frame is drawn once the surface is gone.
        isDraw = false;
        try {
            drawThread.join();
        } catch (InterruptedException e) {
            Log.e(TAG,"surfaceDestroyed fun Exception:"+e.getMessage());
        }
    }

}
