/*
 * Acts as a SAX handler that turns each module element into one ParseModule, in document order,
 * and ignores every other element.
 */
package com.cyvavo.hcmsupplier.common.http;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * 读取 res/raw/parse_configuration: 每个 module 元素的 moduleClass 与 parseClass 属性成为一个 ParseModule
 */
public class ParseModuleXml extends DefaultHandler {
	private ArrayList<ParseModule> listParseModule = new ArrayList<ParseModule>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("module".equals(qName)) {
			ParseModule module = new ParseModule();
			// SAX getValue gives null for an absent attribute, so such a module keeps a null
			// field.
			module.moduleClass = attributes.getValue("moduleClass");
			module.parseClass = attributes.getValue("parseClass");
			listParseModule.add(module);
		}
	}

	public ArrayList<ParseModule> getParseResult() {
		return listParseModule;
	}
}
