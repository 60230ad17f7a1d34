/*
 * Turns a raw server response into a model object. It looks up the parser class for the requested
 * model class in a map built from the parse_configuration raw XML resource. The module list and
 * the map are static and built by the first constructor call that succeeds. Every instance shares
 * them, and getInstance returns a new object each time.
 */
package com.cyvavo.hcmsupplier.common.http;

import com.cyvavo.hcmsupplier.AppException;
import com.cyvavo.hcmsupplier.HCMSupplierApplication;
import com.cyvavo.hcmsupplier.R;
import com.cyvavo.hcmsupplier.util.Ln;
import com.cyvavo.hcmsupplier.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class Persister {
	/**
	 * MODULE 类 @see ParseModule 的集合
	 */
	static ArrayList<ParseModule> listParseModule = null;

	/**
	 * 实体类和解析类的集合
	 */
	static HashMap<String, String> listClass = null;

	/**
	 * If the XML load fails, listParseModule stays null and listClass is left unbuilt. The next
	 * construction retries the load.
	 */
	private Persister() {
		if (null == listParseModule) {
			listParseModule = parseModuleXml();
		}

		if (null == listClass) {
			if (listParseModule == null)
				return;
			listClass = new HashMap<String, String>();
			for (ParseModule module : listParseModule) {
				// With duplicate moduleClass entries, the last one in the XML wins.
				listClass.put(module.moduleClass, module.parseClass);
			}
		}
	}

	public static Persister getInstance() {
		return new Persister();
	}

	/**
	 * A new parser instance is created with its no-arg constructor on each call. When the model
	 * class has no mapping, this logs and returns null rather than throwing.
	 */
	public Object read(Class cls, String strs) throws AppException {
		Ln.v("<<<<<<<<<<<<<<<<<<<<<<< SERVER <<<<<<<<<<<<<<<<<<<<<<<");
		Ln
				.v("response data = \t" + strs);
		Ln.v("------------------------------------------------------");

		// Throws only when the configuration never loaded. A missing entry for one class is
		// handled below by returning null.
		if (listClass == null) {
			throw AppException.run(new Exception("parse_configuration.xml error"));
		} else {
			Ln.d(listClass.toString());
		}

		Object obj = null;

		// 读取module 名称,以及模型解析类的路径
		String moduleClassName = cls.getName();
		String parseClassName = listClass.get(moduleClassName);

		Ln.d("moduleClassName== " + moduleClassName + "<--->parseClassName== " + parseClassName);

		if (StringUtil.isOK(moduleClassName) && StringUtil.isOK(parseClassName)) {
			try {
				IGetParseDataResult parseResult = (IGetParseDataResult) Class.forName(parseClassName).newInstance();
				obj = parseResult.getParseData(strs);
			} catch (InstantiationException e) {
				throw AppException.run(e);
			} catch (IllegalAccessException e) {
				throw AppException.run(e);
			} catch (ClassNotFoundException e) {
				throw AppException.run(e);
			}
		} else {
			Ln.e("params class is null");
		}
		return obj;
	}

	private ArrayList<ParseModule> parseModuleXml() {
		ParseModuleXml contentHandler = new ParseModuleXml();
		try {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// HCMSupplierApplication.mInstance must already be set, or resolving the resource
			// fails and the method returns null.
			parser.parse(HCMSupplierApplication.mInstance.getResources().openRawResource(R.raw.parse_configuration),
					contentHandler);

		} catch (Exception e) {
			AppException.run(e).printStackTrace();
			return null;
		}
		return contentHandler.getParseResult();

	}
}
