/*
 * Wraps the HTTP endpoints the app calls: user verification and login; downloads of sites,
 * intervals, terminals, machines and piles; uploads of depth, current, offset, tilt and pile
 * results; and coordinate-system queries. Each method puts its arguments as strings into a new
 * HashMap under the server's field names. It builds an HttpWrapper with an integer code and a URL
 * from Urls, and hands both, with the caller's callback, to the inherited request. The integer
 * given to HttpWrapper varies between methods (2, 3, 4 or 5).
 */
package com.tj.cn.baseframework.bus.sensor.expand.service;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.api.Urls;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpCallback;
import com.tj.cn.baseframework.bus.sensor.base.socket.http.HttpServer;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.HttpWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 服务器上传
 */

public class UploadServer extends HttpServer {
    private static final String TAG = "UploadServer";

    public UploadServer(@NonNull String serverKey, ConnectionParam param) {
        super(serverKey, param);
    }

    /**
     * 登录验证
     *
     * @param user     账号
     * @param passWord 密码
     * @param mac      MAC地址
     * @param desKay
     * @param callBack
     */
    public void VerifyAppUser(String user, String passWord, String mac, String desKay, HttpCallback callBack) {
        // Sends the four arguments under the keys account, pwd, mac and deskey; a null argument is
        // stored as a null value, since HashMap accepts nulls.
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", user);
        params.put("pwd", passWord);
        params.put("mac", mac);
        params.put("deskey", desKay);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.VerifyAppUser);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    //登录
    public void Login(String comcode, String passWord, HttpCallback callBack) {
        // The comcode argument travels under the key userName, and passWord under passWord.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", comcode);
        params.put("passWord", passWord);
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl(Urls.Login);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    //区域页面
    public void Worksite(String bidid, String maxid, String max, HttpCallback callBack) {
        // maxid is sent as workzoneId and max as category, so the argument names do not match the
        // server keys.
        Map<String, String> params = new HashMap<String, String>();
        params.put("bidId", bidid);
        params.put("workzoneId", maxid);
        params.put("category", max);
        // Worksite, Pilearea and Pilesite use wrapper code 4, while the lookups by random code,
        // such as DownSiteBySectId, use 2.
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl(Urls.Worksite);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }

    /**
     * 下载工点信息
     *
     * @param randomCode 防重code
     * @param callBack
     */
    public void DownSiteBySectId(String randomCode, HttpCallback callBack) {
        // Despite the method name, no section id is sent; only randomcode goes out.
        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", randomCode);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.DownSiteBySectId);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    //桩区页面
    public void Pilearea(String maxid, String bidid, String orginalsect, HttpCallback callBack) {
        // Here maxid is sent as worksiteId and orginalsect as workzoneId, whereas Worksite sends
        // maxid as workzoneId.
        Map<String, String> params = new HashMap<String, String>();
        params.put("worksiteId", maxid);
        params.put("bidId", bidid);
        params.put("workzoneId", orginalsect);
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl(Urls.Pilearea);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }

    /**
     * 查询子区间
     *
     * @param code    防重code
     * @param sect_id 工点id
     * @param callBack
     */
    public void DownSiteInterval(String code, String sect_id, HttpCallback callBack) {
        // sect_id is sent under the key siteid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", code);
        params.put("siteid", sect_id);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.DownSiteInterval);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    /**
     * 桩位页面
     */
    public void Pilesite(String bidId, String workzoneId, String worksiteId, String pileareaId, int page, int rows,
                         HttpCallback callBack) {
        // The four id filters and the page are sent under their own argument names.
        Map<String, String> params = new HashMap<String, String>();
        params.put("bidId", bidId);
        params.put("workzoneId", workzoneId);
        params.put("worksiteId", worksiteId);
        params.put("pileareaId", pileareaId);
        // page and rows are ints converted with String.valueOf, so page 2 and rows 20 go out as
        // "2" and "20" and can never be null.
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(rows));
        HttpWrapper wrapper = new HttpWrapper(4);
        wrapper.setUrl(Urls.Pilesite);

        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    /**
     * 终端下载位点数据
     *
     * @param code     防重code
     * @param areaid   区域id
     * @param callBack
     */
    public void DownTerminal2(String code, String areaid, HttpCallback callBack) {

        // Sends randomcode and areaid; DownloadMachine2 builds the identical map for a different
        // URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", code);
        params.put("areaid", areaid);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.DownTerminal2);
        wrapper.setMap(params);

        request(wrapper, callBack);

    }


    /**
     * 下载机械列表
     *
     * @param code
     * @param areaid
     * @param callBack
     */
    public void DownloadMachine2(String code, String areaid, HttpCallback callBack) {
        // Same parameters as DownTerminal2; only the URL differs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", code);
        params.put("areaid", areaid);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.DownloadMachine2);
        wrapper.setMap(params);
        request(wrapper, callBack);

    }

