/*
 * Shows stored piling results for a chosen pile zone, twenty rows per page, and lets the user
 * upload one result with its process rows through the IoT component. On start, the zone rows are
 * read into a list and the first zone is chosen. Choosing a zone runs a page query in a background
 * task, which also fetches the zone's row total and then fills the result list on the UI thread.
 * The static fields currentPage, allCount and queryType hold the paging and search state shared by
 * the page buttons, the search box and the tasks, and allCount goes back to -1 whenever a zone is
 * chosen. Tapping a result opens a dialog whose confirm callback starts the upload task, which
 * sends each process row and then a result bean built by postResult.
 */
package com.fenrania.heavyDynamic.ui.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tj.cn.baseframework.api.SysOperator;
import com.tj.cn.baseframework.bean.ReqPilingDataBean;
import com.tj.cn.baseframework.bean.ReqResultDataBean;
import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.base.ComponentType;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.dao.PilingZoneDao;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.dao.impl.PilingProcessDaoImpl;
import com.tj.cn.baseframework.dao.impl.PilingZoneDaoImpl;
import com.tj.cn.baseframework.dao.impl.ResultDaoImpl;
import com.tj.cn.baseframework.po.PilingProcessModel;
import com.tj.cn.baseframework.po.PilingZoneModel;
import com.tj.cn.baseframework.po.ResultModel;
import com.tj.cn.commonutils.callback.DialogCallBack;
import com.tj.cn.commonutils.utils.CharUtils;
import com.tj.cn.commonutils.utils.TimeConvert;
import com.tj.cn.commonutils.utils.ToastUtil;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.fenrania.heavyDynamic.R;
import com.fenrania.heavyDynamic.app.ActivityManager;
import com.fenrania.heavyDynamic.ui.adapter.PilingZoneManagerAdapter;
import com.fenrania.heavyDynamic.ui.adapter.ResultAdapter;
import com.fenrania.heavyDynamic.ui.dialog.DialogResult;
import com.fenrania.heavyDynamic.ui.view.DialogUtils;
import com.fenrania.heavyDynamic.ui.view.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Serves as its own click listener for the back, page and search buttons and as item listener for
 * both lists; each handler switches on the view id.
 */
