package com.cyvavo.hcmsupplier.GlobalModel;

/**
 * Reply of the take-away service's Ping: the same Result, Message and Code as ResultModel.
 */
public class PingModel extends ResultModel {
}