    /**
     * 上传深度数据
     *
     * @param randomcode    防重code
     * @param timestampList 时间戳
     * @param depthvalue
     * @param or
     * @param uuid
     * @param pilenumber    桩号
     * @param callBack
     */
    public void UpLoadDepthData(String randomcode,
                                String timestampList,
                                String depthvalue,
                                String or,
                                String uuid,
                                String pilenumber,
                                HttpCallback callBack) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", randomcode);
        // timestampList is sent under the singular key timestamp, as the single string the caller
        // built.
        params.put("timestamp", timestampList);
        params.put("depthvalue", depthvalue);
        params.put("or", or);
        params.put("uuid", uuid);
        params.put("pilenumber", pilenumber);

        // This upload and the other measurement uploads use wrapper code 3, the same as Login.
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl(Urls.UpLoadDepthData);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    /**
     * 上传电流数据服务
     *
     * @param randomcode   防重code
     * @param timestamp    时间戳
     * @param currentvalue
     * @param or
     * @param uuid
     * @param callBack
     */
    public void UpLoadPerData(String randomcode,
                              String timestamp,
                              String currentvalue,
                              int or,
                              String uuid,
                              HttpCallback callBack) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", randomcode);
        params.put("timestamp", timestamp);
        params.put("currentvalue", currentvalue);
        // or is an int here, unlike the String or in UpLoadDepthData, so String.valueOf turns for
        // example 1 into "1".
        params.put("or", String.valueOf(or));
        params.put("uuid", uuid);

        HttpWrapper wrapper = new HttpWrapper(3);
        // The target is Urls.UpLoadCurrentData, although the method is named UpLoadPerData.
        wrapper.setUrl(Urls.UpLoadCurrentData);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    /**
     * 上传偏移数据服务
     *
     * @param randomcode 防重code
     * @param timestamp  时间戳
     * @param offsetx
     * @param offsety
     * @param or
     * @param uuid
     * @param callBack
     */
    public void UpLoadDeviationData(String randomcode,
                                    String timestamp,
                                    String offsetx,
                                    String offsety,
                                    int or,
                                    String uuid,
                                    HttpCallback callBack) {

        // offsetx and offsety are passed through as given, and or is converted from int as in
        // UpLoadPerData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", randomcode);
        params.put("timestamp", timestamp);

        params.put("offsetx", offsetx);
        params.put("offsety", offsety);

        params.put("or", String.valueOf(or));
        params.put("uuid", uuid);
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl(Urls.UpLoadDeviationData);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }

