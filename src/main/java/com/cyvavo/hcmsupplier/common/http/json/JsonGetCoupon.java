/*
 * Parses a coupon lookup response into a CouponJsonModel. The envelope fields come from the top
 * level, then the group name, password, code, used date and refund date come from the nested
 * Result object. Any failure is logged, and the model is returned with whatever fields were set
 * before it.
 */
package com.cyvavo.hcmsupplier.common.http.json;

import com.cyvavo.hcmsupplier.AppException;
import com.cyvavo.hcmsupplier.Model.CouponJsonModel;
import com.cyvavo.hcmsupplier.common.http.IGetParseDataResult;
import com.cyvavo.hcmsupplier.util.Ln;

import org.json.JSONObject;

public class JsonGetCoupon implements IGetParseDataResult {
    @Override
    public Object getParseData(String strNeedParse) throws AppException {
        Ln.e("Start  Parse JsonGetCoupon  ");
        CouponJsonModel myModel = new CouponJsonModel();
        try {

            JSONObject jsonObject = new JSONObject(strNeedParse);
            myModel.setCode(jsonObject.optInt("Code"));
            myModel.setTotalCout(jsonObject.optInt("TotalCount"));
            myModel.setMessageInfo(jsonObject.optString("MessageInfo"));
            // optJSONObject yields null when Result is absent or is not an object; the next call
            // then throws, and the outer catch leaves every coupon field unset.
            JSONObject jsonCoupon = jsonObject.optJSONObject("Result");
            myModel.setGroupName(jsonCoupon.optString("GroupName"));
            myModel.setCouponPwd(jsonCoupon.optString("MsgPwd"));
            myModel.setCouponCode(jsonCoupon.optString("CouponCode"));
            // The two date fields have their own try, so an error while reading them is logged
            // with a separate message and the fields set above are kept.
            try {
                myModel.setCouponUsedDt(jsonCoupon.optString("CouponUsedDt"));
                myModel.setRefundDate(jsonCoupon.optString("RefundDt"));
            } catch (Exception ex) {
                Ln.e("Error Parse JsonGetCoupon etRufundDate  coupon used date" + ex.getMessage());
            }
        } catch (Exception e) {
            Ln.e("Error Parse JsonGetCoupon  " + e.getMessage());

        }
        return myModel;
    }
}
