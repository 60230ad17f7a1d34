/*
 * Turns a raw response string into a BaseJsonModel carrying the common envelope fields Code,
 * TotalCount and MessageInfo; a parse error is logged and an empty or partly filled model is
 * returned instead of throwing.
 */
package com.cyvavo.hcmsupplier.common.http.json;

import com.cyvavo.hcmsupplier.AppException;
import com.cyvavo.hcmsupplier.Model.BaseJsonModel;
import com.cyvavo.hcmsupplier.common.http.IGetParseDataResult;
import com.cyvavo.hcmsupplier.util.Ln;

import org.json.JSONObject;

public class JsonGetBase implements IGetParseDataResult {

    @Override
    public Object getParseData(String strNeedParse) throws AppException {
        Ln.e("Start  Parse JsonBase ");

        BaseJsonModel myModel = new BaseJsonModel();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(strNeedParse);
            // optInt and optString fall back to 0 and empty text for absent keys, so a missing
            // field never throws and only malformed JSON reaches the catch.
            myModel.setCode(jsonObject.optInt("Code"));
            myModel.setTotalCout(jsonObject.optInt("TotalCount"));
            myModel.setMessageInfo(jsonObject.optString("MessageInfo"));


        } catch (Exception e) {
            Ln.e("Error Parse JsonBase " + e.getMessage());

        }
        return myModel;
    }


}