public class ResultQueryActivity extends TitledActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rows per page, used both for the LIMIT clause and in pageCount.
     */
    private static final int PAGE_SIZE = 20;
    private static final String TAG = "ResultQueryActivity";
    private ListView lvPilingZone;
    private ListView lvResult;
    private TextView tv_pageIndex;
    private EditText et_queryContent;
    /**
     * Row total for the current zone from the last successful page query. -1 means not yet known,
     * which lets a page query skip the upper page bound. Being static, this field and the two
     * below outlive this instance within the process.
     */
    private static int allCount = -1;
    /**
     * Spinner position. 0 makes the search box take a page number, and any other position makes it
     * search by PileNo.
     */
    private static int queryType = 0;
    /**
     * Page shown in the label. It is set to the requested page after a page query succeeds and to
     * 0 after a name search.
     */
    private static int currentPage = 1;
    private PilingZoneManagerAdapter pilingZoneAdapter;
    private ResultAdapter resultAdapter;
    /**
     * Backing lists handed to the adapters in initViews. They are only cleared and refilled, never
     * reassigned, and the adapter is notified after each change.
     */
    private List<ResultModel> dataResult = new ArrayList<>();
    private List<PilingZoneModel> dataPilingZone = new ArrayList<>();
    /**
     * Zone whose SiteIntervalId filters every query. It is null until a zone is chosen, and both
     * query methods refuse to run while it is null.
     */
    private PilingZoneModel pilingZone;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_query);
        // Registers with ActivityManager, which the back button later uses through endActivity.
        ActivityManager.getInstance().pushStack(this);
        // initViews must run first, because initData calls into pilingZoneAdapter, which initViews
        // creates; otherwise initData would throw and only log the exception.
        initViews();
        initData();
    }

    private void initViews() {
        // Any failure while wiring the views is only logged, so later fields may stay null.
        try {
            setTitle(true, getResources().getString(R.string.resultQuery_title), false, false);
            LinearLayout mBack = (LinearLayout) findViewById(R.id.ll_back);
            mBack.setOnClickListener(this);

            lvPilingZone = (ListView) findViewById(R.id.lv_pilingZone_resultQuery);
            lvResult = (ListView) findViewById(R.id.lv_result_resultQuery);
            lvPilingZone.setOnItemClickListener(this);
            lvResult.setOnItemClickListener(this);

            pilingZoneAdapter = new PilingZoneManagerAdapter(this, dataPilingZone);
            lvPilingZone.setAdapter(pilingZoneAdapter);

            resultAdapter = new ResultAdapter(this, dataResult);
            lvResult.setAdapter(resultAdapter);

            Button btn_lastPage = (Button) findViewById(R.id.btn_lastpage_resultQuery);
            Button btn_nextPage = (Button) findViewById(R.id.btn_nextpage_resultQuery);
            tv_pageIndex = (TextView) findViewById(R.id.tv_page_resultQuery);
            // At this point allCount is -1, so the label shows page currentPage of 1.
            tv_pageIndex.setText(generatePage());

            btn_lastPage.setOnClickListener(this);
            btn_nextPage.setOnClickListener(this);
            NiceSpinner ns_queryType = (NiceSpinner) findViewById(R.id.ns_condition_resultQuery);
            ns_queryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the position in the static field that onClick reads when the search
                    // button is pressed.
                    queryType = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // selected after the listener is set, so the static query type follows the shown one
            ns_queryType.setSelectedIndex(0);
            et_queryContent = (EditText) findViewById(R.id.et_condition_resultQuery);
            Button btn_query = (Button) findViewById(R.id.btn_query_resultQuery);
            btn_query.setOnClickListener(this);
        } catch (Exception e) {
            Log.e(TAG, "initViews Exception:" + e.getMessage());
        }
    }

    /**
     * The page total is the rounded-up quotient, at least 1. With allCount 45 that is 3 pages, with
     * 40 it is 2; with allCount -1 it is 1 page.
     */
    private static int pageCount() {
        return Math.max(1, (allCount + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /**
     * Builds the label from currentPage and pageCount(). With currentPage 2 and allCount 45, it
     * reads page 2 of 3.
     */
    private String generatePage() {
        String info = "第" + currentPage + "页/共" + pageCount() + "页";
        return info;
    }

    private void setWorkPilingZone(int position) {
        // Positions past the adapter's count are ignored, so with an empty zone list nothing is
        // chosen.
        if (position < pilingZoneAdapter.getCount()) {
            this.pilingZone = this.dataPilingZone.get(position);
            pilingZoneAdapter.setDefselect(position);
            // Resetting to -1 drops the previous zone's total, so the page-1 query isn't bounded
            // by it.
            allCount = -1;
            // Loads page 1 of the new zone. The result list changes only when the background task
            // finishes.
            queryData4Page(1);
            pilingZoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads every PilingZoneModel row through the DAO callback, one model per cursor row.
     */
    private void initData() {
        try {
            dataPilingZone.clear();
            PilingZoneDao pilingZoneDao = new PilingZoneDaoImpl();
            SqlParam pilingZoneSql = new SqlParam.Builder("PilingZoneModel").build();
            pilingZoneDao.query(pilingZoneSql, new QueryCallback() {
                @Override
                protected void queryReal(Cursor cursor) {
                    PilingZoneModel model = new PilingZoneModel();
                    model.fromDdCursor(cursor);
                    dataPilingZone.add(model);
                }

                // With no rows nothing is added, and setWorkPilingZone(0) below then leaves
                // pilingZone null.
                @Override
                protected void queryEmptyReal(String info) {

                }
            });

            String siteInterval = SysOperator.getSiteIntervalId();
            // Passes the stored site interval id to the adapter before the first zone is selected.
            pilingZoneAdapter.setCurrentPilingZone(siteInterval);
            // Reads the list right after query returns, so zone 0 is chosen only if the callback
            // has already added rows by then.
            setWorkPilingZone(0);
        } catch (Exception e) {
            Log.e(TAG, "initData Exception:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                ActivityManager.getInstance().endActivity(this);
                break;
            case R.id.btn_lastpage_resultQuery:
                // From page 1 this asks for page 0, which queryData4Page rejects with a toast.
                queryData4Page(currentPage - 1);
                break;
            case R.id.btn_nextpage_resultQuery:
                // Past the last known page, the task's bound check fails and a toast appears, and
                // the list stays as it was.
                queryData4Page(currentPage + 1);
                break;
            case R.id.btn_query_resultQuery:
                String value = et_queryContent.getText().toString();
                if (CharUtils.isEmpty(value)) {
                    ToastUtil.showMsg("请输入查询条件");
                } else {
                    // Position 0 treats the text as a page number. A non-integer such as "abc"
                    // makes parseInt throw, which shows the format toast.
                    if (queryType == 0) {
                        try {
                            int page = Integer.parseInt(value);
                            queryData4Page(page);
                        } catch (Exception e) {
                            ToastUtil.showMsg("请输入正确页码格式");
                        }
                    } else {
                        // Any other position searches for an exact pile number.
                        queryData4Name(value);
                    }

                }
                break;

        }
    }

    /**
     * Checks the zone and the lower page bound on the UI thread, then runs queryWithPage with the
     * zone's id. The upper bound is checked inside the task.
     */
    private void queryData4Page(int page) {
        try {
            if (pilingZone == null) {
                ToastUtil.showMsg("当前无选中桩区");
            } else {
                if (page < 1) {
                    ToastUtil.showMsg("请输入正确页码");
                } else {
                    String siteIntervalId = this.pilingZone.getSiteIntervalId();
                    KProgressHUD hud = new KProgressHUD(this);
                    hud.setLabel("加载中...");
                    // The hud is shown by the task in onPreExecute and dismissed in onPostExecute.
                    new queryWithPage(hud, page).execute(new String[]{siteIntervalId});
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "query with page Exception:" + ex.getMessage());
        }
    }

    /**
     * Starts queryWithName with the zone id and the typed name. onClick has already rejected an
     * empty name, and the task checks again.
     */
    private void queryData4Name(String name) {
        try {
            if (pilingZone == null) {
                ToastUtil.showMsg("当前无选中桩区");
            } else {
                String siteIntervalId = this.pilingZone.getSiteIntervalId();
                KProgressHUD hud = new KProgressHUD(this);
                hud.setLabel("加载中...");
                new queryWithName(hud).execute(new String[]{siteIntervalId, name});
            }
        } catch (Exception ex) {
            Log.e(TAG, "query with page Exception:" + ex.getMessage());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this handler, so the id of the tapped list picks the action.
        switch (parent.getId()) {
            case R.id.lv_pilingZone_resultQuery:
                setWorkPilingZone(position);

                break;
            case R.id.lv_result_resultQuery:
                try {
                    // A position outside dataResult throws here; the exception is logged and no
                    // dialog opens.
                    final ResultModel resultModel = dataResult.get(position);
                    DialogResult dialogResult = new DialogResult(resultModel);
                    dialogResult.setCallBack(new DialogCallBack() {
                        @Override
                        public void click(Object object) {
                            // Confirming in the dialog starts an upload of this one result.
                            // resultModel is final so that the callback can use it.
                            KProgressHUD dialog = new KProgressHUD(ResultQueryActivity.this);
                            UploadProcess task = new UploadProcess(dialog);
                            task.execute(new ResultModel[]{resultModel});
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    dialogResult.show();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage() + "");
                }
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    class queryWithPage extends AsyncTask<String, Integer, Boolean> {

        private KProgressHUD hud;
        private int page;
        private int count;
        private List<ResultModel> results;

        queryWithPage(KProgressHUD hud, int page) {
            this.hud = hud;
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Waits half a second before querying, while the hud is already shown.
                Thread.sleep(500);
                String siteIntervalId = params[0];
                if (page < 1)
                    return false;
                // The upper bound uses the total from the previous successful query. With allCount
                // 45 and page 4, pageCount() is 3, so the task returns false.
                if (allCount != -1) {
                    int maxPage = pageCount();
                    if (page > maxPage)
                        return false;
                }
                String limit = String.valueOf(PAGE_SIZE);
                // The offset counts skipped rows. Page 3 gives offset 40, so the LIMIT text is
                // "40,20", which selects rows 41 to 60 in descending SinkeTime order.
                String offset = String.valueOf((page - 1) * PAGE_SIZE);
                ResultDao dao = new ResultDaoImpl();
                SqlParam sqlParam = new SqlParam.Builder("ResultModel")
                        .selection("SiteIntervalId = ?", new String[]{siteIntervalId})
                        .orderBy("SinkeTime DESC")
                        .limit(offset + "," + limit)
                        .build();
                // The count query has the same zone filter but no limit, so it counts every row of
                // the zone.
                SqlParam countSql = new SqlParam.Builder("ResultModel")
                        .selection("SiteIntervalId = ?", new String[]{siteIntervalId})
                        .build();
                count = dao.queryCount(countSql);
                // The rows are handed to the list on the UI thread, in onPostExecute.
                results = dao.queryAll(sqlParam);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "displayPile Exception:" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Replaces the shown rows and only then updates currentPage and allCount, so a
                // failed query leaves all three as they were.
                dataResult.clear();
                dataResult.addAll(results);
                resultAdapter.notifyDataSetChanged();
                currentPage = page;
                allCount = count;
                tv_pageIndex.setText(generatePage());
            } else
                ToastUtil.showMsg("请输入正确页码");
            // The hud is dismissed on both paths.
            DialogUtils.dimissDialog(hud);
        }
    }

    @SuppressLint("StaticFieldLeak")
    class queryWithName extends AsyncTask<String, Integer, Boolean> {

        private KProgressHUD hud;
        private List<ResultModel> results;

        queryWithName(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.showDialog(hud);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String siteIntervalId = params[0];
                String name = params[1];
                // An empty name returns false, which shows the pile-name toast.
                if (CharUtils.isEmpty(name))
                    return false;
                ResultDao dao = new ResultDaoImpl();
                SqlParam sqlParam = new SqlParam.Builder("ResultModel")
                        .selection("SiteIntervalId = ? AND PileNo = ?", new String[]{siteIntervalId, name})
                        .build();
                results = dao.queryAll(sqlParam);
                // Here the half-second wait comes after the query, not before it.
                Thread.sleep(500);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "displayPile Exception:" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                dataResult.clear();
                dataResult.addAll(results);
                resultAdapter.notifyDataSetChanged();
                // currentPage 0 makes the label show page 0 of pageCount(), using the allCount
                // left by the last page query. Pressing next then requests page 1.
                currentPage = 0;
                tv_pageIndex.setText(generatePage());
            } else
                ToastUtil.showMsg("请输入正确夯点名");
            DialogUtils.dimissDialog(hud);
        }
    }


    /**
     * Builds the upload bean for one stored result. Any exception, for example a non-numeric
     * machine id or a location with fewer than three parts, is logged, and the method then returns
     * null.
     */
    private ReqResultDataBean postResult(ResultModel resultModel) {
        ReqResultDataBean reqResultDataBean = null;
        try {
            String randomCode = SysOperator.getRandomCode();
            String machineid = resultModel.getMachineId();
            String siteintervalid = resultModel.getSiteIntervalId();
            // Nullable text fields are turned into empty strings before use.
            String pileno = resultModel.getPileNo() == null ? "" : resultModel.getPileNo();
            String mileagevalue = DecimalConvert.numberFormat(resultModel.getMileValue(), "0.0");
            int dpdimeter = resultModel.getPileDiameter();
            String dpLength = DecimalConvert.numberFormat(resultModel.getDpLength(), "0.00");
            String cpLength = DecimalConvert.numberFormat(resultModel.getCpLength(), "0.00");
            String cooileTop = DecimalConvert.numberFormat(resultModel.getCooileTop(), "0.00");
            String designL = DecimalConvert.numberFormat(resultModel.getDesignL(), "0.00");
            String designH = DecimalConvert.numberFormat(resultModel.getDesignH(), "0.000");
            String topHeight = DecimalConvert.numberFormat(resultModel.getTopHeight(), "0.000");
            String geoCondition = resultModel.getGeoCondition() == null ? "" : resultModel.getGeoCondition();
            String lonlat = resultModel.getActualloc() == null ? "" : resultModel.getActualloc();
            String logeoinfo = resultModel.getDesignloc() == null ? "" : resultModel.getDesignloc();
            String sinkstarttime = TimeConvert.getDateToString(resultModel.getSinksTime());
            String sinkendtime = TimeConvert.getDateToString(resultModel.getSinkeTime());
            String sinktime = TimeConvert.getDateToString(resultModel.getLiftsTime());
            String liftendtime = TimeConvert.getDateToString(resultModel.getLifteTime());
            // Each duration is divided by 1000 and rounded, so 12600 becomes 13 and 12400 becomes
            // 12.
            long sinktotaltime = Math.round(resultModel.getSinkaTime() / (float) 1000);
            long liftTotalTime = Math.round(resultModel.getLiftaTime() / (float) 1000);
            long timesTotalTime = Math.round(resultModel.getTimesTamp() / (float) 1000);
            String avliftspd = DecimalConvert.numberFormat(resultModel.getAvliftspd(), "0.00");
            String AvgCurrent = DecimalConvert.numberFormat(resultModel.getSinkAvgCurrent(), "0.0");
            String HoldingI = DecimalConvert.numberFormat(resultModel.getHoldingI(), "0.0");
            resultModel.getDrillDiameter();
            String PileDepth = DecimalConvert.numberFormat(resultModel.getPileDepth(), "0.000");
            String Perfusion = DecimalConvert.numberFormat(resultModel.getPerfusionV(), "0.00000");
            String status = resultModel.getStatus() == null ? "" : resultModel.getStatus();
            String Conclusion = resultModel.getConclusion() == null ? "" : resultModel.getConclusion();
            int piledepthcount = resultModel.getPileDepthCount();
            int currentcount = resultModel.getCurrentCount();
            String piletimestamp = resultModel.getUUID() == null ? "" : resultModel.getUUID();
            String holdingpeople = resultModel.getHolePeople() == null ? "" : resultModel.getHolePeople();
            String holdingtel = resultModel.getHolePhone() == null ? "" : resultModel.getHolePhone();
            String tampingpeople = resultModel.getPilePeople() == null ? "" : resultModel.getPilePeople();
            String tampingtel = resultModel.getPilePhone() == null ? "" : resultModel.getPilePhone();
            String remarks = resultModel.getRemarks() == null ? "" : resultModel.getRemarks();
            String Verticality = DecimalConvert.numberFormat(resultModel.getVerticality(), "0.0000");
            String WorkVendor = resultModel.getVendors() == null ? "" : resultModel.getVendors();
            String DLLVersion = resultModel.getDllVer() == null ? "" : resultModel.getDllVer();
            String Xax = String.valueOf(resultModel.getHoleDeviationX());
            String Yax = String.valueOf(resultModel.getHoleDeviationY());
            String OldUUID = resultModel.getOldUUID() == null ? "" : resultModel.getOldUUID();
            String row = String.valueOf(resultModel.getRow());
            String sequence = String.valueOf(resultModel.getSequence());
            reqResultDataBean = new ReqResultDataBean();
            reqResultDataBean.setUuid(piletimestamp);
            reqResultDataBean.setPileName(pileno);
            reqResultDataBean.setPileAreaId(siteintervalid);
            reqResultDataBean.setPileDiameter(dpdimeter);
            reqResultDataBean.setSinksTime(sinkstarttime);
            reqResultDataBean.setSinkeTime(sinkendtime);
            reqResultDataBean.setSinkaTime(sinktotaltime);
            reqResultDataBean.setProcessCount(piledepthcount);
            // parseInt throws on a null or non-numeric machine id, which sends control to the
            // catch below.
            reqResultDataBean.setMachineId(Integer.parseInt(machineid));
            // row and sequence were turned into strings above and are parsed back here.
            reqResultDataBean.setRow(Integer.parseInt(row));
            reqResultDataBean.setSequence(Integer.parseInt(sequence));
            reqResultDataBean.setOffsetX(Double.parseDouble(Xax));
            reqResultDataBean.setOffsetY(Double.parseDouble(Yax));

            // Both locations are split on "λ", and the first three parts are read as X, Y and H.
            // For example, "10.5λ20.25λ3.0" gives 10.5, 20.25 and 3.0.
            String[] actualLocStrs = resultModel.getActualloc().split("λ");
            String[] designLocStrs = resultModel.getDesignloc().split("λ");
            double currentX = Double.parseDouble(actualLocStrs[0]);
            double currentY = Double.parseDouble(actualLocStrs[1]);
            double currentH = Double.parseDouble(actualLocStrs[2]);

            reqResultDataBean.setCurrentX(currentX);
            reqResultDataBean.setCurrentY(currentY);
            reqResultDataBean.setCurrentH(currentH);

            double designX = Double.parseDouble(designLocStrs[0]);
            double designY = Double.parseDouble(designLocStrs[1]);
            double designH1 = Double.parseDouble(designLocStrs[2]);

            reqResultDataBean.setDesignX(designX);
            reqResultDataBean.setDesignY(designY);
            reqResultDataBean.setDesignH(designH1);

            // The result's HoldingI, CpLength and DpLength are sent as settlement, fall distance
            // and tamping count.
            float settlement = resultModel.getHoldingI();
            reqResultDataBean.setTampingSettlement(settlement);
            float distance = resultModel.getCpLength();
            reqResultDataBean.setFallDistance(distance);
            float tampingNum = resultModel.getDpLength();
            // The cast truncates, so a DpLength of 7.9 is sent as 7.
            reqResultDataBean.setTampingNumber((int) tampingNum);
            int fillingNumber = resultModel.getCurrentCount();
            reqResultDataBean.setFillingNumber(fillingNumber);

            // The hammer weight comes from the shared config, not from the stored result.
            float hammerWeight = ConfigUtil.getInstance().getHammerWeight();
            reqResultDataBean.setRammerQuality(hammerWeight);

            reqResultDataBean.setPileTag(0);


        } catch (Exception e) {
            Log.e(TAG, "postResult Exception:" + e.getMessage());
            reqResultDataBean = null;
        }
        return reqResultDataBean;
    }

    @SuppressLint("StaticFieldLeak")
    class UploadProcess extends AsyncTask<ResultModel, Integer, Boolean> {

        private KProgressHUD hud;

        public UploadProcess(KProgressHUD hud) {
            this.hud = hud;
        }

        @Override
        protected void onPreExecute() {//运行在主线程
            // The hud is null-checked here and in onProgressUpdate, because the constructor
            // accepts any value.
            if (hud != null)
                hud.show();
        }

        @Override
        protected Boolean doInBackground(ResultModel... args) {//运行在子线程,线程池
            try {
                ResultModel model = args[0];
                // Gets the IoT component from the bus. If it or the model is null, nothing is sent
                // and the task returns false.
                IotServer iotServer = (IotServer) (CanBus.Instance().getSsm().get(ComponentType.SSM_IOT));
                if (null != model && iotServer != null) {
                    String uuid = model.getUUID();
                    PilingProcessDao processDao = new PilingProcessDaoImpl();
                    // Process rows are matched to the result by its UUID.
                    SqlParam sqlParam = new SqlParam.Builder(PilingProcessModel.class)
                            .selection("UUID = ?", new String[]{uuid})
                            .orderBy("Timetemp")
                            .build();
                    List<PilingProcessModel> pilings = processDao.queryAll(sqlParam);
                    for (int i = 0; i < pilings.size(); i++) {
                        PilingProcessModel data = pilings.get(i);
                        String timestamp = TimeConvert.getTimeToString(data.getTimetemp());
                        ReqPilingDataBean reqPilingDataBean = new ReqPilingDataBean();
                        reqPilingDataBean.setCurrentX(data.getCurrentX());
                        reqPilingDataBean.setCurrentY(data.getCurrentY());
                        reqPilingDataBean.setCurrentH(data.getCurrentH());
                        reqPilingDataBean.setPileName(data.getPileName());
                        reqPilingDataBean.setOffsetX(data.getOffsetX());
                        reqPilingDataBean.setOffsetY(data.getOffsetY());
                        reqPilingDataBean.setOrderNumber(data.getOrderNumber());
                        reqPilingDataBean.setUUID(data.getUUID());
                        reqPilingDataBean.setTimeStamp(timestamp);
                        reqPilingDataBean.setFallDistance(data.getDrillingHeight());
                        reqPilingDataBean.setFillingNumber(data.getPipeOrder());
                        reqPilingDataBean.setTampingNumber(data.getHammer());
                        reqPilingDataBean.setTampingSettlement(data.getPenetration());
                        reqPilingDataBean.setTampingEnergy(data.getTampingEnergy());
                        reqPilingDataBean.setFreedom1(String.valueOf(data.getPipeLen()));
                        iotServer.uploadPiling(reqPilingDataBean);
                        // Publishes the number of rows still to send. With five rows, the label
                        // reads 4, 3, 2, 1 and then 0.
                        publishProgress((pilings.size() - i - 1));
                        // Waits 50 ms between rows.
                        Thread.sleep(50);
                    }
                    ReqResultDataBean reqResultDataBean = postResult(model);
                    // If postResult returns null, the result can't be sent and the task reports
                    // failure, though the process rows were sent.
                    if (null == reqResultDataBean) {
                        return false;
                    }
                    iotServer.UploadPileResult(reqResultDataBean);
                    // Waits one second after sending the result before reporting success.
                    Thread.sleep(1000);
                    return true;
                }
            } catch (Exception ex) {
                Log.e(TAG, "Exception:" + ex.getMessage());
            }
            // Reached after an exception, or when the model or IoT component is null.
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {//运行在主线程
            if (hud != null) {
                // Shows the remaining count from publishProgress in the hud label.
                hud.updateLabel("剩余条数" + values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {//运行在主线程
            // Shows a success or failure toast and dismisses the hud either way.
            if (aBoolean) {
                ToastUtil.showMsg("上传成功");
                DialogUtils.dimissDialog(hud);
            } else {
                ToastUtil.showMsg("上传失败");
                DialogUtils.dimissDialog(hud);
            }
        }
    }
}