    /**
     * 上传倾斜数据服务
     *
     * @param randomcode 防重code
     * @param timestamp  时间戳
     * @param degreex
     * @param degreey
     * @param vertical
     * @param or
     * @param uuid
     * @param callBack
     */
    public void UpLoadIncIinationData(String randomcode,
                                      String timestamp,
                                      String degreex,
                                      String degreey,
                                      String vertical,
                                      int or,
                                      String uuid,
                                      HttpCallback callBack) {

        // Same shape as UpLoadDeviationData, with three tilt fields (degreex, degreey, vertical)
        // in place of the two offsets.
        Map<String, String> params = new HashMap<String, String>();
        params.put("randomcode", randomcode);
        params.put("timestamp", timestamp);

        params.put("degreex", degreex);
        params.put("degreey", degreey);
        params.put("vertical", vertical);

        params.put("or", String.valueOf(or));
        params.put("uuid", uuid);
        HttpWrapper wrapper = new HttpWrapper(3);
        wrapper.setUrl(Urls.UpLoadIncIinationData);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


    /**
     * 上传桩检测结果
     * deviationx、deviationy 以 holesitex、holesitey 上传
     *
     * @param callBack
     */
    public void UploadPileResult(String randomcode,
                                 String siteintervalid,
                                 String Pileno,
                                 String milevalue,
                                 int dpdimeter,
                                 String dplegth,
                                 String cplegth,
                                 String cooiletop,
                                 String designl,
                                 String designh,
                                 String topheigth,
                                 String gcondition,
                                 String actualloc,
                                 long timestamp,
                                 String machineid,
                                 String sinkstarttime,
                                 String sinkendtime,
                                 String liftstarttime,
                                 String liftendtime,
                                 long sinktotaltime,
                                 long lifttotaltime,
                                 String avliftspd,
                                 String sinkavgcurrent,
                                 String forcebearinglayercurrent,
                                 int drilldiameter,
                                 String piledepth,
                                 String fillingvolume,
                                 String state,
                                 String conclusion,
                                 int piledepthcount,
                                 int currentcount,
                                 String uuid,
                                 String holepeople,
                                 String holephone,
                                 String pilepeople,
                                 String pilephone,
                                 String remarks,
                                 String verticality,
                                 String vendors,
                                 String dllver,
                                 String deviationx,
                                 String deviationy,
                                 String olduuid,
                                 String row,
                                 String sequence,
                                 String designloc,
                                 HttpCallback callBack) {

        // Many String arguments go through String.valueOf, which turns a null into the text
        // "null", while those put directly, such as pileno, state or uuid, stay null in the map; a
        // null siteintervalid is sent as "null", but a null Pileno as null.
        Map<String, String> params = new HashMap<String, String>();

        params.put("randomcode", randomcode);
        params.put("siteintervalid", String.valueOf(siteintervalid));
        // Pileno is sent under the lower-case key pileno.
        params.put("pileno", Pileno);
        params.put("milevalue", String.valueOf(milevalue));
        params.put("dpdimeter", String.valueOf(dpdimeter));
        params.put("dplegth", String.valueOf(dplegth));
        params.put("cplegth", String.valueOf(cplegth));
        params.put("cooiletop", String.valueOf(cooiletop));
        params.put("designl", String.valueOf(designl));
        params.put("designh", String.valueOf(designh));
        params.put("topheigth", String.valueOf(topheigth));

        params.put("gcondition", gcondition);
        params.put("actualloc", actualloc);
        // timestamp, sinktotaltime and lifttotaltime are longs and become decimal text, so 1500 is
        // sent as "1500".
        params.put("timestamp", String.valueOf(timestamp));
        params.put("machineid", String.valueOf(machineid));

        params.put("sinkstarttime", sinkstarttime);
        params.put("sinkendtime", sinkendtime);
        params.put("liftstarttime", liftstarttime);
        params.put("liftendtime", liftendtime);

        params.put("sinktotaltime", String.valueOf(sinktotaltime));
        params.put("lifttotaltime", String.valueOf(lifttotaltime));
        params.put("avliftspd", String.valueOf(avliftspd));
        params.put("sinkavgcurrent", String.valueOf(sinkavgcurrent));
        params.put("forcebearinglayercurrent", String.valueOf(forcebearinglayercurrent));
        params.put("drilldiameter", String.valueOf(drilldiameter));
        params.put("piledepth", String.valueOf(piledepth));
        params.put("fillingvolume", String.valueOf(fillingvolume));

        params.put("state", state);
        params.put("conclusion", conclusion);
        // piledepthcount, currentcount, drilldiameter and dpdimeter are ints, so these four
        // entries are never null.
        params.put("piledepthcount", String.valueOf(piledepthcount));
        params.put("currentcount", String.valueOf(currentcount));
        params.put("uuid", uuid);

        params.put("holepeople", holepeople);
        params.put("holephone", holephone);
        params.put("pilepeople", pilepeople);
        params.put("pilephone", pilephone);

        params.put("remarks", remarks);
        params.put("verticality", String.valueOf(verticality));
        params.put("vendors", vendors);
        params.put("dllver", dllver);
        params.put("holesitex", deviationx);
        params.put("holesitey", deviationy);

        params.put("olduuid", olduuid);
        params.put("row", row);
        params.put("sequence", sequence);
        params.put("designloc", designloc);
        HttpWrapper wrapper = new HttpWrapper(3);
        // The pile result is posted to Urls.UploadCFGPile.
        wrapper.setUrl(Urls.UploadCFGPile);
        wrapper.setMap(params);

        request(wrapper, callBack);
    }


    /**
     * 上传首桩信息
     *
     * @param pilename
     * @param randomcode
     * @param machineid
     * @param uuid
     * @param siteintervalid
     * @param designloc
     * @param type
     * @param designl
     * @param dpdimeter
     * @param callBack
     */
    public void UploadFirstPile(String pilename,
                                String randomcode,
                                String machineid,
                                String uuid,
                                String siteintervalid,
                                String designloc,
                                int type,
                                String designl,
                                String dpdimeter,
                                HttpCallback callBack) {

        // Only siteintervalid and type pass through String.valueOf: type is an int, and a null
        // siteintervalid becomes the text "null".
        Map<String, String> params = new HashMap<String, String>();

        params.put("pilename", pilename);

        params.put("randomcode", randomcode);

        params.put("siteintervalid", String.valueOf(siteintervalid));
        params.put("uuid", uuid);

        params.put("machineid", machineid);

        params.put("designloc", designloc);
        params.put("type", String.valueOf(type));
        params.put("designl", designl);
        params.put("dpdimeter", dpdimeter);

        HttpWrapper wrapper = new HttpWrapper(5);
        wrapper.setUrl(Urls.UpFirstPile);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }

    /**
     * 下载桩
     *
     * @param siteintervalid 以 zoneid 上传
     * @param callBack
     */
    public void DownPiles(String siteintervalid, HttpCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("zoneid", siteintervalid);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.DownPiles);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }

