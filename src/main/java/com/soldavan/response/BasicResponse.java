package com.soldavan.response;

/**
 * 基本的回复
 */
public class BasicResponse {
}
