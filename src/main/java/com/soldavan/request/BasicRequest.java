package com.soldavan.request;

/**
 * 基本的请求
 */
public class BasicRequest {
}