    public void DownRidPiles(String ridPiles, HttpCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // The ridPiles argument is sent as areaid; this request uses wrapper code 5, as
        // UploadFirstPile does.
        params.put("areaid", ridPiles);
        // Blocking, so the callback has run when this returns.
        HttpWrapper wrapper = new HttpWrapper(5);
        wrapper.setUrl(Urls.DownRidPiles);
        wrapper.setMap(params);
        request(wrapper, callBack);
    }


  /*
    * 基站设置模块
    * */

    /**
     * 投影
     *
     * @param coordId
     * @param callBack
     */
    public void GetProjection(String coordId, HttpCallback callBack) {
        // GetProjection, Getellipsoid, GetAltitude and GetCorrect each send the id under coordId
        // and differ only in URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.Projection);
        wrapper.setMap(params);
        request(wrapper, callBack);

    }

    /**
     * 椭球
     *
     * @param coordId
     * @param callBack
     */
    public void Getellipsoid(String coordId, HttpCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.Ellipsoid);
        wrapper.setMap(params);
        request(wrapper, callBack);

    }

    /**
     * 高程基准面
     *
     * @param coordId
     * @param callBack
     */
    public void GetPlane(String coordId, HttpCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // Unlike the other coordinate queries, GetPlane sends its coordId argument under the key
        // bidId.
        params.put("bidId", coordId);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.Plane);
        wrapper.setMap(params);
        request(wrapper, callBack);

    }

    /**
     * 投影高程面
     *
     * @param coordId
     * @param callBack
     */
    public void GetAltitude(String coordId, HttpCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.Altitude);
        wrapper.setMap(params);
        request(wrapper, callBack);

    }

    /**
     * 坐标系校正
     *
     * @param coordId
     * @param callBack
     */
    public void GetCorrect(String coordId, HttpCallback callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("coordId", coordId);
        HttpWrapper wrapper = new HttpWrapper(2);
        wrapper.setUrl(Urls.Correct);
        wrapper.setMap(params);
        request(wrapper, callBack);

    }


}
