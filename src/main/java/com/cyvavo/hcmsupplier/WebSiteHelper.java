/*
 * Calls SOAP web services through ksoap2 and turns their replies into the app's model objects.
 * GetWebServiceResponse builds a SOAP 1.1 request from a method name and a parameter map, posts it
 * to the given endpoint, and returns the raw response, or null on any failure. Each other static
 * method casts such a response to a SoapObject and copies named properties into a model or a list
 * of models, parsing numbers and booleans from their text. No state is shared, so callers must
 * give each parser the reply of the matching web method.
 */
package com.cyvavo.hcmsupplier;

import com.cyvavo.hcmsupplier.GlobalModel.GetProductListBySupplierIdModel;
import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderDetailByIDModel;
import com.cyvavo.hcmsupplier.GlobalModel.GetSupplierOrderListByIDModel;
import com.cyvavo.hcmsupplier.GlobalModel.GlobalModel;
import com.cyvavo.hcmsupplier.GlobalModel.PingModel;
import com.cyvavo.hcmsupplier.GlobalModel.ResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebSiteHelper {
	
	/**
	 * Sends one SOAP call and returns the response body. The map entries become request arguments
	 * named by their keys, added in the map's iteration order. A null return stands for any
	 * transport, parse or other error, whose stack trace has already been printed, so callers must
	 * handle it.
	 */
	public static Object GetWebServiceResponse(String wsdlurl,String method,HashMap<String, Object> property) 
    { 
        // 命名空间 
        String namespace="http://tempuri.org/"; 
        SoapObject soap= new SoapObject(namespace,method); 
        //参数，参数名称是根据接口的定义来定义的
        for(String item:property.keySet())
        {
        	soap.addProperty(item, property.get(item));
        }
        // The envelope is SOAP 1.1 with dotNet set, which makes ksoap2 encode arguments in the
        // form ASP.NET services expect; the request object is assigned both directly and through
        // setOutputSoapObject.
        SoapSerializationEnvelope soapenvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11); 
        soapenvelope.bodyOut = soap; 
        soapenvelope.dotNet=true; 
        soapenvelope.setOutputSoapObject(soap); 
    
        // The second argument is a timeout of 20000 milliseconds for the HTTP call.
        HttpTransportSE ht=new HttpTransportSE(wsdlurl,20000); 
        // The SOAP action is the namespace with the method name appended, for example the
        // namespace followed by Login for the login call.
        String SOAP_ACTION = namespace+method; 

        Object response=null; 
        try { 
            ht.call(SOAP_ACTION, soapenvelope); 
            response=soapenvelope.getResponse(); 
            // A null response makes this check throw, which the generic catch below absorbs, so
            // the method still returns null.
            if(!response.equals(null)) 
            { 
                return response; 
            } 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } catch (XmlPullParserException e) { 
            e.printStackTrace(); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        }
        
        return null;
    }
	
	/**
	 * Reads the shared Result, Message and Code fields. Result becomes true only when its text is
	 * true ignoring case, so a value such as 1 gives false, and a non-numeric Code throws
	 * NumberFormatException.
	 */
	public static ResultModel GetPublicResultModel(Object data)
	{
		SoapObject soapChilds = (SoapObject)data;
		
		ResultModel res = new ResultModel();
		res.setResult(Boolean.parseBoolean(soapChilds.getProperty("Result").toString()));
		res.setMessage(soapChilds.getProperty("Message").toString());
		res.setCode(Integer.parseInt(soapChilds.getProperty("Code").toString()));
		
		return res;
	}
	
	/**
	 * Reads Code and UserId as integers and Message and SessionKey as text; GetCouponRegister
	 * below reads exactly the same four fields.
	 */
	public static GlobalModel GetLogin(Object data)
	{
		SoapObject soapChilds = (SoapObject)data;
		
		GlobalModel res = new GlobalModel();
		res.setCode(Integer.parseInt(soapChilds.getProperty("Code").toString()));
		res.setMessage(soapChilds.getProperty("Message").toString());
		res.setSessionKey(soapChilds.getProperty("SessionKey").toString());
		res.setUserId(Integer.parseInt(soapChilds.getProperty("UserId").toString()));
		
		return res;
	}
	
	public static GlobalModel GetCouponRegister(Object data)
	{
		SoapObject soapChilds = (SoapObject)data;
		
		GlobalModel res = new GlobalModel();
		res.setCode(Integer.parseInt(soapChilds.getProperty("Code").toString()));
		res.setMessage(soapChilds.getProperty("Message").toString());
		res.setSessionKey(soapChilds.getProperty("SessionKey").toString());
		res.setUserId(Integer.parseInt(soapChilds.getProperty("UserId").toString()));
		
		return res;
	}
	

	/**
	 * Reads the same fields as GetLogin except SessionKey; WelcomeActivity stores the UserId read
	 * here as the user type.
	 */
	public static GlobalModel GetUserType(Object data)
	{
		SoapObject soapChilds = (SoapObject)data;
		
		GlobalModel res = new GlobalModel();
		res.setCode(Integer.parseInt(soapChilds.getProperty("Code").toString()));
		res.setMessage(soapChilds.getProperty("Message").toString());
		res.setUserId(Integer.parseInt(soapChilds.getProperty("UserId").toString()));
		
		return res;
	}
	
	/**
	 * Each child of the response becomes one product, so a response with no children gives an
	 * empty list. Photo is the only field checked for null and stays unset when absent; every
	 * other field must be present, and numeric where it is parsed.
	 */
	public static List<GetProductListBySupplierIdModel> GetProductListBySupplierId(Object data)
	{
		List<GetProductListBySupplierIdModel> list = new ArrayList<GetProductListBySupplierIdModel>();
		
		SoapObject so = (SoapObject)data;
		for(int i = 0;i < so.getPropertyCount();i++){
			GetProductListBySupplierIdModel body = new GetProductListBySupplierIdModel();
			SoapObject soapChilds = (SoapObject)so.getProperty(i);
			body.setGroupProductId(Integer.parseInt(soapChilds.getProperty("GroupProductId").toString()));
			body.setGroupName(soapChilds.getProperty("GroupName").toString());
			body.setPrice(soapChilds.getProperty("Price").toString());
			body.setStatus(soapChilds.getProperty("Status").toString());
			if(soapChilds.getProperty("Photo") != null)
				body.setPhoto(soapChilds.getProperty("Photo").toString());
			body.setTotalSaleQuantity(Integer.parseInt(soapChilds.getProperty("TotalSaleQuantity").toString()));
			body.setTotalUsedQuantity(Integer.parseInt(soapChilds.getProperty("TotalUsedQuantity").toString()));
			list.add(body);
		}
		
		return list;
	}
	
	/**
	 * Each child is one order whose nested OrderList children become that order's detail models,
	 * giving a two-level list; TotalMoney, PayMoney and Price are parsed as doubles.
	 */
	public static List<GetSupplierOrderListByIDModel> GetSupplierOrderListByID(Object data)
	{
		List<GetSupplierOrderListByIDModel> list = new ArrayList<GetSupplierOrderListByIDModel>();
		
		SoapObject so = (SoapObject)data;
		for(int i = 0;i < so.getPropertyCount();i++){
			GetSupplierOrderListByIDModel body = new GetSupplierOrderListByIDModel();
			SoapObject soapChilds = (SoapObject)so.getProperty(i);
			body.setShopCarId(Integer.parseInt(soapChilds.getProperty("ShopCarId").toString()));
			body.setShopCarCode(soapChilds.getProperty("ShopCarCode").toString());
			body.setTotalMoney(Double.parseDouble(soapChilds.getProperty("TotalMoney").toString()));
			
			SoapObject sodetail = (SoapObject)soapChilds.getProperty("OrderList");
			List<GetSupplierOrderDetailByIDModel> listmodel = new ArrayList<GetSupplierOrderDetailByIDModel>();
			for(int j = 0;j < sodetail.getPropertyCount();j++)
			{
				
				GetSupplierOrderDetailByIDModel model = new GetSupplierOrderDetailByIDModel();
				SoapObject soapdetailChilds = (SoapObject)sodetail.getProperty(j);
				model.setAddress(soapdetailChilds.getProperty("Address").toString());
				model.setCanComment(Boolean.parseBoolean(soapdetailChilds.getProperty("CanComment").toString()));
				model.setContactPerson(soapdetailChilds.getProperty("ContactPerson").toString());
				model.setContactRemark(soapdetailChilds.getProperty("ContactRemark").toString());
				model.setGroupName(soapdetailChilds.getProperty("GroupName").toString());
				model.setGroupProductID(Integer.parseInt(soapdetailChilds.getProperty("GroupProductID").toString()));
				model.setIsCommented(Boolean.parseBoolean(soapdetailChilds.getProperty("IsCommented").toString()));
				model.setIsOnlinePay(Boolean.parseBoolean(soapdetailChilds.getProperty("IsOnlinePay").toString()));
				model.setIsPay(Boolean.parseBoolean(soapdetailChilds.getProperty("IsPay").toString()));
				model.setMobile(soapdetailChilds.getProperty("Mobile").toString());
				model.setOrderCode(soapdetailChilds.getProperty("OrderCode").toString());
				model.setOrderDt(soapdetailChilds.getProperty("OrderDt").toString());
				model.setOrderID(Integer.parseInt(soapdetailChilds.getProperty("OrderID").toString()));
				model.setOrderState(Integer.parseInt(soapdetailChilds.getProperty("OrderState").toString()));
				model.setPaymentTypeID(Integer.parseInt(soapdetailChilds.getProperty("PaymentTypeID").toString()));
				model.setPayMoney(Double.parseDouble(soapdetailChilds.getProperty("PayMoney").toString()));
				model.setPayTypeDescID(Integer.parseInt(soapdetailChilds.getProperty("PayTypeDescID").toString()));
				model.setPrice(Double.parseDouble(soapdetailChilds.getProperty("Price").toString()));
				model.setQuantity(Integer.parseInt(soapdetailChilds.getProperty("Quantity").toString()));
				model.setUserID(Integer.parseInt(soapdetailChilds.getProperty("UserID").toString()));
				// ksoap2 renders an empty element as the text anyType{}, so an empty Note is
				// stored as an empty string instead.
				model.setNote(soapdetailChilds.getProperty("Note").toString().equals("anyType{}") ? "" : soapdetailChilds.getProperty("Note").toString());
				listmodel.add(model);
			}
			
			body.setDetailModel(listmodel);
			list.add(body);
		}
		
		return list;
	}
	
	/**
	 * Same mapping as GetPublicResultModel, but into a PingModel.
	 */
	public static PingModel getPingData(Object data)
	{
		SoapObject soapChilds = (SoapObject)data;
		
		PingModel ping = new PingModel();
		ping.setResult(Boolean.parseBoolean(soapChilds.getProperty("Result").toString()));
		ping.setMessage(soapChilds.getProperty("Message").toString());
		ping.setCode(Integer.parseInt(soapChilds.getProperty("Code").toString()));
		
		return ping;
	}
}
