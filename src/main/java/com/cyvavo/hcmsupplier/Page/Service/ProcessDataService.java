/*
 * Runs web-service calls off the UI thread and hands their parsed results to a Handler. Each
 * method starts a new thread that calls WebSiteHelper.GetWebServiceResponse with the given url,
 * method name and parameters. It then passes the raw answer to a WebSiteHelper parser matched to
 * the call and sends one Message whose obj is the parsed model, or the string "Error" if anything
 * threw. A handler must therefore check the type of obj before casting it. Each static thread
 * field holds only the latest thread its method started; a new call replaces the reference without
 * stopping the old thread.
 */
package com.cyvavo.hcmsupplier.Page.Service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvavo.hcmsupplier.GlobalModel.GetProductListBySupplierIdModel;
import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderListByIDModel;
import com.cyvavo.hcmsupplier.GlobalModel.GlobalModel;
import com.cyvavo.hcmsupplier.GlobalModel.ResultModel;
import com.cyvavo.hcmsupplier.WebSiteHelper;

import java.util.HashMap;
import java.util.List;

public class ProcessDataService {
    private static Thread ProcessThread = null;
    private static Thread TakeAwayProcessThread = null;
    private static Thread ProcessCouponRegisterThread=null;
    private static Thread ProcessResultThread = null;



    /**
     * 获取返回的数据，解析后用Handler放回主UI线程更改界面
     * @param hd      当前页面的hander
     * @param params  参数
     * @param url     请求url
     * @param methodName  请求方法
     * @param action      子线程返回数据消息标示
     */
    public static void ProcessListData(final Handler hd, final HashMap<String, Object> params, final String url, final String methodName, final int action)
    {

            // A fresh thread is made per call, so overlapping calls run side by side and their
            // messages can reach the handler in either order.
            ProcessThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // A new Message has what 0 until it is set, so the error message from this
                    // method arrives with what 0 rather than action.
                    Message msg = new Message();

                    try {
                        final Object answer =WebSiteHelper.GetWebServiceResponse(url, methodName, params);
                        // A null answer throws on this call, so it ends in the catch and is
                        // reported as "Error".
                        if(!answer.equals(null))
                        {
                            // Any exception thrown while parsing is also caught below and reported
                            // as "Error".
                            List<GetProductListBySupplierIdModel> mymodel=WebSiteHelper.GetProductListBySupplierId(answer);
                            msg.what = action;
                            msg.obj = mymodel;
                            // sendMessage queues msg for the handler's own thread, so the result
                            // is used there and not on this worker thread.
                            hd.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        Log.d("获取列表数据处理线程错误", e.toString());
                        msg.obj = "Error";
                        hd.sendMessage(msg);
                    }

                }

            });
            ProcessThread.start();
    }

    /**
     * 获取返回的数据，解析后用Handler放回主UI线程更改界面
     * @param hd      当前页面的hander
     * @param params  参数
     * @param url     请求url
     * @param methodName  请求方法
     */
    public static void ProcessResultData(final Handler hd, final HashMap<String, Object> params, final String url, final String methodName)
    {

        ProcessResultThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // what is never set in this method, so both the result and the error arrive with
                // what 0; the handler can tell them apart only by the type of obj.
                Message msg = new Message();

                try {
                    final Object answer =WebSiteHelper.GetWebServiceResponse(url, methodName, params);
                    if(!answer.equals(null))
                    {
                        // Unlike the list methods, the reply is parsed into a single ResultModel,
                        // not a list.
                        ResultModel mymodel=WebSiteHelper.GetPublicResultModel(answer);
                        msg.obj = mymodel;
                        hd.sendMessage(msg);
                    }

                } catch (Exception e) {
                    Log.d("返回结果数据处理线程错误", e.toString());
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }

            }

        });
        ProcessResultThread.start();
    }

    /**
     * 获取返回的数据，解析后用Handler放回主UI线程更改界面
     * @param type     用于返回数据后在传回哪种UI类型
     * @param hd      当前页面的hander
     * @param params  参数
     * @param url     请求url
     * @param methodName  请求方法
     */
    public static void ProcessTakeAwayListData(final Integer type,final Handler hd, final HashMap<String, Object> params, final String url, final String methodName)
    {

        TakeAwayProcessThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();

                try {
                    final Object answer =WebSiteHelper.GetWebServiceResponse(url, methodName, params);

                    if(!answer.equals(null))
                    {
                        // Each parsed order is later shown by TakeAwayListiDataAdapter, which
                        // reads the order's first detail model, so every order needs at least one.
                        List<GetSupplierOrderListByIDModel> mymodel=WebSiteHelper.GetSupplierOrderListByID(answer);
                        // type is an Integer and is unboxed here and in the catch below, so
                        // callers must pass one.
                        msg.what = type;
                        msg.obj = mymodel;
                        hd.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // The error message carries the UI type too, so the handler can end the
                    // refresh it started.
                    Log.d("获取外卖列表数据处理线程错误", e.toString());
                    msg.what = type;
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }

            }

        });
        TakeAwayProcessThread.start();
    }

    /**
     * 获取优惠券编号登记的结果，处理完数据后用Handler传回，
     * @param type      用于标示在Handler中更改哪种UI
     * @param hd        主UI线程的hander
     * @param params    请求参数
     * @param url       请求url
     * @param methodName    请求webService的调用方法
     */
    public static void ProcessCouponRegisterData(final Integer type,final Handler hd, final HashMap<String, Object> params, final String url, final String methodName)
    {
        ProcessCouponRegisterThread=new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                try
                {
                    final Object answer = WebSiteHelper.GetWebServiceResponse(url, methodName, params);
                    if(!answer.equals(null))
                    {
                        // The reply becomes a single GlobalModel, sent with what set to type.
                        GlobalModel mymodel = WebSiteHelper.GetCouponRegister(answer);
                        msg.what=type;
                        msg.obj = mymodel;
                        hd.sendMessage(msg);
                    }
                }catch(Exception e)
                {
                    // Unlike ProcessTakeAwayListData, this catch leaves what at 0, so an error,
                    // including a null type failing to unbox above, arrives untagged.
                    Log.d("登记优惠券处理线程错误", e.toString());
                    msg.obj = "Error";
                    hd.sendMessage(msg);
                }
            }

        });
        ProcessCouponRegisterThread.start();
    }


}
